/*
 * Takes one claw game record through the records screen and the appeal flow against StubServer.
 * setUp logs in and caches the config whose show_* flags give four tabs. It then adds one missed
 * game to user 10001's records_1 list under the state's lock; tearDown removes that same object
 * again. openClawRecords opens the screen and returns the catcher tab's list once it has rows.
 * shown finds a dialog fragment that has a view, and appealed reads the server's flag for the
 * record.
 */
package com.ql.prizeclaw.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.playmodule.dialog.GameComplainDetailDialog;
import com.ql.prizeclaw.playmodule.dialog.GameRecordFeedDialog;
import com.ql.prizeclaw.playmodule.fragment.GameRecordCommonListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameRecordActivityTest {

    private StubServer server;
    private JsonArray records;
    /**
     * This is the very object placed in records. The server writes appealed, reason, feedback and
     * appeal_update_time into it, which is why the test reads them here and why tearDown can
     * remove it by identity.
     */
    private JsonObject record;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        AppTestSupport.resetTimeGuards();
        synchronized (server.getState()) {
            // The start has cached the config (its show_* flags give the records' tabs).
            AppTestSupport.cacheConfig(server);
            // A claw game the user missed a minute ago.
            long now = System.currentTimeMillis() / 1000;
            record = new JsonObject();
            record.addProperty("crid", 95001);
            record.addProperty("content", "小刺猬");
            record.addProperty("cost_gold", 20);
            record.addProperty("result", 0);
            // appealed 0 and an empty feedback are the state before any appeal, and the test
            // checks that these fields change later.
            record.addProperty("appealed", 0);
            record.addProperty("feedback", "");
            record.addProperty("end_time", now - 60);
            record.addProperty("create_time", now - 90);
            // StubState.list returns the user's records_1 array. The record is added to it, so the
            // server and the test share one object.
            records = StubState.list(server.getState().userByUid(10001), "records_1");
            records.add(record);
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            // Removed under the same lock, so later tests see the list without this game.
            records.remove(record);
        }
    }

    private static <T extends Fragment> T shown(GameRecordActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A fragment counts as shown only while it has a view. The appeal check relies on
            // this, waiting for null to know that the dialog closed.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private int appealed() {
        synchronized (server.getState()) {
            // Read under the lock because the server writes this field when it handles the appeal.
            return record.get("appealed").getAsInt();
        }
    }

    /** The records screen opened as the me page opens it, on the catcher tab once its list has come. */
    private static RecyclerView openClawRecords(GameRecordActivity[] screenOut) throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openGameRecord(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        GameRecordActivity screen = Robolectric.buildActivity(GameRecordActivity.class, intent).setup().get();
        screenOut[0] = screen;
        ViewPager pager = screen.findViewById(R.id.vp_view);
        // The adapter and its four tabs appear only after loading, so they are waited for rather
        // than checked at once.
        assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        // Tabs in the order pusher, Halloween, pinball, catcher.
        pager.setCurrentItem(3);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // There is one list fragment per tab; the one whose extra_game_type argument is 1
                // is the catcher list.
                if (f instanceof GameRecordCommonListFragment && f.getView() != null && ((GameRecordCommonListFragment) f).getArguments().getInt("extra_game_type") == 1) {
                    list[0] = ((GameRecordCommonListFragment) f).getRecyclerView();
                }
            }
            return list[0] != null && list[0].getChildCount() > 0;
        }));
        return list[0];
    }

    /** Job: the catcher tab lists the claw games; in appeal mode a game is appealed with a listed reason (an empty own reason is refused); the server's answer opens from the list. */
    @Test
    public void appealClawGameFromRecords() throws Exception {
        GameRecordActivity[] opened = new GameRecordActivity[1];
        RecyclerView[] list = {openClawRecords(opened)};
        GameRecordActivity screen = opened[0];
        View item = list[0].getChildAt(0);
        assertEquals("小刺猬", ((android.widget.TextView) item.findViewById(R.id.tv_content)).getText().toString());
        // Outside appeal mode the appeal slot is INVISIBLE, so it is hidden but still keeps its
        // space.
        assertEquals(View.INVISIBLE, item.findViewById(R.id.fl_complain).getVisibility());

        // tv_ack switches the list into appeal mode, and that makes the row's appeal slot visible.
        screen.findViewById(R.id.tv_ack).performClick();
        assertTrue(AppTestSupport.waitFor(() -> list[0].getChildAt(0).findViewById(R.id.fl_complain).getVisibility() == View.VISIBLE));
        list[0].getChildAt(0).findViewById(R.id.fl_complain).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(screen, GameComplainDetailDialog.class) != null));
        View dialog = shown(screen, GameComplainDetailDialog.class).getView();
        RecyclerView reasons = dialog.findViewById(R.id.rv_reason);
        // The dialog lists three reasons. The one at index 1 is picked later, and its text is
        // checked on the server record as reason.
        assertTrue(AppTestSupport.waitFor(() -> reasons.getChildCount() == 3));

        // An own reason left empty is not sent.
        dialog.findViewById(R.id.rl_reason_three).performClick();
        dialog.findViewById(R.id.tv_commit).performClick();
        // appealed is still 0 and the dialog is still open, which shows that nothing was sent.
        assertEquals(0, appealed());
        assertTrue(shown(screen, GameComplainDetailDialog.class) != null);

        // then a listed reason, once the list has been redrawn
        assertTrue(AppTestSupport.waitFor(() -> !reasons.hasPendingAdapterUpdates() && !reasons.isLayoutRequested()));
        reasons.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_commit).performClick();
        // Both conditions are waited for together: the server marks the game appealed, and the
        // dialog is then gone.
        assertTrue(AppTestSupport.waitFor(() -> appealed() == 1 && shown(screen, GameComplainDetailDialog.class) == null));
        synchronized (server.getState()) {
            assertEquals("抓中了但没有记录", record.get("reason").getAsString());
        }
        // The row switches to the in-progress label without the screen being reopened.
        assertEquals(screen.getString(R.string.play_game_record_complaining),
                ((android.widget.TextView) list[0].getChildAt(0).findViewById(R.id.tv_complain)).getText().toString());

        // The server answers the appeal: the records opened again show "see the result", which opens its reply and time.
        RecyclerView again = openClawRecords(opened);
        View complain = again.getChildAt(0).findViewById(R.id.fl_complain);
        // The label now shows the result string, and the reply dialog below reads feedback and
        // appeal_update_time from the same record.
        assertEquals(opened[0].getString(R.string.play_game_record_complain_result),
                ((android.widget.TextView) complain.findViewById(R.id.tv_complain)).getText().toString());
        complain.performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(opened[0], GameRecordFeedDialog.class) != null));
        View reply = shown(opened[0], GameRecordFeedDialog.class).getView();
        synchronized (server.getState()) {
            assertEquals(record.get("feedback").getAsString(), ((android.widget.TextView) reply.findViewById(R.id.tv_content)).getText().toString());
            // The expected time is formatted with DateTimeUtils and the same pattern, so both
            // sides share one format and time zone.
            assertEquals(DateTimeUtils.formatTime(record.get("appeal_update_time").getAsLong(), "yyyy-MM-dd HH:mm:ss"),
                    ((android.widget.TextView) reply.findViewById(R.id.tv_time)).getText().toString());
        }
    }
}
