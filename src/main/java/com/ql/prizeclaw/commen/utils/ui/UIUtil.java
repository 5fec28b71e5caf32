/*
 * Shortcuts for reading strings, colors and dimensions from a Context, plus dp to pixel
 * conversion. Several names are aliases of one lookup. getFormatString, formatString and
 * getFormattedString all match getString with arguments. getDimension and getDimen match
 * getDimensionPixelSize, and dpToPx matches dp2px.
 */
package com.ql.prizeclaw.commen.utils.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 取资源的简写
 */
public class UIUtil {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static String getFormatString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static String formatString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static String getFormattedString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public static int getColor(Context context, int resId) {
        // ContextCompat resolves the color against the context's theme where the platform supports
        // it and uses the older lookup below that.
        return ContextCompat.getColor(context, resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getDimension(Context context, int resId) {
        // Returns the rounded whole-pixel size, not the float that Resources.getDimension gives.
        return getDimensionPixelSize(context, resId);
    }

    public static int getDimen(Context context, int resId) {
        return getDimensionPixelSize(context, resId);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example, 10
        // dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
