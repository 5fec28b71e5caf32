package com.ql.prizeclaw.commen.utils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.ql.prizeclaw.manager.AppControlManager;

public class TLog {

    /**
     * Used as the log tag for every message written through this class.
     */
    public static final String TAG = "OkHttp: LOGTAG";

    private TLog() {
    }
    
    static {
    	// Runs once, when TLog is first loaded, so the adapter is installed before any logging
    	// method runs.
    	PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.a().a(false).a(0).b(7).a(TAG).a();
    	Logger.a(new AndroidLogAdapter(formatStrategy));
    }

    public static void logObject(String message) {
        // Every method here writes only when AppControlManager.isPaymentEnabled() is true.
        // Otherwise the message, including any label concatenation, is never built.
        if (AppControlManager.isPaymentEnabled())
            Logger.a((Object) message);
    }

    public static void logInfo(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.b(message);
    }
    
    public static void logInfoConcat(String tag, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.b(tag + message);
    }

    public static void logWarning(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.c(message);
    }

    /**
     * Makes the same Logger call as logWarning.
     */
    public static void logNotice(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.c(message);
    }

    public static void logError(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.e(message);
    }

    public static void logObjectWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.a((Object) (label + " : " + message));
    }

    public static void logInfoWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.b(label + " : " + message);
    }
    
    /**
     * Makes the same Logger call as logInfo.
     */
    public static void logInfoMessage(String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.b(message);
    }

    public static void logWarningWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.c(label + " : " + message);
    }

    public static void logNoticeWithLabel(String label, String message) {
        if (AppControlManager.isPaymentEnabled())
            Logger.c(label + " : " + message);
    }
}
