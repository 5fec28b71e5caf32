// Stand-in for Umeng share (not served here): no share apps are installed, so every share ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    // No share app is installed here.
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void release() {
    }
}
