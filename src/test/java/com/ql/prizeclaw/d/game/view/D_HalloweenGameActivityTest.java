/*
 * Plays one game in the Halloween room, machine 401 seat 1, through the UI against the server. The
 * room opens from a plain activity's start intent. A start click creates the server's game, a shot
 * lowers its shot count, and finish removes the game and settles the user's gold. Server state is
 * read and changed under a lock on the state object. tearDown clears every seat's game so none
 * carries into the next test.
 */
package com.ql.prizeclaw.d.game.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.game.dialog.B_GameHwFinishDialog;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_HalloweenGameActivityTest extends JobTest {

    /**
     * Server gold from before the game, the base for the settlement check.
     */
    private int gold;

    @Before
    public void setUp() throws Exception {
        synchronized (server.getState()) {
            gold = user.get("now_gold").getAsInt();
            // The main screen has cached the user by the time a room opens.
            new UserModelImpl().cacheUserInfo(new Gson().fromJson(StubState.userInfo(user), UserInfo_.class));
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            for (int location = 1; location <= 4; location++) {
                // Games are keyed "401:" plus the seat number; all four seats are cleared, not
                // just the one that was played.
                server.getState().games.remove("401:" + location);
            }
        }
    }

    /**
     * The seat-1 game on the server, or null when none is open.
     */
    private JsonObject game() {
        synchronized (server.getState()) {
            return server.getState().games.get("401:1");
        }
    }

    /** The D room on machine 401 as the D home's first card opens it (seat 1), a shot, finish; the stake is settled. */
    @Test
    public void gameOnFreeSeatShootsAndSettles() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        D_HalloweenGameActivity.start(home, 401, 1);
        D_HalloweenGameActivity room = launch(D_HalloweenGameActivity.class, shadowOf(home).getNextStartedActivity());
        TextView roomId = room.findViewById(R.id.tv_room_id);
        TextView goldText = room.findViewById(R.id.tv_player_gold);
        // The room is ready once it shows the server's room id and the gold read before the test.
        // Idling the main looper then runs any posted UI work before the clicks.
        assertTrue(AppTestSupport.waitFor(() -> "401".contentEquals(roomId.getText()) && String.valueOf(gold).contentEquals(goldText.getText())));
        ShadowLooper.idleMainLooper();

        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE
                && game() != null && game().has("shots")));
        assertEquals("1P", ((TextView) room.findViewById(R.id.tv_player_location)).getText().toString());
        // Shot count as the game started; one shot must lower it by exactly one.
        int shots = game().get("shots").getAsInt();

        room.findViewById(R.id.layout_control_luanch).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game().get("shots").getAsInt() == shots - 1));

        // The record is taken before finish, because finish removes the game and its record with
        // it.
        JsonObject record = game().getAsJsonObject("record");
        room.findViewById(R.id.layout_finish).performClick();
        assertTrue(AppTestSupport.waitFor(() -> finishDialog(room) != null));
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_start_key).getVisibility());
        synchronized (server.getState()) {
            assertNull(game());
            // Example: 500 gold, cost 30 and gain 10 must leave 480 on the server.
            assertEquals(gold - record.get("cost_gold").getAsInt() + record.get("gain_gold").getAsInt(), user.get("now_gold").getAsInt());
        }
    }

    /**
     * First top-level fragment that is the finish dialog, or null while it has not been added.
     */
    private static B_GameHwFinishDialog finishDialog(D_HalloweenGameActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof B_GameHwFinishDialog) return (B_GameHwFinishDialog) f;
        }
        return null;
    }
}
