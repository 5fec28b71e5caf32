package com.ql.prizeclaw.b.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.ad.view.AdPageActivity;
import com.ql.prizeclaw.b.ad.view.B_GameLookAdTipsDialog;
import com.ql.prizeclaw.b.game.dialog.B_GameHwFinishDialog;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class B_HalloweenGameActivityTest extends JobTest {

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
        System.clearProperty("walle.extra.checkmode");
        RxJavaPlugins.setComputationSchedulerHandler(null);
        synchronized (server.getState()) {
            for (int location = 1; location <= 4; location++) {
                server.getState().games.remove("401:" + location);
            }
        }
    }

    /** Room 401 opened as the B machine lists open it (no seat chosen). */
    private B_HalloweenGameActivity open() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        B_HalloweenGameActivity.start(list, 401, -1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return launch(B_HalloweenGameActivity.class, intent);
    }

    /** Room 401 opened, once its info, the user and the video have come. */
    private B_HalloweenGameActivity enter() throws Exception {
        B_HalloweenGameActivity room = open();
        TextView roomId = room.findViewById(R.id.tv_room_id);
        assertTrue(AppTestSupport.waitFor(() -> "401".contentEquals(roomId.getText()) && room.dataInitialized && room.isPlaying));
        return room;
    }

    private static <T> T dialog(B_HalloweenGameActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return type.cast(f);
        }
        return null;
    }

    private JsonObject game() {
        synchronized (server.getState()) {
            return server.getState().games.get("401:1");
        }
    }

    /** Job: the B Halloween room: start takes the first free seat at the room's cost and buys shots, a shot is fired, the weapon is switched, finish settles the stake and shows the end dialog. */
    @Test
    public void seatStartShootFinish() throws Exception {
        B_HalloweenGameActivity room = enter();
        TextView seat = room.findViewById(R.id.tv_player_location);
        assertEquals("未选位置", seat.getText().toString());
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE
                && game() != null && game().has("shots")));
        assertTrue(AppTestSupport.waitFor(() -> "1P".contentEquals(seat.getText())));
        assertEquals(10, game().get("shots").getAsInt());
        assertEquals(10, game().getAsJsonObject("record").get("cost_gold").getAsInt());

        room.findViewById(R.id.layout_control_luanch).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game().get("shots").getAsInt() == 9));
        room.findViewById(R.id.layout_control_switch).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game().has("switch")));

        JsonObject record = game().getAsJsonObject("record");
        room.findViewById(R.id.layout_finish).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, B_GameHwFinishDialog.class) != null));
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_start_key).getVisibility());
        synchronized (server.getState()) {
            assertNull(game());
            assertEquals(gold - 10 + record.get("gain_gold").getAsInt(), user.get("now_gold").getAsInt());
        }
    }

    /** A start tapped before the room info has come does nothing; the room then loads as usual. */
    @Test
    public void startBeforeRoomInfoIsIgnored() throws Exception {
        B_HalloweenGameActivity room;
        // the server answers nothing while the test holds its state
        synchronized (server.getState()) {
            room = open();
            room.findViewById(R.id.start_game_button).performClick();
        }
        TextView roomId = room.findViewById(R.id.tv_room_id);
        assertTrue(AppTestSupport.waitFor(() -> "401".contentEquals(roomId.getText()) && room.dataInitialized));
        assertNull(game());
    }

    /** Job: too little gold in the ad skin (checkmode 8) offers the ad; the ad page runs its 15 s countdown, then 20 gold reach the server. */
    @Test
    public void tooLittleGoldOffersAdThatPaysTwentyGold() throws Exception {
        System.setProperty("walle.extra.checkmode", "8");
        synchronized (server.getState()) {
            user.addProperty("now_gold", 5);
        }
        B_HalloweenGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, B_GameLookAdTipsDialog.class) != null));
        assertNull(game());

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // a tap right after the start's would look too soon
        AppTestSupport.resetTimeGuards();
        dialog(room, B_GameLookAdTipsDialog.class).getDialog().findViewById(R.id.btn_look_ad).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(AdPageActivity.class.getName(), intent.getComponent().getClassName());
        AdPageActivity ad = launch(AdPageActivity.class, intent);

        // The countdown shows 15 s to 1 s, one a second after the first second, then pays.
        clock.advanceTimeBy(16, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.waitFor(() -> {
            synchronized (server.getState()) {
                return user.get("now_gold").getAsInt() == 25;
            }
        }));
        assertTrue(AppTestSupport.waitFor(() -> ad.findViewById(R.id.btn_quit_ad).isEnabled()));
        ad.findViewById(R.id.btn_quit_ad).performClick();
        assertTrue(ad.isFinishing());
    }
}
