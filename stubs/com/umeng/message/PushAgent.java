// Stand-in for Umeng push (not served here): there is no push server, so registration fails and
// the device has no registration id.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("-1", "no push server"));
    }

    public String getRegistrationId() {
        return "";
    }
}
