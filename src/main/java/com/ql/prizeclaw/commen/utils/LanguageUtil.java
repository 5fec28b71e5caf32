/*
 * Returns the language code of the app's current resource configuration.
 */
package com.ql.prizeclaw.commen.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 当前界面语言，如 "zh"、"en"（接口公共参数 lang）
     */
    public static String getLanguage(Context context) {
        Locale locale;
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale. Older releases expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage();
    }
}
