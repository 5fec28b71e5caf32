// Stand-in for Umeng analytics (not served here): custom events and sign-ins are not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onProfileSignIn(String provider, String uid) {
    }
}
