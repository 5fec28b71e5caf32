/*
 * Shows a recharge page as a transparent overlay with a transparent status bar and fade
 * transitions. It closes itself when an EventBus SnabarNotificationEvent arrives with one of three
 * exchange-success codes. It can be opened with start or through its ARouter path.
 */
package com.ql.prizeclaw.webmodule.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.event.SnabarNotificationEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/web/WebGameRechargeActivity")
public class WebGameRechargeActivity extends WebRechargeActivity{

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Must be set before the delayed web view creation reads the transparent flag.
        setTransparent(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnabarNotification(SnabarNotificationEvent messageEvent){
        if(messageEvent.getCode().equals("score_exchange_gold_success_notinfication_tips")){
            finish();
        }else if(messageEvent.getCode().equals("cash_exchange_diamond_success_notinfication_tips")){
            finish();
        }else if(messageEvent.getCode().equals("cash_exchange_diamond_gold_success_notinfication_tips")){
            finish();
        }
    }

    @Override
    public void finish() {
        // The fade animation is applied after super.finish so it replaces the default exit
        // transition.
        super.finish();
        overridePendingTransition(R.anim.anl_fade_in, R.anim.anl_fade_out);
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Below API 21 the Transparent theme is set before super.onCreate so it applies when views
        // are created.
        if(Integer.parseInt(Build.VERSION.SDK) < 21){
            setTheme(R.style.Transparent);
        }
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context, String url){
        Intent intent = new Intent(context, WebGameRechargeActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("extra_web_show_toolbar",true);
        context.startActivity(intent);
    }
}
