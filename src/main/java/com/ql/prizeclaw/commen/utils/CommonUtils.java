/*
 * Static helpers that read screen size and system bar heights from the current resources, and the
 * app version from PackageManager. Bar heights look up a platform dimen by name and give 0 when it
 * is absent. Version lookups give 0 or an empty string when the package info cannot be read.
 */
package com.ql.prizeclaw.commen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class CommonUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度（px），系统没有这个尺寸时为 0
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * 导航栏高度（px），系统没有这个尺寸时为 0
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * 屏幕高度减去状态栏
     */
    public static int getContentHeight(Context context) {
        // Example: a screen 1920 pixels tall with a 72-pixel status bar gives 1848.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int getSystemDimension(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the result falls back to 0 instead of
        // failing the lookup.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
