/*
 * Runs NetUtil's connectivity check with the application context from AppContextIUtil, so callers
 * need no Context.
 */
package com.ql.prizeclaw.commen.utils;

import com.ql.prizeclaw.app.AppContextIUtil;

public class NetworkUtils {

    public static boolean isConnected() {
        return NetUtil.isNetworkConnected(AppContextIUtil.getContext());
    }
}
