/*
 * A static holder for the application context; init must run before getContext, which otherwise
 * returns null.
 */
package com.zentero.android.library.network.utils;

import android.content.Context;

/**
 * 持有网络库的应用上下文
 */
public class NetAppUtils {

    private static Context context;

    public static void init(Context context) {
        NetAppUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
