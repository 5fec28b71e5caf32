/*
 * Robolectric tests for the B skin's claw machine room 101, run against the stub server. setUp
 * points the app at the stub's HTTP and WebSocket URLs, registers the IM listener for the stub's
 * global group, and records the user's gold and doll count so the tests can check differences. The
 * server decides catches from seed.catch_rates; catchRate sets that rate per test, and tearDown
 * resets it to 50 and clears the game entry and room status. The tests drive the room through
 * clicks and touch events, and they read the server-side game object through serverGame.
 */
package com.ql.prizeclaw.b.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.game.dialog.B_GameFinishFailureDialog;
import com.ql.prizeclaw.b.game.dialog.B_GameFinishWWjDialog;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AppControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class B_WawaGameActivityTest extends JobTest {

    private int gold;
    private int dolls;

    @Before
    public void setUp() throws Exception {
        // The base URLs are saved before any room opens, so its requests go to the stub server.
        AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        ImManager.getInstance().addTimListener(RuntimeEnvironment.getApplication(), "stub_global_group");
        synchronized (server.getState()) {
            // These are baseline values: the tests assert gold minus 20 per game played and dolls
            // plus one per catch.
            gold = user.get("now_gold").getAsInt();
            dolls = StubState.list(user, "dolls").size();
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            // Resets the rate to 50, drops any unfinished game and sets the room status back to 1,
            // so the next test does not inherit this one's state.
            server.getState().seed.getAsJsonObject("catch_rates").addProperty("101", 50);
            server.getState().games.remove("101");
            server.getState().room(1, 101).addProperty("status", 1);
        }
    }

    private void catchRate(int percent) {
        synchronized (server.getState()) {
            server.getState().seed.getAsJsonObject("catch_rates").addProperty("101", percent);
        }
    }

    private String serverGame(String key) {
        synchronized (server.getState()) {
            JsonObject game = server.getState().games.get("101");
            // Returns null both when no game exists and when the key is absent; the tests use a
            // null uid as the sign that a game has been settled.
            return game == null || !game.has(key) ? null : game.get(key).getAsString();
        }
    }

    /**
     * Returns the first fragment of the given type, whether or not its dialog is showing.
     */
    private static <T extends Fragment> T shown(B_WawaGameActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Room 101 opened as B_WaWaMachineListFragment opens it, once its info, the user and the video have come. */
    private B_WawaGameActivity enter() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        B_WawaGameActivity.start(list, 101);
        Intent intent = shadowOf(list).getNextStartedActivity();
        B_WawaGameActivity room = launch(B_WawaGameActivity.class, intent);
        // The wait covers the room data, the video stream and the doll info before any button is
        // clicked.
        assertTrue(AppTestSupport.waitFor(() -> room.dataInitComplete && room.streamPlaying && room.dollInfo != null));
        return room;
    }

    /** Job: the B claw room (opened as B_WaWaMachineListFragment opens it): start, steer, grab; a sure machine catches (doll to the bag), a machine that never catches shows the failure dialog. */
    @Test
    public void startSteerGrabWinThenMiss() throws Exception {
        catchRate(100);
        // Threads alive before entering are remembered so the move threads that the room creates
        // can be told apart later.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        B_WawaGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        synchronized (server.getState()) {
            // One start costs 20 gold, taken at the start, before any grab.
            assertEquals(gold - 20, user.get("now_gold").getAsInt());
        }
        View pad = room.findViewById(R.id.layout_control_deretion);
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        float x = pad.getWidth() / 2f;
        // The touch point lies straight above the pad's centre by 0.375 of the shorter side: a 200
        // by 200 pad gives x 100 and y 100 - 75 = 25, which the server records as forward.
        float y = pad.getHeight() / 2f - Math.min(pad.getWidth(), pad.getHeight()) * 0.375f;
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(AppTestSupport.waitFor(() -> "forward".equals(serverGame("action"))));
        // Lifting the finger at the same point makes the server record stop.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(AppTestSupport.waitFor(() -> "stop".equals(serverGame("action"))));
        // The new pool threads appear after the moves; they are checked again after finish.
        List<Thread> movers = AppTestSupport.newPoolThreads(before);
        assertFalse(movers.isEmpty());

        room.findViewById(R.id.layout_control_grab).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, B_GameFinishWWjDialog.class) != null));
        // The uid disappearing from the server's game shows that the game was settled, not merely
        // that the dialog appeared.
        assertTrue(AppTestSupport.waitFor(() -> serverGame("uid") == null));
        synchronized (server.getState()) {
            assertEquals(dolls + 1, StubState.list(user, "dolls").size());
        }
        View win = shown(room, B_GameFinishWWjDialog.class).getView();
        // In the win dialog, tv_gain_gold carries the caught doll's name.
        assertEquals("小刺猬", ((TextView) win.findViewById(R.id.tv_gain_gold)).getText().toString());
        win.findViewById(R.id.iv_close).performClick();

        // A rate of 0 makes the second grab miss; the time guards are reset so the quick second
        // start is not refused as too soon.
        catchRate(0);
        AppTestSupport.resetTimeGuards();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_start_key).getVisibility() == View.VISIBLE));
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        room.findViewById(R.id.layout_control_grab).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, B_GameFinishFailureDialog.class) != null));
        assertTrue(AppTestSupport.waitFor(() -> serverGame("uid") == null));
        synchronized (server.getState()) {
            // Two games at 20 gold each cost 40, and the miss adds no doll.
            assertEquals(gold - 40, user.get("now_gold").getAsInt());
            assertEquals(dolls + 1, StubState.list(user, "dolls").size());
        }
        // Leaving the room ends the threads that sent the moves.
        room.finish();
        // waitFor gives the move threads time to exit after the room finishes.
        assertTrue(AppTestSupport.waitFor(() -> movers.stream().noneMatch(Thread::isAlive)));
    }

    /** Too little gold in the plain B skin: the server refuses the start, the room says so and takes nothing. */
    @Test
    public void tooLittleGoldIsRefused() throws Exception {
        synchronized (server.getState()) {
            user.addProperty("now_gold", 5);
        }
        B_WawaGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        // The refusal arrives as a toast after the server answers, so the test waits for it.
        assertTrue(AppTestSupport.waitFor(() -> room.getString(R.string.mb_play_store_insufficient_gold).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_start_key).getVisibility());
        synchronized (server.getState()) {
            // The gold is unchanged and no game entry exists for the room, so nothing was charged.
            assertEquals(5, user.get("now_gold").getAsInt());
            assertEquals(null, server.getState().games.get("101"));
        }
    }
}
