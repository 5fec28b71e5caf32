/*
 * Thin logging facade over the orhanobut Logger: the static initializer registers one Android
 * adapter with a fixed tag, and every public method forwards to Logger.d, i, w or e only when
 * AppControlManager.isPaymentEnabled() returns true. The label variants join label and message
 * with " : ", so ("pay", "ok") logs "pay : ok". The constructor is private, so the class is used
 * only through its static methods.
 */
package com.ql.prizeclaw.commen.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.ql.prizeclaw.manager.AppControlManager;

public class TLog {

    public static final String TAG = "OkHttp: LOGTAG";

    private TLog() {
    }
    
    static {
    	// Thread info and stack-trace method lines are turned off, so each entry shows only the
    	// message under the tag TAG.
    	PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(7).tag(TAG).build();
    	// Runs once when the class is initialised, so later calls do not add further adapters.
    	Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    public static void logObject(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.d((Object) message);
    }

    public static void logInfo(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.i(message);
    }

    /**
     * Makes the same Logger call as logObject.
     */
    public static void log(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.d((Object) message);
    }
    
    public static void logInfoConcat(String tag, String message) {
        // Tag and message are joined with no separator, so ("A", "b") logs "Ab".
        if (AppControlManager.isPaymentEnabled())
            Logger.i(tag + message);
    }

    public static void logWarning(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.w(message);
    }

    public static void logNotice(String message) {
        // Same warning-level call as logWarning.
        if (AppControlManager.isPaymentEnabled())
            Logger.w(message);
    }

    public static void logError(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.e(message);
    }

    public static void logObjectWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.d((Object) (label + " : " + message));
    }

    public static void logInfoWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.i(label + " : " + message);
    }
    
    public static void logInfoMessage(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.i(message);
    }

    public static void logWarningWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.w(label + " : " + message);
    }

    public static void logNoticeWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.w(label + " : " + message);
    }
}
