package com.ql.prizeclaw.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.adapter.RankListAdapter;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.dialog.HomeMessageDialog;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.kgold.ActiveKgoldUserTipsDialog;
import com.ql.prizeclaw.manager.AppControlManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MachineFragmentTest extends JobTest {

    private MainActivity main;
    private MachineFragment home;

    @After
    public void tearDown() {
        ImManager.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the main screen on its home tab and waits for the game-type tabs (they come 800 ms after the view). */
    private void launchHome() throws Exception {
        launchHome(null);
    }

    private void launchHome(Intent intent) throws Exception {
        // The start has cached the config (its show_ranking flag shows the rank strip) before the main screen opens.
        AppTestSupport.cacheConfig(server);
        main = launch(MainActivity.class, intent);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MachineFragment) home = (MachineFragment) f;
        }
        assertTrue(AppTestSupport.waitFor(() -> home.getView().<ViewGroup>findViewById(R.id.layout_tab_group).getChildCount() > 0));
    }

    private View find(int id) {
        return home.getView().findViewById(id);
    }

    private <T extends Fragment> T shown(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Job 1: the home tab shows the server's banners, rank strip, unread announcement and the game types the config turns on. */
    @Test
    public void homeTabShowsBannersRankAnnouncementAndGameTypes() throws Exception {
        launchHome();
        ViewPager banners = find(R.id.banner_view).findViewById(R.id.viewPager);
        assertTrue(AppTestSupport.waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0));
        assertEquals(View.VISIBLE, find(R.id.banner_view).getVisibility());

        RecyclerView rank = (RecyclerView) find(R.id.rv_award_list);
        assertTrue(AppTestSupport.waitFor(() -> find(R.id.layout_rank_info).getVisibility() == View.VISIBLE));
        // Richest first: the seed user with 500 gold, the list padded to five.
        assertEquals(5, ((RankListAdapter) rank.getAdapter()).getData().size());
        assertTrue(((RankListAdapter) rank.getAdapter()).getData().get(0).getAvatar().endsWith("avatar_10001.png"));

        ViewGroup tabs = (ViewGroup) find(R.id.layout_tab_group);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(texts(tabs.getChildAt(i)).substring(0, 3));
        assertEquals(Arrays.asList("推币机", "万圣节", "弹珠机", "娃娃机"), titles);
    }

    /** Job 1: the server's two home banners roll on by themselves, the first move about 5 seconds in. */
    @Test
    public void homeBannersRollOn() throws Exception {
        launchHome();
        ViewPager banners = find(R.id.banner_view).findViewById(R.id.viewPager);
        assertTrue(AppTestSupport.waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0));
        int first = banners.getCurrentItem();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(banners.getCurrentItem() > first);
    }

    /** Job 1: a tap on the announcement entry shows the server's announcement and marks it read. */
    @Test
    public void announcementOpensItsDialogAndIsMarkedRead() throws Exception {
        launchHome();
        assertTrue(AppTestSupport.waitFor(() -> find(R.id.iv_mes_dot).getVisibility() == View.VISIBLE));
        find(R.id.layout_message).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(main.getSupportFragmentManager().getFragments(), HomeMessageDialog.class) != null));
        View dialog = shown(main.getSupportFragmentManager().getFragments(), HomeMessageDialog.class).getView();
        assertEquals("系统公告", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("欢迎来到抓娃娃，新用户注册即送100金币！", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.INVISIBLE, find(R.id.iv_mes_dot).getVisibility());
    }

    /** Job 1: a live win pushed by the server runs along the barrage; a win of 0 adds nothing. */
    @Test
    public void pushedWinRunsInBarrage() throws Exception {
        // The socket is one for the process: what earlier tests left open is released first.
        ImManager.init(RuntimeEnvironment.getApplication());
        // The start screen opens the game socket, then hands over to the main screen.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent[] toMain = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (toMain[0] = shadowOf(start.get()).getNextStartedActivity()) != null));
        start.pause().stop().destroy();
        launchHome(toMain[0]);
        assertTrue(AppTestSupport.waitFor(() -> server.getSocketCount() > 0));
        // Items fly past and are taken away again: note each one as it comes in.
        List<String> shown = new ArrayList<>();
        ((ViewGroup) find(R.id.barrageview)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        Map<String, Object> zero = new HashMap<>();
        zero.put("nickname", "零分玩家");
        zero.put("gain_score", "0");
        zero.put("busid", 201);
        server.pushGlobal(1, zero);
        Map<String, Object> win = new HashMap<>(zero);
        win.put("nickname", "推币达人");
        win.put("gain_score", "30");
        server.pushGlobal(1, win);
        assertTrue(AppTestSupport.waitFor(() -> !shown.isEmpty()));
        assertTrue(shown.get(0), shown.get(0).contains("推币达人"));
        assertTrue(!shown.toString().contains("零分玩家"));
    }

    /** Job 2: a tap on a working machine asks its status and opens its room. */
    @Test
    public void tapOnMachineOpensItsRoom() throws Exception {
        launchHome();
        MachineListFragment[] list = new MachineListFragment[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (page instanceof MachineListFragment && page.getUserVisibleHint()
                        && ((MachineListFragment) page).getRecyclerView().getChildCount() > 0) {
                    list[0] = (MachineListFragment) page;
                }
            }
            return list[0] != null;
        }));
        // 金币推推乐, pmid 201, is open.
        list[0].getRecyclerView().getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals("com.ql.prizeclaw.playmodule.activity.PushGameActivity", next[0].getComponent().getClassName());
    }

    /** Job 3: the home shortcuts open cash, invite, task centre and recharge rank; score exchange offers the VIP tips first. */
    @Test
    public void shortcutsOpenTheirPages() throws Exception {
        launchHome();
        find(R.id.layout_cash).performClick();
        assertEquals("com.ql.prizeclaw.kgold.KryptonGoldBalanceRecordActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find(R.id.layout_score_invite).performClick();
        assertEquals("com.ql.prizeclaw.me.invite.view.InviteShareActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find(R.id.layout_task_center).performClick();
        assertEquals(ProtocolConfig.taskCenterUrl(), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        find(R.id.layout_recharge_rank).performClick();
        assertEquals(ProtocolConfig.rechargeRankUrl(), shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // Not a VIP (config is_kgold 0): the tips dialog, whose button opens the VIP page.
        find(R.id.layout_score_exchange).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(home.getChildFragmentManager().getFragments(), ActiveKgoldUserTipsDialog.class) != null));
        shown(home.getChildFragmentManager().getFragments(), ActiveKgoldUserTipsDialog.class).getView().findViewById(R.id.btn_next).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals("com.ql.prizeclaw.webmodule.web.KryptonGoldVipWebActivity", vip.getComponent().getClassName());
    }

    /** The rule behind score exchange: a VIP user (config is_kgold 1) goes straight to the exchange page. */
    @Test
    public void vipUserOpensScoreExchangePage() throws Exception {
        JsonObject config = server.getState().seed.getAsJsonObject("config");
        synchronized (server.getState()) {
            config.addProperty("is_kgold", 1);
        }
        try {
            launchHome();
            assertTrue(AppTestSupport.waitFor(AppControlManager::isSvipUser));
            find(R.id.layout_score_exchange).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("com.ql.prizeclaw.webmodule.web.WebViewActivity", next.getComponent().getClassName());
            assertEquals(ProtocolConfig.defaultUrl(), next.getStringExtra("url"));
        } finally {
            synchronized (server.getState()) {
                config.addProperty("is_kgold", 0);
            }
        }
    }
}
