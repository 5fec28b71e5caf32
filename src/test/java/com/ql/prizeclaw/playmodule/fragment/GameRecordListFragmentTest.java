package com.ql.prizeclaw.playmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.GameRecordActivity;
import com.ql.prizeclaw.mvp.model.entiy.AppealProblem;
import com.ql.prizeclaw.playmodule.adapter.ComplainDialogItemAdapter;
import com.ql.prizeclaw.playmodule.dialog.GameComplainDetailDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameRecordListFragmentTest {

    private StubServer server;
    private JsonArray records;
    private JsonObject record;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        synchronized (server.getState()) {
            // The start has cached the config (its show_* flags give the records' tabs).
            AppTestSupport.cacheConfig(server);
            // A Halloween game the user played and settled two minutes ago.
            record = new JsonObject();
            record.addProperty("hrid", 94001);
            record.addProperty("content", "万圣节捕鬼");
            record.addProperty("cost_gold", 20);
            record.addProperty("gain_score", 0);
            record.addProperty("result", 0);
            record.addProperty("appealed", 0);
            record.addProperty("end_time", System.currentTimeMillis() / 1000 - 120);
            record.addProperty("create_time", System.currentTimeMillis() / 1000 - 300);
            records = StubState.list(server.getState().userByUid(10001), "records_4");
            records.add(record);
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            records.remove(record);
        }
    }

    /** The records screen opened as the me page opens it, on this tab once its list of this game type shows a Halloween game. */
    private static GameRecordListFragment openRecords(int tab, int gameType) throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openGameRecord(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        GameRecordActivity screen = Robolectric.buildActivity(GameRecordActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_view);
        assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        // Tabs in the order pusher, Halloween, pinball, catcher.
        pager.setCurrentItem(tab);
        GameRecordListFragment[] list = new GameRecordListFragment[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof GameRecordListFragment && f.getView() != null && ((GameRecordListFragment) f).gameType == gameType) {
                    list[0] = (GameRecordListFragment) f;
                    TextView content = f.getView().findViewById(R.id.tv_content);
                    return content != null && "万圣节捕鬼".contentEquals(content.getText());
                }
            }
            return false;
        }));
        return list[0];
    }

    /** Game records: the Halloween tab lists the user's Halloween games from the server; an appeal there offers Halloween's reasons. */
    @Test
    public void halloweenTabListsHalloweenGames() throws Exception {
        GameRecordActivity screen = (GameRecordActivity) openRecords(1, 4).getActivity();

        screen.findViewById(R.id.tv_ack).performClick();
        View[] complain = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof GameRecordListFragment && f.getView() != null && ((GameRecordListFragment) f).gameType == 4) {
                    complain[0] = f.getView().findViewById(R.id.fl_complain);
                }
            }
            return complain[0] != null && complain[0].getVisibility() == View.VISIBLE;
        }));
        complain[0].performClick();
        List<String> reasons = new ArrayList<>();
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof GameComplainDetailDialog && f.getView() != null) {
                    reasons.clear();
                    for (AppealProblem reason : ((ComplainDialogItemAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_reason)).getAdapter()).getData()) {
                        reasons.add(reason.getContent());
                    }
                }
            }
            return !reasons.isEmpty();
        }));
        assertEquals(Arrays.asList("开炮没有反应", "击中没有得分", "其他问题"), reasons);
    }

    /** Counts the app's "log in again" notices (an answer -2005). */
    public static class Relogins {
        int count;

        @Subscribe
        public void onMainMessage(MainMessageEvent event) {
            if ("main_relogin".equals(event.getCode())) count++;
        }
    }

    /**
     * The list's length once its next page, asked for while the session had run out, is asked
     * for again by a tap on the list's end: 12 games are 10 on the first page and 2 on the next.
     */
    private int lengthAfterRetriedNextPage(int tab, int gameType) throws Exception {
        JsonArray games = StubState.list(server.getState().userByUid(10001), "records_" + gameType);
        int before = games.size();
        synchronized (server.getState()) {
            // copies of the Halloween game, which the list shows whatever its type
            while (games.size() < 12) games.add(record.deepCopy());
        }
        Relogins relogins = new Relogins();
        EventBus.getDefault().register(relogins);
        try {
            GameRecordListFragment list = openRecords(tab, gameType);
            assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getData().size() == 10));
            synchronized (server.getState()) {
                server.getState().sessions.remove(AppTestSupport.SEED_SSID);
            }
            list.getRecyclerView().scrollToPosition(10);
            assertTrue(AppTestSupport.waitFor(() -> relogins.count == 1));
            synchronized (server.getState()) {
                server.getState().sessions.put(AppTestSupport.SEED_SSID, 10001);
            }
            list.getRecyclerView().findViewHolderForAdapterPosition(10).itemView.performClick();
            AppTestSupport.waitFor(() -> list.getAdapter().getData().size() == 12);
            return list.getAdapter().getData().size();
        } finally {
            EventBus.getDefault().unregister(relogins);
            synchronized (server.getState()) {
                server.getState().sessions.put(AppTestSupport.SEED_SSID, 10001);
                while (games.size() > before) games.remove(games.size() - 1);
            }
        }
    }

    /** Records come 10 a page: a Halloween page that failed comes on the retry, not the page after it. */
    @Test
    public void failedHalloweenPageComesOnRetry() throws Exception {
        assertEquals(12, lengthAfterRetriedNextPage(1, 4));
    }

    /** The same on the catcher tab, whose list pages as the app's other lists do. */
    @Test
    public void failedCatcherPageComesOnRetry() throws Exception {
        assertEquals(12, lengthAfterRetriedNextPage(3, 1));
    }
}
