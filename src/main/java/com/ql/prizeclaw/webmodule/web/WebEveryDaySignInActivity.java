/*
 * Shows the sign-in page as a transparent web view with fade transitions; every finish posts a
 * HomeViewDialogEvent so the home screen is told the page closed.
 */
package com.ql.prizeclaw.webmodule.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.event.HomeViewDialogEvent;
import com.ql.prizeclaw.manager.EventProxy;

public class WebEveryDaySignInActivity extends WebViewActivity {

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Must be set before the delayed web view creation reads the transparent flag.
        setTransparent(true);
    }

    @Override
    public void finish() {
        super.finish();
        EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
        overridePendingTransition(R.anim.anl_fade_in, R.anim.anl_fade_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Build.VERSION.SDK is the API level as a string; below 21 the Transparent theme is
        // applied before super.onCreate so it is in place when views are created.
        if(Integer.parseInt(Build.VERSION.SDK) < 21){
            setTheme(R.style.Transparent);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Besides the url, it sets extra_web_show_toolbar to true.
     */
    public static void start(Context context,String url){
        Intent intent = new Intent(context,WebEveryDaySignInActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("extra_web_show_toolbar",true);
        context.startActivity(intent);
    }
}
