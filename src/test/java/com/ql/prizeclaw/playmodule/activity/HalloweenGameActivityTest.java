/*
 * Robolectric tests of Halloween game room 401 against the stub server, whose shared JSON state
 * holds the user with uid 10001 and one game object per taken seat. A room is opened either from
 * an IntentUtil link through enter, or by tapping a seat row in the main screen's second tab
 * through homeSeatRows and enterFromRow. open then waits until the room, its data, the video and
 * the server's odds have all arrived. Tests drive controls, dialogs and touches, and read the game
 * object through game() to check moves, shots and settlement. setUp saves the user's gold and
 * clears room 401's games; tearDown destroys the open activities, sets up ImManager again and
 * restores both.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.fragment.MachineFragment;
import com.ql.prizeclaw.fragment.MachineListFragment;
import com.ql.prizeclaw.engine.im.websocket.WebSockClient;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.commen.widget.HWRemoteControlMenu;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.GameRecordActivity;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.bean.HalloweenGameController;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameHwFinishDialog;
import com.ql.prizeclaw.playmodule.dialog.HwGameClickFinishTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.HwGameTipsFinishDialog;
import com.ql.prizeclaw.playmodule.dialog.HwSelectOddsDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingHwExplainDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the control pad be drawn onto a real Bitmap and Canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HalloweenGameActivityTest {

    private StubServer server;
    /**
     * The live JSON of user 10001 in the server state; edits made here are seen by the server.
     */
    private JsonObject user;
    /**
     * Gold at setUp, written back in tearDown.
     */
    private int gold;
    /**
     * The current room's controller; open replaces it, and tearDown destroys it if it is set.
     */
    private ActivityController<HalloweenGameActivity> controller;
    /**
     * Set only by homeSeatRows, so tearDown destroys the main screen only when a test built one.
     */
    private ActivityController<MainActivity> home;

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
            // uid 10001 is the user that game() matches; the state lock guards these reads and
            // writes against the server's threads.
            user = server.getState().userByUid(10001);
            gold = user.get("now_gold").getAsInt();
            // seats left taken by the other skins' room tests
            server.getState().games.values().removeIf(game -> game.get("busid").getAsInt() == 401);
            // The main screen has cached the user by the time a room opens.
            new UserModelImpl().cacheUserInfo(new Gson().fromJson(StubState.userInfo(user), UserInfo_.class));
        }
    }

    @After
    public void tearDown() {
        // A room left open would still take the event bus's odds events in the next test.
        if (controller != null) controller.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
        // ImManager is set up again on the application before the next test runs.
        ImManager.init(RuntimeEnvironment.getApplication());
        synchronized (server.getState()) {
            // Restoring the gold and dropping the room's games leaves the next test the balance
            // and the empty room it started with.
            user.addProperty("now_gold", gold);
            server.getState().games.values().removeIf(game -> game.get("busid").getAsInt() == 401);
        }
    }

    /** Room 401 opened as a room link opens it (seat -1: none chosen). */
    private HalloweenGameActivity enter(int location) throws Exception {
        // A bare activity is the launch context; the location goes into the intent, with -1
        // meaning no seat is chosen.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openHalloweenGame(list, 401, location);
        return open(shadowOf(list).getNextStartedActivity());
    }

    /** The main screen's home tab on its 万圣节 page, once the server's seat rows have come. */
    private RecyclerView homeSeatRows() throws Exception {
        // The server's config is cached first and the main screen is built after it; the wait
        // covers the tabs being added after start-up.
        AppTestSupport.cacheConfig(server);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = home.get().findViewById(R.id.layout_tab_group);
        assertTrue(AppTestSupport.waitFor(() -> tabs.getChildCount() > 1));
        // the tabs: 推币机, 万圣节, 弹珠机, 娃娃机
        tabs.getChildAt(1).performClick();
        // The array lets the lambda hand back the list it found, because a lambda can only assign
        // through an effectively final reference.
        RecyclerView[] rows = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            // The poll walks each MachineFragment's child pages and takes the visible
            // MachineListFragment's list. It accepts that list only once its first child has a
            // tv_location view, that is, once seat rows have been bound; a later match overwrites
            // an earlier one.
            for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
                for (Fragment page : f instanceof MachineFragment ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                    RecyclerView list = page instanceof MachineListFragment && page.getUserVisibleHint() ? ((MachineListFragment) page).getRecyclerView() : null;
                    if (list != null && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_location) != null) rows[0] = list;
                }
            }
            return rows[0] != null;
        }));
        return rows[0];
    }

    /** A tap on the home list's row of the seat, and the room it opens. */
    private HalloweenGameActivity enterFromRow(RecyclerView rows, int seat) throws Exception {
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        // The loop just before this drains intents started earlier, so the wait below reads only
        // the one the tap starts. A row matches when its tv_location reads the seat number
        // followed by 号座位, as in "2号座位" for seat 2. If no row matches, no intent starts and the
        // wait fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ((seat + "号座位").contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_location)).getText())) {
                AppTestSupport.resetTimeGuards();
                rows.getChildAt(i).performClick();
            }
        }
        Intent[] intent = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (intent[0] = shadowOf(home.get()).getNextStartedActivity()) != null));
        return open(intent[0]);
    }

    /** The room the intent opens, once its info, the user and the video have come. */
    private HalloweenGameActivity open(Intent intent) throws Exception {
        // The controller is stored in the field before any waiting, so tearDown can destroy the
        // room even when an assertion below fails.
        controller = Robolectric.buildActivity(HalloweenGameActivity.class, intent).setup();
        HalloweenGameActivity room = controller.get();
        TextView roomId = room.findViewById(R.id.tv_room_id);
        // Room id "401", isDataInitialized and isPlaying together mark the room as ready.
        assertTrue(AppTestSupport.waitFor(() -> "401".contentEquals(roomId.getText()) && room.isDataInitialized() && room.isPlaying));
        // and the server's odds, which the start's odds dialog lays out
        Field controller = HalloweenGameActivity.class.getDeclaredField("gameController");
        controller.setAccessible(true);
        HalloweenGameController game = (HalloweenGameController) controller.get(room);
        // The odds list must be non-empty before chooseOdds taps a row of the odds dialog.
        assertTrue(AppTestSupport.waitFor(() -> game.getOddsList() != null && !game.getOddsList().isEmpty()));
        return room;
    }

    /**
     * Returns the first fragment of the type whose dialog exists, so dialogs that are dismissed or
     * not yet created count as absent.
     */
    private static <T> T dialog(HalloweenGameActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return type.cast(f);
        }
        return null;
    }

    /** Opens the odds dialog and picks the odds at the position. */
    private static void chooseOdds(HalloweenGameActivity room, int position) throws Exception {
        // The start button opens HwSelectOddsDialog; its rows are polled because the list binds
        // after the dialog shows.
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, HwSelectOddsDialog.class) != null));
        RecyclerView odds = dialog(room, HwSelectOddsDialog.class).getDialog().findViewById(R.id.rv_item_list);
        assertTrue(AppTestSupport.waitFor(() -> odds.findViewHolderForAdapterPosition(position) != null));
        // a tap right after the start's would look too soon
        AppTestSupport.resetTimeGuards();
        odds.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The user's game in room 401, on whichever seat. */
    private JsonObject game() {
        // Games are keyed by room and seat, as "401:2" in seatHeldByAnotherCannotBeStarted, so the
        // search matches on busid and uid rather than on a key. It returns null once the game has
        // been settled and removed.
        synchronized (server.getState()) {
            for (JsonObject game : server.getState().games.values()) {
                if (game.get("busid").getAsInt() == 401 && game.get("uid").getAsInt() == 10001) return game;
            }
            return null;
        }
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A game: odds chosen, the first free seat taken, move, weapons, a shot, auto, finish; the stake is settled on the server. */
    @Test
    public void gameOnFreeSeatMovesShootsAndSettles() throws Exception {
        // Seat -1 leaves the choice of seat to the server; the explain dialog shown on entry is
        // waited for before the odds are chosen.
        HalloweenGameActivity room = enter(-1);
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, PlayingHwExplainDialog.class) != null));
        chooseOdds(room, 1);
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE
                && game() != null && game().getAsJsonObject("record").get("cost_gold").getAsInt() == 20));
        // "1P" reads as seat 1, the first free seat, since setUp cleared room 401.
        assertEquals("1P", ((TextView) room.findViewById(R.id.tv_player_location)).getText().toString());

        // The pad, once drawn, maps a touch above its centre to "forward"; lifting the finger sends "stop".
        HWRemoteControlMenu pad = room.findViewById(R.id.layout_control_direction);
        // Drawing onto an off-screen bitmap of the pad's size gives the pad the draw pass a window
        // would otherwise give it.
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = pad.getWidth() / 2f;
        // The touch sits 0.35 of the shorter side above the centre; for a 300 by 200 pad the
        // centre is (150, 100) and the point is (150, 30).
        float y = pad.getHeight() / 2f - Math.min(pad.getWidth(), pad.getHeight()) * 0.35f;
        touch(pad, MotionEvent.ACTION_DOWN, x, y);
        assertTrue(AppTestSupport.waitFor(() -> game().has("move") && "forward".equals(game().get("move").getAsString())));
        // The finger moving on into the sector right of the centre sends "right".
        x = pad.getWidth() / 2f + Math.min(pad.getWidth(), pad.getHeight()) * 0.35f;
        y = pad.getHeight() / 2f;
        touch(pad, MotionEvent.ACTION_MOVE, x, y);
        assertTrue(AppTestSupport.waitFor(() -> "right".equals(game().get("move").getAsString())));
        touch(pad, MotionEvent.ACTION_UP, x, y);
        assertTrue(AppTestSupport.waitFor(() -> "stop".equals(game().get("move").getAsString())));

        // Switch, reinforce and launch are tapped back to back; the server records the first two
        // as keys and the launch as shots reading 9.
        room.findViewById(R.id.layout_control_switch).performClick();
        room.findViewById(R.id.layout_control_reinfore).performClick();
        room.findViewById(R.id.layout_control_luanch).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game().has("switch") && game().has("reinforce") && game().get("shots").getAsInt() == 9));
        TextView auto = room.findViewById(R.id.btn_operate_auto);
        auto.performClick();
        // The wait is for the button's selected state; the server's game then holds auto 1.
        assertTrue(AppTestSupport.waitFor(() -> auto.isSelected()));
        assertEquals(1, game().get("auto").getAsInt());

        // The record is read before finishing, because after settlement the game object is gone
        // and game() returns null.
        JsonObject record = game().getAsJsonObject("record");
        room.findViewById(R.id.layout_finish).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, HwGameClickFinishTipsDialog.class) != null));
        // Reset so the confirming tap is not refused as coming too soon after the finish tap.
        AppTestSupport.resetTimeGuards();
        dialog(room, HwGameClickFinishTipsDialog.class).getDialog().findViewById(R.id.btn_ack).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, GameHwFinishDialog.class) != null));
        assertTrue(room.findViewById(R.id.layout_start_key).getVisibility() == View.VISIBLE);
        synchronized (server.getState()) {
            assertNull(game());
            // Settlement example: with 500 gold and a gain of 30, the user holds 500 - 20 + 30 =
            // 510.
            assertEquals(gold - 20 + record.get("gain_gold").getAsInt(), user.get("now_gold").getAsInt());
        }
    }

    /** Job from the home list: on two seat rows, a game adds score and fires until a hit, then settles its stake and win; the records list the win. */
    @Test
    public void gamesFromHomeSeatRowsFireAndSettle() throws Exception {
        RecyclerView rows = homeSeatRows();
        int gain = 0;
        // Seats 2 and 4 are played in turn from the same list; gain keeps the last seat's win for
        // the records check.
        for (int seat : new int[]{2, 4}) {
            int before = user.get("now_gold").getAsInt();
            HalloweenGameActivity room = enterFromRow(rows, seat);
            chooseOdds(room, 1);
            assertTrue(AppTestSupport.waitFor(() -> game() != null && game().has("shots")));
            assertEquals(seat, game().get("location").getAsInt());
            JsonObject record = game().getAsJsonObject("record");
            // At most 30 rounds, stopping as soon as the record shows a gain. With no shots left,
            // the add-score control is tapped and shots must then read 10; otherwise a launch must
            // bring shots one lower, as from 9 to 8.
            for (int i = 0; i < 30 && record.get("gain_gold").getAsInt() == 0; i++) {
                int shots = game().get("shots").getAsInt();
                // the room's refreshes keep the player's controls
                assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
                // The player label must keep the seat in each round, as "4P" for seat 4.
                assertEquals(seat + "P", ((TextView) room.findViewById(R.id.tv_player_location)).getText().toString());
                // Each round's tap is cleared of the too-soon guard first.
                AppTestSupport.resetTimeGuards();
                room.findViewById(shots == 0 ? R.id.layout_control_add_core : R.id.layout_control_luanch).performClick();
                assertTrue(AppTestSupport.waitFor(() -> game().get("shots").getAsInt() == (shots == 0 ? 10 : shots - 1)));
            }
            gain = record.get("gain_gold").getAsInt();
            assertTrue(gain > 0);
            room.findViewById(R.id.layout_finish).performClick();
            assertTrue(AppTestSupport.waitFor(() -> dialog(room, HwGameClickFinishTipsDialog.class) != null));
            AppTestSupport.resetTimeGuards();
            dialog(room, HwGameClickFinishTipsDialog.class).getDialog().findViewById(R.id.btn_ack).performClick();
            assertTrue(AppTestSupport.waitFor(() -> game() == null));
            synchronized (server.getState()) {
                // For each seat: the balance before, minus that game's cost, plus its gain.
                assertEquals(before - record.get("cost_gold").getAsInt() + gain, user.get("now_gold").getAsInt());
            }
            // The room is destroyed and the field cleared, so the next seat gets a fresh
            // controller and tearDown does not destroy this one again.
            controller.pause().stop().destroy();
            controller = null;
        }
        // Only the second seat's win is checked, because the newest record sits on top.
        String won = String.valueOf(gain);

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openGameRecord(me);
        GameRecordActivity records = Robolectric.buildActivity(GameRecordActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ViewPager pager = records.findViewById(R.id.vp_view);
        // Four pages show that the records screen's adapter is ready.
        assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        // Tabs in the order pusher, Halloween, pinball, catcher; the newest game on top.
        pager.setCurrentItem(1);
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : records.getSupportFragmentManager().getFragments()) {
                TextView content = f.getView() == null ? null : f.getView().findViewById(R.id.tv_content);
                // The first fragment showing a row titled "万圣节捕鬼" decides the result; it passes
                // only if that row's gain equals the last win.
                if (content != null && "万圣节捕鬼".contentEquals(content.getText())) {
                    return won.contentEquals(((TextView) f.getView().findViewById(R.id.tv_gain_value)).getText());
                }
            }
            return false;
        }));
    }

    /** Seat rule: on a seat another player holds, the controls ask for a start and no odds are offered. */
    @Test
    public void seatHeldByAnotherCannotBeStarted() throws Exception {
        synchronized (server.getState()) {
            // A game of uid 10002 on seat 2 goes under the key "401:2", the room and the seat
            // joined by a colon.
            JsonObject other = new JsonObject();
            other.addProperty("uid", 10002);
            other.addProperty("busid", 401);
            other.addProperty("location", 2);
            server.getState().games.put("401:2", other);
        }
        HalloweenGameActivity room = enter(2);
        TextView player = room.findViewById(R.id.tv_player_current_name);
        // The wait ends once the current-player label shows the other-player text "其它玩家".
        assertTrue(AppTestSupport.waitFor(() -> "其它玩家".contentEquals(player.getText())));
        // Add-score on a seat this user has not started is refused at once with the start-first
        // tip.
        room.findViewById(R.id.layout_control_add_core).performClick();
        assertEquals(room.getString(R.string.play_game_operate_tips_please_start_game), ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.start_game_button).performClick();
        // Idling the main looper first runs anything the start tap posted, so an odds dialog that
        // is absent here is not merely late.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(room, HwSelectOddsDialog.class));
        synchronized (server.getState()) {
            // The other player keeps the seat.
            assertEquals(10002, server.getState().games.get("401:2").get("uid").getAsInt());
        }
    }

    /** Hold-to-fire: a finger down on the launch control fires at once and keeps firing until it is lifted. */
    @Test
    public void holdingLaunchControlKeepsFiring() throws Exception {
        HalloweenGameActivity room = enter(-1);
        chooseOdds(room, 0);
        assertTrue(AppTestSupport.waitFor(() -> game() != null && game().has("shots")));
        View launch = room.findViewById(R.id.layout_control_luanch);
        // The coordinates (1, 1) only need to fall inside the control.
        touch(launch, MotionEvent.ACTION_DOWN, 1, 1);
        // the shot on the press, then the repeating one while held
        assertTrue(AppTestSupport.waitFor(() -> launch.isSelected() && game().get("shots").getAsInt() <= 8));
        touch(launch, MotionEvent.ACTION_UP, 1, 1);
        // Lifting the finger clears the selected state at once, with no wait.
        assertFalse(launch.isSelected());
    }

    /** A shot with no shots left on the machine shows the server's message. */
    @Test
    public void shotWithoutShotsShowsServersMessage() throws Exception {
        HalloweenGameActivity room = enter(-1);
        chooseOdds(room, 0);
        assertTrue(AppTestSupport.waitFor(() -> game() != null && game().has("shots")));
        synchronized (server.getState()) {
            // Setting shots to 0 in the server state makes the next launch fail on the server, and
            // the server's message becomes the toast.
            game().addProperty("shots", 0);
        }
        room.findViewById(R.id.layout_control_luanch).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "子弹已用完，请先上分".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Job: the round's clock: at 30 s left the warning shows; when time runs out the game settles and its result (no hits: failure) comes over the game socket. */
    @Test
    public void timeRunsOutAndResultComesOverSocket() throws Exception {
        // The socket is one for the process: what earlier tests left open is released first.
        AppTestSupport.releaseSocket();
        // The stub server's base and socket URLs are saved first; the poll then repeats connection
        // attempts until the status reads CONNECTED.
        AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        assertTrue(AppTestSupport.waitFor(() -> {
            ImManager.getInstance().connectIfDisconnected();
            return ImManager.getInstance().getConnectionStatus() == WebSockClient.ConnectionStatus.CONNECTED;
        }));
        HalloweenGameActivity room = enter(-1);
        chooseOdds(room, 0);
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE
                && game() != null && game().has("shots")));
        // The record is read while the game still exists, since settlement removes it.
        JsonObject record = game().getAsJsonObject("record");

        // The 3-minute round runs down to its last 30 s.
        for (int i = 0; i < 180 && dialog(room, HwGameTipsFinishDialog.class) == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        HwGameTipsFinishDialog tips = dialog(room, HwGameTipsFinishDialog.class);
        assertNotNull(tips);
        // One more second moves the countdown to 29, the value the text is checked against.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(room.getString(R.string.play_player_time_cut, 29),
                ((TextView) tips.getDialog().findViewById(R.id.tv_time)).getText().toString());

        // Thirty further seconds pass the remaining 29, so the round is over and the failure
        // dialog replaces the warning.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.waitFor(() -> dialog(room, GameFinishFailureDialog.class) != null));
        assertNull(dialog(room, HwGameTipsFinishDialog.class));
        synchronized (server.getState()) {
            assertNull(game());
            // No hit means no gain: 500 gold with a cost of 20 leaves 480.
            assertEquals(gold - record.get("cost_gold").getAsInt(), user.get("now_gold").getAsInt());
        }
    }
}
