/*
 * Shows toasts through one static Toast. Each new toast cancels and replaces the previous one. The
 * last shown text and time are recorded for duplicate suppression. showErrorToast and
 * showSuccessToast go through showShortForced, showLong skips suppression, and the other named
 * variants forward to showShort.
 */
package com.ql.prizeclaw.commen.utils.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局只用一个 Toast，新的替换旧的。showShort 在同一句话还在显示时（2 秒内）不再重复弹，
 * showShortForced 总是立即弹
 */
public class ToastUtils {

    private static final long SHORT_DURATION_MS = 2000;

    private static Toast toast;
    private static String lastText;
    private static long lastTime;

    public static void showShort(Context context, String text) {
        // Only the last shown text is compared. "A" at 0 ms, "B" at 500 ms and "A" at 1000 ms all
        // show, because "B" replaced lastText.
        if (TextUtils.equals(text, lastText) && SystemClock.elapsedRealtime() - lastTime < SHORT_DURATION_MS) {
            return;
        }
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortForced(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String text) {
        showShort(context, text);
    }

    public static void showToast(Context context, String text) {
        showShort(context, text);
    }

    public static void showTips(Context context, String text) {
        showShort(context, text);
    }

    public static void showTip(Context context, String text) {
        showShort(context, text);
    }

    public static void showMessage(Context context, String text) {
        showShort(context, text);
    }

    public static void showErrorToast(Context context, String text) {
        showShortForced(context, text);
    }

    public static void showSuccessToast(Context context, String text) {
        showShortForced(context, text);
    }

    public static void showActivityToast(Context context, String text) {
        showShort(context, text);
    }

    private static void show(Context context, String text, int duration) {
        // A null context or empty text does nothing and leaves lastText and lastTime unchanged.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so the static Toast does not keep an Activity alive.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
        lastText = text;
        // This is recorded for every shown toast, forced and long ones included. A forced "A"
        // therefore also suppresses a showShort "A" for the next 2 seconds.
        lastTime = SystemClock.elapsedRealtime();
    }
}
