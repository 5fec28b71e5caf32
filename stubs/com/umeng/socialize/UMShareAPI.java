// Stand-in for Umeng share (not served here): no share apps are installed, so every share ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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

    // The share apps' results would come back here; there are none.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
