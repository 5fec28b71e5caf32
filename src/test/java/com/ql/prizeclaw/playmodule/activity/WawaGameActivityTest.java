/*
 * Robolectric tests that drive the claw-machine room activity against a stub server and check both
 * the screen and the server's stored state. Each test enters room 101 through the intent the app
 * itself builds, acts on views or dialogs, and polls with AppTestSupport.waitFor, because replies
 * and dialogs arrive asynchronously. setUp logs in, saves the API and socket addresses, joins the
 * global chat group, and snapshots the user's gold and doll count. The gold snapshot serves as the
 * baseline for charge checks. tearDown destroys every room that was built, restores gold and the
 * catch rate, and frees machine 101, so no test depends on another's leftovers.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.integrate.dialog.VpRechargeDialog;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.Impl.SettingModelImpl;
import com.ql.prizeclaw.mvp.presenter.MusicControl;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.playmodule.adapter.GameChatViewAdapter;
import com.ql.prizeclaw.playmodule.dialog.MachineRepairDialog;
import com.ql.prizeclaw.playmodule.dialog.PlayingCatchExplainDialog;
import com.ql.prizeclaw.playmodule.dialog.QuitGameTipsDialog;
import com.ql.prizeclaw.playmodule.service.WawaGameService;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishWWjDialog;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WawaGameActivityTest {

    /**
     * Built and returned by AppTestSupport; its state object is also the lock held by every read
     * or write of it in this class.
     */
    private StubServer server;
    /**
     * The live JSON object of user 10001 inside the stub's state, so reads here see the server's
     * own updates to gold and dolls.
     */
    private JsonObject user;
    /**
     * Snapshot taken in setUp; charges are checked as differences from it (20 per game), and
     * tearDown writes it back.
     */
    private int gold;
    private int dolls;
    /**
     * Filled by enter(), so tearDown can close every room a test opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Only the side effect is needed here; setUp calls it again to keep the returned server.
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        AppTestSupport.resetTimeGuards();
        // What the start saves from config/get_version: the API and the game socket's address.
        AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        // and the IM log-in into the global group of config/get_config
        ImManager.getInstance().addTimListener(RuntimeEnvironment.getApplication(), "stub_global_group");
        // The stub's state is read under its monitor, as in every other access here.
        synchronized (server.getState()) {
            user = server.getState().userByUid(10001);
            gold = user.get("now_gold").getAsInt();
            dolls = StubState.list(user, "dolls").size();
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Rooms already destroyed are skipped, so the lifecycle is not driven backwards
            // through a second teardown.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        synchronized (server.getState()) {
            user.addProperty("now_gold", gold);
            // Tests set this to 100 or 0 through catchRate, and the reset value 50 applies to
            // whichever test runs next.
            server.getState().seed.getAsJsonObject("catch_rates").addProperty("101", 50);
            // Frees the machine for the other tests.
            server.getState().games.remove("101");
            // Puts the room's status back to 1 after a test has played in it.
            server.getState().room(1, 101).addProperty("status", 1);
        }
    }

    /** Room 101 (20 gold a game), opened as the machine list opens it, once its info and video have come. */
    private WawaGameActivity enter() throws Exception {
        // A bare Activity lets openWawaGame run; its shadow records the started intent, so the
        // room gets the same extras a real launch would carry.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openWawaGame(list, 101);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<WawaGameActivity> controller = Robolectric.buildActivity(WawaGameActivity.class, intent).setup();
        controllers.add(controller);
        WawaGameActivity room = controller.get();
        TextView info = room.findViewById(R.id.tv_room_info);
        // Entry counts as done only when three things hold: the room info text is non-empty,
        // dataInitComplete is set, and playStarted is set. If waitFor returns false, the assertion
        // fails.
        assertTrue(AppTestSupport.waitFor(() -> info.getText().length() > 0 && room.dataInitComplete && room.playStarted));
        return room;
    }

    /**
     * Sets the stub's catch chance for machine 101 in percent: 100 makes every grab catch, and 0
     * makes every grab miss.
     */
    private void catchRate(int percent) {
        synchronized (server.getState()) {
            server.getState().seed.getAsJsonObject("catch_rates").addProperty("101", percent);
        }
    }

    /** The dialog of that class that the room shows, or null. */
    private static <T extends Fragment> T shown(WawaGameActivity room, Class<T> type) {
        // Returns the first fragment of that type. Tests use the null result both to wait for a
        // dialog to appear and to wait for it to go.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Null when machine 101 has no game entry or the entry lacks the key. A null "uid" is how the
     * tests tell that a game has ended.
     */
    private String serverGame(String key) {
        synchronized (server.getState()) {
            JsonObject game = server.getState().games.get("101");
            return game == null || !game.has(key) ? null : game.get(key).getAsString();
        }
    }

    /** A finger on the pad's upper sector, then lifted; the pad is drawn first, as on screen. */
    private static void pressUp(View pad) {
        // The pad is drawn into an off-screen bitmap of its own size before it is touched, as
        // TestViewActTest also does.
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = pad.getWidth() / 2f;
        // The touch point is the centre moved up by 0.375 of the shorter side. On a 200×200 pad
        // this gives (100, 25), which is 75 px above centre and inside the upper sector.
        float y = pad.getHeight() / 2f - Math.min(pad.getWidth(), pad.getHeight()) * 0.375f;
        long t = SystemClock.uptimeMillis();
        // Only the press is sent, so the movement lasts until lift() sends the release.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static void lift(View pad) {
        long t = SystemClock.uptimeMillis();
        // The release lands near the top edge. After it, the test waits for the server's action to
        // become "stop".
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 1, 0));
    }

    /** Job: start (gold taken), steer forward and stop, grab; a sure machine catches, the win dialog names the doll, which goes to the bag; then play again. */
    @Test
    public void playCatchAndPlayAgain() throws Exception {
        // A sure catch, so the grab must lead to the win dialog.
        catchRate(100);
        // Threads alive before entry; newPoolThreads later picks out the ones started after this
        // point.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        WawaGameActivity room = enter();
        assertTrue(((TextView) room.findViewById(R.id.tv_room_info)).getText().toString().contains("101"));
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        synchronized (server.getState()) {
            // One game in room 101 costs 20 gold.
            assertEquals(gold - 20, user.get("now_gold").getAsInt());
        }
        View pad = room.findViewById(R.id.layout_control_direction);
        pressUp(pad);
        assertTrue(room.findViewById(R.id.iv_arrow_up).isSelected());
        // The server stores the last move it received under "action".
        assertTrue(AppTestSupport.waitFor(() -> "forward".equals(serverGame("action"))));
        lift(pad);
        assertTrue(AppTestSupport.waitFor(() -> "stop".equals(serverGame("action"))));
        // Pool threads created while playing. The last assertion of the test requires them all to
        // end once the room closes.
        List<Thread> movers = AppTestSupport.newPoolThreads(before);
        assertFalse(movers.isEmpty());

        room.findViewById(R.id.layout_control_grab).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, GameFinishWWjDialog.class) != null));
        GameFinishWWjDialog win = shown(room, GameFinishWWjDialog.class);
        // The win dialog shows the caught doll's name in the field with this id.
        assertEquals("小刺猬", ((TextView) win.getView().findViewById(R.id.tv_gain_gold)).getText().toString());
        synchronized (server.getState()) {
            assertEquals(dolls + 1, StubState.list(user, "dolls").size());
        }
        // Play again: close the dialog and start once more.
        win.getView().findViewById(R.id.iv_close).performClick();
        // The guards are reset again before the second game starts.
        AppTestSupport.resetTimeGuards();
        // The room is ready again only when the start key is back and the server shows no player
        // on the machine.
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_start_key).getVisibility() == View.VISIBLE && serverGame("uid") == null));
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> serverGame("uid") != null));
        synchronized (server.getState()) {
            // The second game charges another 20, so 40 in total from the snapshot.
            assertEquals(gold - 40, user.get("now_gold").getAsInt());
        }
        // Leaving the room ends the threads that sent the moves.
        room.finish();
        assertTrue(AppTestSupport.waitFor(() -> movers.stream().noneMatch(Thread::isAlive)));
    }

    /** A machine that never catches: the grab shows the failure dialog, the game ends on the server, and back leaves the room. */
    @Test
    public void missThenLeave() throws Exception {
        // The machine never catches, so the grab must end in the failure dialog.
        catchRate(0);
        WawaGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        room.findViewById(R.id.layout_control_grab).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, GameFinishFailureDialog.class) != null));
        TextView desc = shown(room, GameFinishFailureDialog.class).getView().findViewById(R.id.text_des);
        assertEquals(room.getString(R.string.play_finish_desc_wwj_fail), desc.getText().toString());
        // The game is over on the server once its "uid" is gone.
        assertTrue(AppTestSupport.waitFor(() -> serverGame("uid") == null));
        AppTestSupport.resetTimeGuards();
        room.onBackPressed();
        // With no game running, back goes straight to finishing the room.
        assertTrue(room.isFinishing());
    }

    /** Job: what all rooms share: the server's clock, chat, and the fault report (machine/issues, machine/issues/commit). */
    @Test
    public void clockChatAndFaultReport() throws Exception {
        WawaGameActivity room = enter();
        // The clock label is compared at minute precision in this pattern, from the current time
        // in seconds.
        String now = DateTimeUtils.formatTime(System.currentTimeMillis() / 1000, "yyyy/MM/dd HH:mm");
        assertEquals(now, ((TextView) room.findViewById(R.id.tv_time)).getText().toString());

        room.findViewById(R.id.btn_chat).performClick();
        ((EditText) room.findViewById(R.id.et_input)).setText("  加油  ");
        room.findViewById(R.id.layout_send_chat_msg).performClick();
        RecyclerView chat = room.findViewById(R.id.rv_chat_list);
        // the user's chats with the official account, loaded on entry
        assertTrue(AppTestSupport.waitFor(() -> chatLines(chat, "欢迎来到抓娃娃！游戏中遇到问题可以在这里留言。") == 1));
        List<String> sent = new ArrayList<>();
        // Up to 5 messages of the room's chat group are read back through the IM SDK. The callback
        // fills the list later, which is why the next line polls.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "stub_room_101").getMessage(5, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // Each message's first element is read as a text element.
                for (TIMMessage m : messages) sent.add(((TIMTextElem) m.getElement(0)).getText());
            }
        });
        // The quotes in this check require the sent text to hold 加油 directly inside quotes,
        // without the padding spaces.
        assertTrue(AppTestSupport.waitFor(() -> sent.toString().contains("\"加油\"")));
        // Exactly one local line with the trimmed text, so the message was not added twice.
        assertEquals(1, chatLines(chat, "加油"));
        assertEquals("", ((EditText) room.findViewById(R.id.et_input)).getText().toString());

        room.findViewById(R.id.layout_apply_repair).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, MachineRepairDialog.class) != null));
        RecyclerView problems = shown(room, MachineRepairDialog.class).getView().findViewById(R.id.dialog_complain_problem);
        // The fault dialog lists three problems from machine/issues.
        assertTrue(AppTestSupport.waitFor(() -> problems.getChildCount() == 3));
        TextView second = problems.getChildAt(1).findViewById(R.id.btn_complacin_text);
        assertEquals("机器不动", second.getText().toString());
        second.performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, MachineRepairDialog.class) == null));
        synchronized (server.getState()) {
            JsonArray reports = StubState.list(user, "machine_reports");
            // The newest report is the one just filed.
            JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
            assertEquals(101, report.get("busid").getAsInt());
            // Clicking the row at index 1 sends problem id "2" for machine 101.
            assertEquals("2", report.get("miid").getAsString());
        }
    }

    /**
     * Counts adapter data items, not visible rows, whose message equals the text exactly. Items
     * scrolled off screen still count.
     */
    private static int chatLines(RecyclerView chat, String text) {
        int lines = 0;
        for (ChatBean bean : ((GameChatViewAdapter) chat.getAdapter()).getData()) {
            if (text.equals(bean.getMes())) lines++;
        }
        return lines;
    }

    /** The quit confirmation while playing: closing it keeps the game, confirming grabs at once (the machine misses). */
    @Test
    public void quitDuringGameAsksFirst() throws Exception {
        // A miss is forced, so confirming the quit must show the failure dialog.
        catchRate(0);
        WawaGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        AppTestSupport.resetTimeGuards();
        // While a game runs, back asks first instead of finishing.
        room.onBackPressed();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, QuitGameTipsDialog.class) != null));
        QuitGameTipsDialog quit = shown(room, QuitGameTipsDialog.class);
        AppTestSupport.resetTimeGuards();
        quit.getView().findViewById(R.id.iv_close).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, QuitGameTipsDialog.class) == null));
        assertFalse(room.isFinishing());
        // Closing the dialog leaves the game unresolved on the server.
        assertEquals(null, serverGame("result"));

        AppTestSupport.resetTimeGuards();
        room.onBackPressed();
        AppTestSupport.resetTimeGuards();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, QuitGameTipsDialog.class) != null));
        // Confirming makes the room grab at once.
        shown(room, QuitGameTipsDialog.class).getView().findViewById(R.id.btn_ack).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, GameFinishFailureDialog.class) != null));
        assertTrue(AppTestSupport.waitFor(() -> serverGame("uid") == null));
    }

    /** WawaGameService, started with each game: told to grab (as the room is closed mid-game), it grabs and ends the game. */
    @Test
    public void gameServiceGrabsAndEndsTheGame() throws Exception {
        catchRate(100);
        WawaGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        // The room starts WawaGameService when the game starts. Robolectric only records that
        // start, so the service is built by hand below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WawaGameService.class.getName(), started.getComponent().getClassName());
        // The service gets the server's game id as an int extra, and -1 when the extra is absent.
        assertEquals(serverGame("optid"), String.valueOf(started.getIntExtra("extra_game_optid", -1)));

        // The service is created and sent one start command, like the recorded intent would be.
        Robolectric.buildService(WawaGameService.class, started).create().startCommand(0, 1);
        // The event that tells the service to grab.
        EventProxy.post(new GameMessageEvent("game_grab_in_service"));
        assertTrue(AppTestSupport.waitFor(() -> serverGame("uid") == null));
        synchronized (server.getState()) {
            JsonArray records = StubState.list(user, "records_1");
            JsonObject record = records.get(records.size() - 1).getAsJsonObject();
            // the catch result is in the content that the records list shows; result is the appeal state
            assertEquals("小刺猬 抓取成功", record.get("content").getAsString());
            // A result of 0 here is the appeal state, not a miss.
            assertEquals(0, record.get("result").getAsInt());
            // The record is closed with an end time.
            assertTrue(record.get("end_time").getAsLong() > 0);
        }
    }

    /** Job: the room's tools: the explain dialog (on the first visit, then from its button), music and vibration off as saved, and their switches. */
    @Test
    public void explainDialogAndSoundSettings() throws Exception {
        // Music and vibration are saved as off before entry.
        SettingModelImpl settings = new SettingModelImpl();
        settings.saveSetting("bg_music", false);
        settings.saveSetting("vibrator", false);
        // If the room started its own track, currentMusic would no longer be HOME_MUSIC.
        MusicControl.currentMusic = MusicControl.HOME_MUSIC;
        catchRate(0);
        WawaGameActivity room = enter();
        // The explain dialog opens by itself on the first visit.
        assertTrue(AppTestSupport.waitFor(() -> shown(room, PlayingCatchExplainDialog.class) != null));
        shown(room, PlayingCatchExplainDialog.class).getView().findViewById(R.id.iv_close).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, PlayingCatchExplainDialog.class) == null));
        // The button reopens the explain dialog after it has been closed.
        room.findViewById(R.id.layout_paly_way).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(room, PlayingCatchExplainDialog.class) != null));

        // Saved off: both switches show off and the room's own track was not started.
        ImageView music = room.findViewById(R.id.layout_switch_music);
        ImageView vibration = room.findViewById(R.id.layout_switch_vibrator);
        // The drawables are compared by the resource each was created from.
        assertEquals(R.drawable.play_ic_game_music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.play_ic_game_shock_off, shadowOf(vibration.getDrawable()).getCreatedFromResId());
        assertEquals(MusicControl.HOME_MUSIC, MusicControl.currentMusic);

        music.performClick();
        vibration.performClick();
        assertEquals(R.drawable.play_ic_game_music_on, shadowOf(music.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.play_ic_game_shock_on, shadowOf(vibration.getDrawable()).getCreatedFromResId());
        // Each switch also saves its new value.
        assertTrue(settings.getSettingBean().isBackground_music());
        assertTrue(settings.getSettingBean().isVibrator());
        // With vibration on, the grab vibrates the phone.
        room.findViewById(R.id.start_game_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        room.findViewById(R.id.layout_control_grab).performClick();
        // The shadow records a 500 ms vibration from the grab.
        assertEquals(500, shadowOf((Vibrator) room.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(AppTestSupport.waitFor(() -> serverGame("uid") == null));
    }

    /**
     * Only 5 gold, less than the 20 a game costs.
     */
    @Test
    public void tooLittleGoldOffersRecharge() throws Exception {
        synchronized (server.getState()) {
            user.addProperty("now_gold", 5);
        }
        WawaGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        // The server refuses (-2003) and the room offers the fast gold recharge.
        assertTrue(AppTestSupport.waitFor(() -> shown(room, VpRechargeDialog.class) != null));
        synchronized (server.getState()) {
            // The refused start takes no gold.
            assertEquals(5, user.get("now_gold").getAsInt());
        }
    }
}
