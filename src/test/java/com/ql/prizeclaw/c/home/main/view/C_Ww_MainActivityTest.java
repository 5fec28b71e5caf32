package com.ql.prizeclaw.c.home.main.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.c.home.bag.view.C_BagActivity;
import com.ql.prizeclaw.c.home.game.view.C_WawaGameActivity;
import com.ql.prizeclaw.c.home.home.view.C_LuckyPanActivity;
import com.ql.prizeclaw.c.home.home.view.C_OneTodaySignDialog;
import com.ql.prizeclaw.c.home.home.view.C_WaWaMachineListFragment;
import com.ql.prizeclaw.c.home.me.view.C_MeFragment;
import com.ql.prizeclaw.c.home.rank.view.C_RankActivity;
import com.ql.prizeclaw.c.home.store.view.C_StoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class C_Ww_MainActivityTest extends JobTest {

    private int gold;

    @Before
    public void setUp() throws Exception {
        // A market channel whose package names the C claw skin, and the server in review.
        System.setProperty("walle.extra.isMarket", "1");
        System.setProperty("walle.extra.checkmode", "4");
        System.setProperty("stubserver.is_review", "true");
        synchronized (server.getState()) {
            gold = user.get("now_gold").getAsInt();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("walle.extra.isMarket");
        System.clearProperty("walle.extra.checkmode");
        System.clearProperty("stubserver.is_review");
    }

    /** The screen that the activity starts next, checked to be of that class. */
    private static Intent next(Activity from, Class<?> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** From the launcher: in check mode the start screen opens the C skin's home. */
    private C_Ww_MainActivity openFromStart() throws InterruptedException {
        StartActivity start = launch(StartActivity.class, null);
        return launch(C_Ww_MainActivity.class, next(start, C_Ww_MainActivity.class));
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        collect(view, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /** Job: check mode with checkmode 4 opens the C claw home, whose list shows the server's claw rooms; a tap opens the C room for that machine. */
    @Test
    public void checkModeOpensClawHomeAndItsRoom() throws Exception {
        C_Ww_MainActivity main = openFromStart();
        C_WaWaMachineListFragment home = find(main.getSupportFragmentManager(), C_WaWaMachineListFragment.class);
        RecyclerView list = home.getRecyclerView();
        // Rooms 101 and 102, then three pictures that the skin adds with room 101's machine.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 4));
        // The first two rows of the grid (the fifth tile is below them).
        assertEquals(Arrays.asList("小刺猬", "新年泰迪熊", "角落生物", "新年泰迪熊"), texts(list, R.id.tv_title));

        list.getChildAt(2).performClick();
        Intent room = next(main, C_WawaGameActivity.class);
        assertEquals(101, room.getIntExtra("extra_push_game_pmid", 0));
        assertEquals("角落生物", room.getStringExtra("extra_game_wawa_name"));
    }

    /** The home's notification strip shows its first notification, and the second once the first's time is up. */
    @Test
    public void notificationStripMovesOnToTheSecond() throws Exception {
        C_Ww_MainActivity main = openFromStart();
        TextView strip = main.findViewById(R.id.mtv_notification);
        assertTrue(strip.getText().toString(), strip.getText().toString().contains("清风"));
        // Each notification stays 3 s.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(strip.getText().toString(), strip.getText().toString().contains("小可爱美美"));
    }

    /** Job: the C home's daily sign dialog (shown on opening) and its lucky wheel pay their gold on the server. */
    @Test
    public void dailySignAndLuckyWheelPayGold() throws Exception {
        C_Ww_MainActivity main = openFromStart();
        assertTrue(AppTestSupport.waitFor(() -> find(main.getSupportFragmentManager(), C_OneTodaySignDialog.class) != null));
        find(main.getSupportFragmentManager(), C_OneTodaySignDialog.class).getView().findViewById(R.id.tv_clock).performClick();
        assertTrue(AppTestSupport.waitFor(() -> find(main.getSupportFragmentManager(), C_OneTodaySignDialog.class) == null));
        synchronized (server.getState()) {
            assertEquals(gold + 20, user.get("now_gold").getAsInt());
        }

        main.findViewById(R.id.layout_lucky).performClick();
        C_LuckyPanActivity wheel = launch(C_LuckyPanActivity.class, next(main, C_LuckyPanActivity.class));
        View turn = ((ViewGroup) wheel.findViewById(R.id.luckpan_layout)).getChildAt(2);
        // The wheel turns once the user's info has come (a tap before that only asks to wait).
        assertTrue(AppTestSupport.waitFor(() -> {
            turn.performClick();
            return "当前剩余抽奖次数：0次".equals(((TextView) wheel.findViewById(R.id.tv_count_play)).getText().toString());
        }));
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("谢谢参与|恭喜获得 \\d+ 金币")));
        String prize = ShadowToast.getTextOfLatestToast();
        int won = prize.equals("谢谢参与") ? 0 : Integer.parseInt(prize.replaceAll("\\D", ""));
        assertTrue(AppTestSupport.waitFor(() -> {
            synchronized (server.getState()) {
                return user.get("now_gold").getAsInt() == gold + 20 + won;
            }
        }));
    }

    /** Job: the rank page lists its players, numbered from 4 (the first three are shown above the list). */
    @Test
    public void rankPageListsPlayers() throws Exception {
        C_Ww_MainActivity main = openFromStart();
        main.findViewById(R.id.layout_rank).performClick();
        C_RankActivity rank = launch(C_RankActivity.class, next(main, C_RankActivity.class));
        RecyclerView list = rank.findViewById(R.id.recycler_view2);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 2));
        assertEquals(Arrays.asList("神抓", "小可爱美美", "清风"), texts(list, R.id.tv_name).subList(0, 3));
        assertEquals(Arrays.asList("4", "5", "6"), texts(list, R.id.tv_index).subList(0, 3));
    }

    /** Job: the store tab shows the user's score and the server's goods, the me tab the user, and its bag row the user's bag. */
    @Test
    public void storeMeAndBagShowServersData() throws Exception {
        JsonObject goods = new JsonObject();
        goods.addProperty("poid", 9101);
        goods.addProperty("name", "毛绒小熊");
        goods.addProperty("status", 1);
        goods.addProperty("create_time", 1765929600);
        synchronized (server.getState()) {
            StubState.list(user, "bag").add(goods);
        }
        C_Ww_MainActivity main = openFromStart();
        main.findViewById(R.id.item_store).performClick();
        C_StoreFragment store = find(main.getSupportFragmentManager(), C_StoreFragment.class);
        TextView score = store.getView().findViewById(R.id.tv_myscore);
        assertTrue(AppTestSupport.waitFor(() -> "1200".equals(score.getText().toString())));
        ViewPager groups = store.getView().findViewById(R.id.vp_view);
        assertTrue(AppTestSupport.waitFor(() -> groups.getAdapter() != null && texts(groups, R.id.tv_name).contains("毛绒小熊")));

        main.findViewById(R.id.item_me).performClick();
        View me = find(main.getSupportFragmentManager(), C_MeFragment.class).getView();
        assertTrue(AppTestSupport.waitFor(() -> "幸运玩家".equals(((TextView) me.findViewById(R.id.tv_nickName)).getText().toString())));
        assertEquals("金币：500 积分：1200", ((TextView) me.findViewById(R.id.tv_balance)).getText().toString());
        RecyclerView menu = me.findViewById(R.id.recycler_view2);
        assertEquals("我的背包", ((TextView) menu.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());
        menu.getChildAt(3).performClick();
        C_BagActivity bag = launch(C_BagActivity.class, next(main, C_BagActivity.class));
        assertTrue(AppTestSupport.waitFor(() -> texts(bag.getWindow().getDecorView(), R.id.tv_product_name).contains("毛绒小熊")));
    }
}
