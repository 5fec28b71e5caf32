/*
 * Resource lookups: strings come from the application context, and dimensions from a given context
 * as whole pixels.
 */
package com.ql.prizeclaw.commen.utils;

import android.content.Context;

import com.ql.prizeclaw.app.AppContextIUtil;

public class ResourceUtil {

    public static String getString(int resId) {
        return AppContextIUtil.getContext().getString(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        // The value is rounded to whole pixels, and a non-zero dimension yields at least 1.
        return context.getResources().getDimensionPixelSize(resId);
    }
}
