/*
 * Robolectric tests of the C claw room for machine 101, run against the test server. setUp points
 * the app at the server's URLs, registers the IM listener for the global group, records the gold
 * and doll counts and caches the user. tearDown sets the catch rate back to 50, drops any game for
 * 101 and sets the room status to 1. enter launches the room and waits on two private flags of
 * B_BaseVideoGameActivity, read by reflection. One test plays a game at catch rate 100; the other
 * sends a preset danmaku and records drawn texts through a DrawHandler callback.
 */
package com.ql.prizeclaw.c.home.game.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.game.activity.B_BaseVideoGameActivity;
import com.ql.prizeclaw.b.game.dialog.B_GameFinishWWjDialog;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class C_WawaGameActivityTest extends JobTest {

    /**
     * This is the gold before the test, against which the 20-gold start cost is checked.
     */
    private int gold;
    /**
     * This is the bag's doll count before the test; a won game must add exactly one.
     */
    private int dolls;

    @Before
    public void setUp() throws Exception {
        // The app is pointed at the test server's HTTP and websocket URLs before any room is
        // launched.
        AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        ImManager.getInstance().addTimListener(RuntimeEnvironment.getApplication(), "stub_global_group");
        synchronized (server.getState()) {
            gold = user.get("now_gold").getAsInt();
            dolls = StubState.list(user, "dolls").size();
            // The skin's main screen has cached the user by the time a room opens.
            new UserModelImpl().cacheUserInfo(new Gson().fromJson(StubState.userInfo(user), UserInfo_.class));
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            // This undoes the rate of 100 that playOneGame sets for machine 101.
            server.getState().seed.getAsJsonObject("catch_rates").addProperty("101", 50);
            // Removes any game record for 101 that a played game left on the server.
            server.getState().games.remove("101");
            server.getState().room(1, 101).addProperty("status", 1);
        }
    }

    /** Room 101 opened as the C home list opens it, once its info and video have come. */
    private C_WawaGameActivity enter() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        C_WawaGameActivity.start(list, 101, "小刺猬");
        Intent intent = shadowOf(list).getNextStartedActivity();
        C_WawaGameActivity room = launch(C_WawaGameActivity.class, intent);
        // Both the user-info flag and the video flag must be true before the room is returned.
        assertTrue(AppTestSupport.waitFor(() -> flag(room, "dataInitComplete") && flag(room, "streamPlaying")));
        return room;
    }

    /** The room's user info has come / its video plays (fields of the B room, which this package can't see). */
    private static boolean flag(C_WawaGameActivity room, String name) {
        try {
            // getDeclaredField finds only fields declared on the named class, so the lookup is
            // done on B_BaseVideoGameActivity rather than the C subclass. setAccessible then
            // allows reading a private field.
            Field field = B_BaseVideoGameActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(room);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails and carries the
            // cause.
            throw new AssertionError(e);
        }
    }

    private static <T extends Fragment> T shown(C_WawaGameActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // Unlike the home tests' helper, this does not require a created view, so a dialog
            // counts as soon as it is added.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Job: the C claw room: start (gold taken), grab, a sure machine catches, the win dialog shows and the doll goes to the bag. */
    @Test
    public void playOneGame() throws Exception {
        synchronized (server.getState()) {
            // A catch rate of 100 for machine 101 means the grab below must catch.
            server.getState().seed.getAsJsonObject("catch_rates").addProperty("101", 100);
        }
        C_WawaGameActivity room = enter();
        assertEquals("小刺猬", ((TextView) room.findViewById(R.id.tv_product_name)).getText().toString());
        room.findViewById(R.id.start_game_button).performClick();
        // The control keys appearing is what marks the game as started.
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        synchronized (server.getState()) {
            // Starting a game takes 20 gold on the server.
            assertEquals(gold - 20, user.get("now_gold").getAsInt());
        }
        room.findViewById(R.id.layout_control_grab).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, B_GameFinishWWjDialog.class) != null));
        synchronized (server.getState()) {
            // The caught doll is added to the user's list on the server.
            assertEquals(dolls + 1, StubState.list(user, "dolls").size());
        }
    }

    /** Job: a preset phrase chosen in the danmaku dialog runs across the video as a danmaku, and the dialog closes. */
    @Test
    public void presetPhraseRunsAsDanmaku() throws Exception {
        C_WawaGameActivity room = enter();
        List<String> texts = new ArrayList<>();
        // The callback is replaced so that only danmakuShown does anything: it records each shown
        // item's text.
        room.danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                // String.valueOf turns the danmaku's text into a String and handles null.
                texts.add(String.valueOf(danmaku.text));
            }

            @Override
            public void drawingFinished() {
            }
        });
        room.findViewById(R.id.iv_danmu).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, C_GameDanmuDialog.class) != null));
        RecyclerView phrases = shown(room, C_GameDanmuDialog.class).getView().findViewById(R.id.rv_danmu);
        // All 12 preset phrases must be bound; the phrase at index 4 is the fifth.
        assertTrue(AppTestSupport.waitFor(() -> phrases.getChildCount() == 12));
        TextView fifth = phrases.getChildAt(4).findViewById(R.id.tv_search_content);
        assertEquals("下抓吧", fifth.getText().toString());
        // The click goes to the row's fl_content container rather than to the text view.
        phrases.getChildAt(4).findViewById(R.id.fl_content).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, C_GameDanmuDialog.class) == null));
        // The bitmap matches the danmaku view's size. Each evaluation below draws one frame into
        // it, so the view gets to draw and report what it shows.
        Canvas canvas = new Canvas(Bitmap.createBitmap(room.danmakuView.getWidth(), room.danmakuView.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(AppTestSupport.waitFor(() -> {
            room.danmakuView.draw(canvas);
            return texts.contains("下抓吧");
        }));
    }
}
