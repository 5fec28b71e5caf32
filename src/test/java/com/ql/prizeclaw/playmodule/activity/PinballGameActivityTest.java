/*
 * Robolectric tests that play the pinball room against the stub server that AppTestSupport
 * provides. setUp logs in and records user 10001's gold and score. Each test opens room 301
 * through IntentUtil, drives the room's buttons and launch touches, and polls with
 * AppTestSupport.waitFor until the UI or the server's state changes. It then checks the server's
 * game map and the user's records_3 list while holding the server state's lock. tearDown destroys
 * the room, writes the recorded gold and score back, drops game 301 and sets the room's status
 * back to 1, so each test starts from the same balances and a free machine.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.commen.widget.PinballProgressLongView;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishStoreDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingPinballExplainDialog;
import com.ql.prizeclaw.playmodule.mvp.presenter.PinballGamePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinballGameActivityTest {

    /**
     * The shared stub server; setUp takes it from AppTestSupport.server() and the tests read its
     * state only inside synchronized blocks on getState().
     */
    private StubServer server;
    private JsonObject user;
    /**
     * Gold and score as they stood after login; the asserts measure changes from them and tearDown
     * restores them.
     */
    private int gold;
    private int score;
    /**
     * Set only by enter(), so it stays null when a test fails before opening the room; tearDown
     * checks for null for that reason.
     */
    private ActivityController<PinballGameActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // setUp calls the same method again and keeps the result it returns.
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        AppTestSupport.resetTimeGuards();
        // The state object is the lock for every read and write of server data in this class,
        // because the server changes it while it answers the room's requests.
        synchronized (server.getState()) {
            user = server.getState().userByUid(10001);
            gold = user.get("now_gold").getAsInt();
            score = user.get("now_score").getAsInt();
        }
    }

    @After
    public void tearDown() {
        // A room left open would still take the event bus's messages in later tests.
        if (controller != null) controller.pause().stop().destroy();
        synchronized (server.getState()) {
            user.addProperty("now_gold", gold);
            user.addProperty("now_score", score);
            server.getState().games.remove("301");
            // Status 1 is the value the room is put back to after every test, whatever the test
            // left in it.
            server.getState().room(3, 301).addProperty("status", 1);
        }
    }

    /** Room 301 (5 gold a ball), opened as the machine list opens it, once its info and video have come. */
    private PinballGameActivity enter() throws Exception {
        // A bare Activity launches the room, so the Intent carries exactly what
        // IntentUtil.openPinballGame puts into it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openPinballGame(list, 301);
        // Robolectric records the started Intent instead of starting it; the recorded Intent is
        // then built into the real room.
        Intent intent = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(PinballGameActivity.class, intent).setup();
        PinballGameActivity room = controller.get();
        TextView info = room.findViewById(R.id.tv_room_info);
        // waitFor returns false when its condition never becomes true, so wrapping it in
        // assertTrue turns a timeout into a test failure.
        assertTrue(AppTestSupport.waitFor(() -> info.getText().length() > 0 && room.dataInitComplete && room.playStarted));
        return room;
    }

    private static <T> T dialog(PinballGameActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // A dialog counts as shown only when its fragment holds a live Dialog; the cast
            // assumes every type asked for is a DialogFragment subclass.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return type.cast(f);
        }
        return null;
    }

    private JsonObject game() {
        synchronized (server.getState()) {
            return server.getState().games.get("301");
        }
    }

    private static void touch(View view, int action) {
        // Builds a single pointer event at (0, 0) with zero times and no meta state, so the only
        // thing that varies is the action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** A round: start pays a ball, bet one more, drop, hold and release the launch, the won score shows in the finish dialog. */
    @Test
    public void roundBetsDropsLaunchesAndShowsResult() throws Exception {
        PinballGameActivity room = enter();
        // The explain dialog has to be up before start is tapped.
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, PlayingPinballExplainDialog.class) != null));
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        TextView cost = room.findViewById(R.id.tv_player_gold_cost2);
        room.findViewById(R.id.layout_push_control).performClick();
        // At 5 gold a ball, the ball paid at start plus the one extra bet makes the shown cost 10.
        assertTrue(AppTestSupport.waitFor(() -> cost.getText().toString().contains("10")));
        room.findViewById(R.id.layout_drop_ball).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_launch).getVisibility() == View.VISIBLE));
        View launch = room.findViewById(R.id.layout_launch_pb);
        PinballProgressLongView progress = room.findViewById(R.id.view_progress);
        touch(launch, MotionEvent.ACTION_DOWN);
        // The launch is held down until the gauge passes 200, so the recorded power is later
        // expected above MIN_POWER.
        assertTrue(AppTestSupport.waitFor(() -> progress.getProgress() > 200));
        touch(launch, MotionEvent.ACTION_UP);
        // After the result the room waits 10 s for another ball, then ends the game.
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, GameFinishStoreDialog.class) != null
                || dialog(room, GameFinishFailureDialog.class) != null));
        synchronized (server.getState()) {
            // A missing game 301 means the server has ended the round.
            assertNull(server.getState().games.get("301"));
            JsonArray records = StubState.list(user, "records_3");
            JsonObject record = records.get(records.size() - 1).getAsJsonObject();
            int won = record.get("gain_score").getAsInt();
            assertTrue(record.get("power").getAsInt() > PinballGamePresenter.MIN_POWER);
            // Two balls at 5 gold each take 10 gold. The score rises by exactly the record's
            // gain_score, which may be 0.
            assertEquals(gold - 10, user.get("now_gold").getAsInt());
            assertEquals(10, record.get("cost_gold").getAsInt());
            assertEquals(score + won, user.get("now_score").getAsInt());
            // The result dialog is chosen from the won score: a positive gain shows the store
            // dialog with the number, and 0 shows the failure dialog.
            if (won > 0) {
                GameFinishStoreDialog result = dialog(room, GameFinishStoreDialog.class);
                assertEquals(String.valueOf(won), ((TextView) result.getDialog().findViewById(R.id.tv_gain_gold)).getText().toString());
            } else {
                assertTrue(dialog(room, GameFinishFailureDialog.class) != null);
            }
        }
    }

    /** A start answer handled two seconds after the server's start time shortens the round's 30 s countdown by those seconds. */
    @Test
    public void lateStartAnswerShortensCountdown() throws Exception {
        PinballGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        // the answer waits on the main looper until two seconds after the server started the game
        for (int i = 0; i < 100 && game() == null; i++) Thread.sleep(20);
        Thread.sleep(2000);
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        String left = ((TextView) room.findViewById(R.id.tv_game_time_cutdown)).getText().toString();
        // The countdown reads like "28s". 30 s minus the 2 s delay gives at most 28, and the text
        // is passed as the failure message.
        assertTrue(left, Integer.parseInt(left.replace("s", "")) <= 28);
    }

    /** Out of turn: drop before a start asks to start, a bet after the drop is refused, a tapped launch shoots at the least power. */
    @Test
    public void controlsKeepTheRoundsOrder() throws Exception {
        PinballGameActivity room = enter();
        room.findViewById(R.id.layout_drop_ball).performClick();
        // A drop before any start gets only the toast; no game exists yet.
        assertEquals(room.getString(R.string.play_game_operate_tips_please_start_game), ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        AppTestSupport.resetTimeGuards();
        room.findViewById(R.id.layout_drop_ball).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_launch).getVisibility() == View.VISIBLE));
        room.findViewById(R.id.layout_push_control).performClick();
        // Once the ball has dropped, a bet tap gets the warning toast instead.
        assertEquals(room.getString(R.string.pb_game_push_warn_tips), ShadowToast.getTextOfLatestToast());
        View launch = room.findViewById(R.id.layout_launch_pb);
        touch(launch, MotionEvent.ACTION_DOWN);
        // DOWN and UP with nothing between them give the gauge no time to fill, so the shot is
        // recorded at MIN_POWER.
        touch(launch, MotionEvent.ACTION_UP);
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_launch).getVisibility() != View.VISIBLE));
        synchronized (server.getState()) {
            JsonArray records = StubState.list(user, "records_3");
            JsonObject record = records.get(records.size() - 1).getAsJsonObject();
            assertEquals(PinballGamePresenter.MIN_POWER, record.get("power").getAsInt());
            // Only the ball paid at start is charged, so gold falls by one ball price of 5.
            assertEquals(gold - 5, user.get("now_gold").getAsInt());
        }
    }
}
