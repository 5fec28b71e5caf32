/*
 * Sets up Bugly crash reporting and hotfix patching for the application. initBugly sets the Beta
 * patch flags and listener and builds a BuglyStrategy with the version, channel and a crash
 * callback. It tags the user from locally stored login info, then calls Bugly.init with one of two
 * app ids, chosen by AppControlManager.isOfflineEnabled(). The static patchApplied flag records
 * whether a patch was applied since the last init. The remaining methods delegate directly to
 * Beta.
 */
package com.ql.prizeclaw.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BuglyUtil {
    private static final String TAG = "CrashReport_ThinkerUtil";

    /**
     * Reset to false at the start of initBugly and set true only by onApplySuccess. Readers can
     * therefore tell whether a patch was applied since the last initialisation.
     */
    public static boolean patchApplied = false;

    /**
     * The Beta flags and the patch listener are assigned before Bugly.init runs at the end of this
     * method.
     */
    public static void initBugly(Application application) {
        patchApplied = false;
        // 设置是否开启热更新能力
        Beta.enableHotfix = true;
        // 设置是否自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 设置是否自动合成补丁
        Beta.canAutoPatch = true;
        // 设置是否提示用户重启
        Beta.canNotifyUserRestart = false;
        // 补丁回调接口，可以监听补丁接收、下载、合成的回调
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String path) {
                android.util.Log.e(TAG, "补丁下载地址" + path);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Logs progress as a whole percentage and guards against a zero total. For
                // example, 512 of 2048 bytes logs 25%, and a total of 0 logs 0%.
                android.util.Log.e(TAG, String.format(Locale.getDefault(),
                        "%s %d%%", Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                android.util.Log.e(TAG, "下载补丁成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                android.util.Log.e(TAG, "下载补丁失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                android.util.Log.e(TAG, "补丁成功");
                patchApplied = true;
            }

            @Override
            public void onApplyFailure(String msg) {
                android.util.Log.e(TAG, "补丁失败");
            }

            @Override
            public void onPatchRollback() {
                Log.e(TAG, "onPatchRollback");
            }
        };

        BuglyStrategy strategy = new BuglyStrategy();
        //通道
        strategy.setAppVersion(AppPackageInfoManager.getAppVersionName());
        strategy.setAppChannel(ChannelManager.getChannel(application));
        // Runs when a crash is handled and attaches the stored user's scode and the API
        // environment. When no user info is stored, it returns an empty map and no extra data is
        // sent.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                UserInfo_ mLocalUserInfo = getLocalUserInfo();
                if (mLocalUserInfo != null) {
                    map.put("scode", mLocalUserInfo.getScode());
                    map.put("environment", EnvConfig.apiMode ? "test" : "online");
                }
                return map;
            }
        });

        UserInfo_ mLocalUserInfo = getLocalUserInfo();
        // The user id takes the form "<test|online>-Scode:<scode>-c <channel>". For example,
        // "online-Scode:abc-c xyz". It is set only when a non-empty scode is stored.
        if (mLocalUserInfo != null && !TextUtils.isEmpty(mLocalUserInfo.getScode())) {
            CrashReport.setUserId(application, (EnvConfig.apiMode ? "test" : "online") + "-Scode:" + mLocalUserInfo.getScode() + "-c "
                    + ChannelManager.getChannel(application));
        }
        // Offline mode selects the test app id and marks the device as a development device.
        // Otherwise the online app id is used.
        if (AppControlManager.isOfflineEnabled()) {
            Bugly.init(application, "YOUR_BUGLY_TEST_APP_ID", false, strategy);
            CrashReport.setIsDevelopmentDevice(application, true);
            android.util.Log.e(TAG, "This Bugly account is a test account.");
        } else {
            Bugly.init(application, "YOUR_BUGLY_APP_ID", false, strategy);
            android.util.Log.e(TAG, "This Bugly account is a online account.");
        }
    }

    public static void unInitBeta() {
        Beta.unInit();
    }

    /**
     * The context argument is not used; the call goes straight to Beta.installTinker().
     */
    public static void installPatch(Context context) {
        Beta.installTinker();
    }

    public static void checkUpgrade(boolean isManual, boolean silence) {
        Beta.checkUpgrade(isManual, silence);
    }

    /**
     * Reads the JSON stored under "user_info" in the "users_file" preferences and parses it with
     * Gson. Returns null when nothing is stored or the value is empty. Malformed JSON is not
     * caught here.
     */
    public static UserInfo_ getLocalUserInfo() {
        UserInfo_ userInfo = null;
        String json = PreferencesUtils.getInstance("users_file").getString("user_info", null);
        if (!TextUtils.isEmpty(json)) {
            userInfo = new Gson().fromJson(json, UserInfo_.class);
        }
        return userInfo;
    }
}
