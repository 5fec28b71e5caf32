/*
 * Shows a ranking page in the shared web activity with a white status bar and dark icons, and
 * posts a GameMessageEvent on every pause so listeners can refresh room data. It can be opened
 * with start or through its ARouter path.
 */
package com.ql.prizeclaw.webmodule.web;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.manager.EventProxy;

@Route(path = "/app/web/HeroRankActivity")
public class HeroRankActivity extends WebViewActivity {

    /**
     * Puts the url under "url", the key readIntentExtras reads.
     */
    public static void start(Context context, String url){
        Intent intent = new Intent(context,HeroRankActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventProxy.post(new GameMessageEvent("game_hero_rank_refresh_room_data"));
    }
}
