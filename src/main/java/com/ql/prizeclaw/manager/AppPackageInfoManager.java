/*
 * Static helpers that read the app's name, package name and version from the application context.
 * logAppInfo joins these with the channel, a formatted notification string and the current
 * language into one log line. getCurrentProcessName finds this process's name by matching its pid
 * against the running-process list.
 */
package com.ql.prizeclaw.manager;

import android.app.ActivityManager;
import android.content.Context;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.app.BaseApplication;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.CommonUtils;
import com.ql.prizeclaw.commen.utils.LanguageUtil;
import com.ql.prizeclaw.commen.utils.TLog;

public class AppPackageInfoManager {
    public static String getAppName() {
        return AppContextIUtil.getContext().getString(R.string.comm_app_name);
    }

    public static String getPackageName2() {
        return BaseApplication.getInstance().getPackageName();
    }

    public static int getAppVersionCode() {
        return CommonUtils.getVersionCode(BaseApplication.getInstance().getApplicationContext());
    }

    public static String getAppVersionName() {
        return CommonUtils.getVersionName(BaseApplication.getInstance().getApplicationContext());
    }

    public static void logAppInfo() {
        TLog.logObjectWithLabel("OkHttp: LOGTAG", " 应用版本：" + AppPackageInfoManager.getAppVersionCode() + " : "
                + AppPackageInfoManager.getAppVersionName() + " : " + ChannelManager.getChannel(AppContextIUtil.getContext()) + " : " + AppPackageInfoManager.getAppName()
                + " : " + AppContextIUtil.getContext().getString(R.string.comm_notification_des, AppPackageInfoManager.getAppName()) + " : "
                + LanguageUtil.getLanguage(AppContextIUtil.getContext()));
    }

    /**
     * Matches android.os.Process.myPid() against each entry in getRunningAppProcesses(). The loop
     * does not break, so if several entries share the pid, the last one wins. Returns an empty
     * string when the ActivityManager service is null or no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        if (activityManager == null) return "";
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }
        return processName;
    }
}
