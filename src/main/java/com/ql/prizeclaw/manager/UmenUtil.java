/*
 * Wraps the Umeng SDK for analytics, sharing and push behind static calls that keep no state of
 * their own. initUmeng sets up the common SDK with the app key, channel and message secret. It
 * then registers the WeChat and QQ share credentials, starts push registration and returns the
 * share API for the application. The token getters read back what that registration produced, and
 * the share-result and release calls work per Activity.
 */
package com.ql.prizeclaw.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.config.SDKConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟：统计、分享（微信、QQ）和推送
 */
public class UmenUtil {

    /**
     * 每个进程都要初始化；返回分享入口
     */
    public static UMShareAPI initUmeng(Application application) {
        // The common init runs before the platform and push calls, because those depend on the app
        // key and message secret configured here.
        UMConfigure.init(application, SDKConfig.UMENG_APP_KEY, ChannelManager.getChannel(application),
                UMConfigure.DEVICE_TYPE_PHONE, SDKConfig.UMENG_MESSAGE_SECRET);
        // The WeChat id is read through SDKConfig.getWxAppId once, when this method runs; nothing
        // here re-applies it if that value changes later.
        PlatformConfig.setWeixin(SDKConfig.getWxAppId(), SDKConfig.WX_APP_SECRET);
        PlatformConfig.setQQZone(SDKConfig.QQ_APP_ID, SDKConfig.QQ_APP_KEY);
        // Registration finishes asynchronously and the callbacks only log. The token is not stored
        // here; callers read it back later through getRegistrationId.
        PushAgent.getInstance(application).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                TLog.logInfo("umeng push register success: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                TLog.logError("umeng push register fail: " + code + " " + message);
            }
        });
        return UMShareAPI.get(application);
    }

    /**
     * 推送的 device token，注册成功前为 null 或 ""
     */
    public static String getDeviceToken() {
        // Asks the push agent on every call, so callers can poll this until registration has
        // completed.
        return PushAgent.getInstance(AppContextIUtil.getContext()).getRegistrationId();
    }

    public static String getPushToken() {
        return getDeviceToken();
    }

    /**
     * 统计里记下登录的账号，provider 如 "WX"
     */
    public static void signIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    public static void signInProfile(String provider, String uid) {
        signIn(provider, uid);
    }

    /**
     * 分享页的 onActivityResult 交给友盟（QQ 分享的结果从这里回来）
     */
    public static void handleShareResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public static void releaseShare(Activity activity) {
        UMShareAPI.get(activity).release();
    }

    /**
     * Looks up the QQ package with flags 0; a missing package throws NameNotFoundException, which
     * is turned into false.
     */
    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
