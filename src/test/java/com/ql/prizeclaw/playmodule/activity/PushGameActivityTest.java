/*
 * Robolectric tests that play the coin pusher room against the stub server, using gold room 201
 * and diamond and cash room 203. setUp logs in and keeps a deep copy of user 10001. tearDown
 * copies the listed balance and list keys back, frees both machines and re-initialises ImManager.
 * The helpers open a room through IntentUtil and start a game. They also read the current game,
 * the last record and the balances under the server state's lock, find shown fragments, and quit
 * through back plus the dialog's confirm. Between those steps the tests tap controls and wait for
 * the server and UI to agree. They cover pushes and auto mode, the treasure box, cash wins,
 * recharge offers, hand-up, book machine tickets, the golden egg and the hero rank. Tests that
 * depend on socket messages open the socket first through socket().
 */
package com.ql.prizeclaw.playmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.integrate.dialog.VpRechargeDialog;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.playmodule.dialog.BookMachineAgainGameTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.BookMachineFinishGameTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.BookMachineFinishResultDialog;
import com.ql.prizeclaw.playmodule.dialog.BookMachineTicketConsumeDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishFailureDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishKgoldDialog;
import com.ql.prizeclaw.playmodule.dialog.GameFinishStoreDialog;
import com.ql.prizeclaw.playmodule.dialog.GameWinningTipsDialog;
import com.ql.prizeclaw.playmodule.dialog.HandUpListGameDialog;
import com.ql.prizeclaw.playmodule.dialog.QuitGameTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushGameActivityTest {

    private StubServer server;
    private JsonObject user;
    /**
     * A deep copy, so that changes the test makes to user never reach this baseline.
     */
    private JsonObject saved;
    /**
     * Null unless enter() ran, which is why tearDown checks before destroying.
     */
    private ActivityController<PushGameActivity> controller;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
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
            user = server.getState().userByUid(10001);
            saved = user.deepCopy();
        }
    }

    @After
    public void tearDown() {
        // a room left alive would still take the app's events in the next test
        if (controller != null) controller.pause().stop().destroy();
        // Each test starts with a freshly initialised ImManager on the app, including after
        // socket() has connected it.
        ImManager.init(RuntimeEnvironment.getApplication());
        synchronized (server.getState()) {
            for (String key : new String[]{"now_gold", "now_score", "now_diamonds", "now_cash", "roll_nums", "hero_records", "collections"}) {
                // A key missing from the snapshot is removed, so lists such as hero_records or
                // collections that a test created do not leak into the next test.
                if (saved.has(key)) user.add(key, saved.get(key)); else user.remove(key);
            }
            // Frees the machines for the other tests.
            server.getState().games.remove("201");
            server.getState().games.remove("203");
            server.getState().room(2, 201).addProperty("status", 1);
            server.getState().room(2, 203).addProperty("status", 1);
        }
    }

    /** The pusher room, opened as the machine list opens it, once its info, user and video have come. */
    private PushGameActivity enter(int pmid) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openPushGame(list, pmid);
        Intent intent = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(PushGameActivity.class, intent).setup();
        PushGameActivity room = controller.get();
        // This wait does not need the room info text that the pinball tests wait for; the room's
        // two ready flags are enough.
        assertTrue(AppTestSupport.waitFor(() -> room.dataInitComplete && room.playStarted));
        return room;
    }

    /** Taps start and waits for the controls and the first coin, which the start pushes at once. */
    private void start(PushGameActivity room) throws Exception {
        room.findViewById(R.id.start_game_button).performClick();
        // The start pushes one coin, so the last record's cost must equal one coin's price. The &&
        // order makes game() non-null before unit() reads its busid.
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE && game() != null && cost() == 1 * unit()));
    }

    private int unit() {
        synchronized (server.getState()) {
            // The game's busid picks the room, and the larger of its gold and diamond prices is
            // the coin price in either kind of room. In room 201 the tests show 10 a coin: 10 at
            // start, 20 after one push, 50 after three more.
            JsonObject room = server.getState().room(2, game().get("busid").getAsInt());
            return Math.max(room.get("cost_gold").getAsInt(), room.get("cost_diamonds").getAsInt());
        }
    }

    private JsonObject game() {
        synchronized (server.getState()) {
            JsonObject game = server.getState().games.get("201");
            // Each test plays only one of the two rooms, so whichever game exists is the current
            // one.
            return game != null ? game : server.getState().games.get("203");
        }
    }

    /** The user's last pusher record on the server. */
    private JsonObject record() {
        synchronized (server.getState()) {
            JsonArray records = user.getAsJsonArray("records_2");
            // With no records yet this returns an empty object, so cost() reads 0 instead of
            // failing on a null list.
            return records == null ? new JsonObject() : records.get(records.size() - 1).getAsJsonObject();
        }
    }

    private int cost() {
        synchronized (server.getState()) {
            // Both record() calls run under the same lock, so they read the same last record.
            return record().has("cost_gold") ? record().get("cost_gold").getAsInt() : 0;
        }
    }

    private int balance(String key) {
        synchronized (server.getState()) {
            return user.get(key).getAsInt();
        }
    }

    private static <T extends Fragment> T shown(PushGameActivity room, Class<T> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // Unlike the pinball test's check for a live Dialog, here a fragment counts as shown
            // once its view exists. This covers panel fragments as well as dialogs.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static <T extends Fragment> T waitShown(PushGameActivity room, Class<T> type) throws Exception {
        // The class name becomes the failure message if the fragment never appears.
        assertTrue(type.getSimpleName(), AppTestSupport.waitFor(() -> shown(room, type) != null));
        return shown(room, type);
    }

    /** Back, then the quit dialog's confirm: the game ends on the server. */
    private void quit(PushGameActivity room, Class<? extends Fragment> dialog) throws Exception {
        // Time guards are reset before both taps, the back press and the confirm.
        AppTestSupport.resetTimeGuards();
        room.onBackPressed();
        View ack = waitShown(room, dialog).getView().findViewById(R.id.btn_ack);
        AppTestSupport.resetTimeGuards();
        ack.performClick();
        // Quitting counts as done only once the server has removed the game.
        assertTrue(AppTestSupport.waitFor(() -> game() == null));
    }

    /** Gold room: start, push once, push three, auto on and off; quitting ends the game: the gold paid and the score won are on the balance. */
    @Test
    public void goldRoomStartPushAndFinish() throws Exception {
        PushGameActivity room = enter(201);
        start(room);
        room.findViewById(R.id.layout_operate_push).performClick();
        // Cost grows from 10 at start to 20 after one push.
        assertTrue(AppTestSupport.waitFor(() -> cost() == 20));
        room.findViewById(R.id.btn_push_many_coin).performClick();
        // Three more coins at 10 each take it to 50.
        assertTrue(AppTestSupport.waitFor(() -> cost() == 50));
        room.findViewById(R.id.btn_operate_auto).performClick();
        // At least 70 means auto mode pushed two or more coins on its own before it is turned off.
        assertTrue(AppTestSupport.waitFor(() -> cost() >= 70));
        room.findViewById(R.id.btn_operate_auto).performClick();
        // The auto button's selected state shows whether auto is on, so it must be cleared after
        // the second tap.
        assertFalse(room.findViewById(R.id.btn_operate_auto).isSelected());

        quit(room, QuitGameTipsDialog.class);
        JsonObject record = record();
        // The dialog to wait for depends on whether the game's record won any score.
        Class<? extends Fragment> result = record.get("gain_score").getAsInt() > 0 ? GameFinishStoreDialog.class : GameFinishFailureDialog.class;
        waitShown(room, result);
        // Both balances must move by exactly the record's totals.
        assertEquals(saved.get("now_gold").getAsInt() - record.get("cost_gold").getAsInt(), balance("now_gold"));
        assertEquals(saved.get("now_score").getAsInt() + record.get("gain_score").getAsInt(), balance("now_score"));
    }

    /** A room whose treasure-box activity is off: the box panel stays hidden when the game ends. */
    @Test
    public void inactiveTreasureBoxStaysHiddenAfterGame() throws Exception {
        synchronized (server.getState()) {
            // The seed's activity is deep-copied, so turning the box off here does not change the
            // seed. The copy is saved as the app's activity config before the room opens.
            JsonObject activity = server.getState().seed.getAsJsonObject("activity").deepCopy();
            activity.getAsJsonObject("box_activity").addProperty("status", 0);
            new ConfigModelImpl().saveActConfig(new Gson().fromJson(activity, ActConfigBean.class));
        }
        PushGameActivity room = enter(201);
        start(room);
        quit(room, QuitGameTipsDialog.class);
        Class<? extends Fragment> result = record().get("gain_score").getAsInt() > 0 ? GameFinishStoreDialog.class : GameFinishFailureDialog.class;
        waitShown(room, result);
        assertNotEquals(View.VISIBLE, room.findViewById(R.id.layout_box).getVisibility());
    }

    /** Diamond (cash) room, open in the seed: pushes cost diamonds and win cash; the result dialog's withdraw opens the JD card exchange. */
    @Test
    public void cashRoomWinLeadsToJdCardExchange() throws Exception {
        PushGameActivity room = enter(203);
        start(room);
        // In this room the record's cost_gold counts coins, so it goes 2, 3 and so on up to 12.
        // Pushing stops as soon as the record shows some cash won.
        for (int i = 2; i <= 12 && record().get("gain_cash").getAsDouble() == 0; i++) {
            // A fresh effectively-final copy of i is needed because the lambda below reads it.
            int pushed = i;
            room.findViewById(R.id.layout_operate_push).performClick();
            assertTrue(AppTestSupport.waitFor(() -> cost() == pushed));
        }
        double cash = record().get("gain_cash").getAsDouble();
        // If twelve coins win no cash, the test fails here.
        assertTrue(cash > 0);
        quit(room, QuitGameTipsDialog.class);
        GameFinishKgoldDialog result = waitShown(room, GameFinishKgoldDialog.class);
        // The diamond balance falls by the record's cost_gold, which the test takes as the
        // diamonds paid.
        assertEquals(saved.get("now_diamonds").getAsInt() - cost(), balance("now_diamonds"));
        synchronized (server.getState()) {
            // Cash is compared as a double within 0.001.
            assertEquals(saved.get("now_cash").getAsDouble() + cash, user.get("now_cash").getAsDouble(), 0.001);
        }
        result.getView().findViewById(R.id.layout_withdraw).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals("com.ql.prizeclaw.kgold.ExchangeJDCardActivity", next.getComponent().getClassName());
    }

    /** Too few diamonds: the push is refused (-2071) and the room offers the recharge. */
    @Test
    public void tooFewDiamondsOfferRecharge() throws Exception {
        synchronized (server.getState()) {
            // One diamond pays only the start's coin, which leaves 0, so the next push is the one
            // that gets refused.
            user.addProperty("now_diamonds", 1);
        }
        PushGameActivity room = enter(203);
        start(room);
        room.findViewById(R.id.layout_operate_push).performClick();
        waitShown(room, VpRechargeDialog.class);
        // The refused push adds nothing, so the record still shows the single start coin.
        assertEquals(1, cost());
        assertEquals(0, balance("now_diamonds"));
    }

    /** Hand-up: after a push the user keeps the machine for score, then cancels and plays on. */
    @Test
    public void handUpKeepsMachineAndCancelResumes() throws Exception {
        PushGameActivity room = enter(201);
        start(room);
        HandUpListGameDialog list = openHandUp(room);
        RecyclerView plans = findRecycler(list.getView());
        // The list shows two plans. Picking the first and then tapping the list's back button
        // sends the hand-up.
        assertTrue(AppTestSupport.waitFor(() -> plans.getChildCount() == 2));
        plans.getChildAt(0).performClick();
        list.getView().findViewById(R.id.btn_back).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_hand_up).getVisibility() == View.VISIBLE));
        synchronized (server.getState()) {
            // The expected score is the baseline plus the coins' won score minus the plan's 10.
            // keep_expire on the game and room status 4 mark the kept machine.
            assertEquals(saved.get("now_score").getAsInt() + record().get("gain_score").getAsInt() - 10, user.get("now_score").getAsInt());
            assertTrue(game().has("keep_expire"));
            assertEquals(4, server.getState().room(2, 201).get("status").getAsInt());
        }

        room.findViewById(R.id.layout_control_hand_up_body).performClick();
        // Tapping the hand-up body shows the cancel tip at once, without a server round trip;
        // tv_ok confirms the cancel.
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_cancel_hand_up_tips).getVisibility());
        room.findViewById(R.id.tv_ok).performClick();
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_control_key).getVisibility() == View.VISIBLE));
        synchronized (server.getState()) {
            assertFalse(game().has("keep_expire"));
            // After the cancel, keep_expire is gone and the room's status returns to 3.
            assertEquals(3, server.getState().room(2, 201).get("status").getAsInt());
        }
    }

    /** Hand-up costs score: too little is refused with the server's message, and the game goes on. */
    @Test
    public void handUpWithTooLittleScoreIsRefused() throws Exception {
        PushGameActivity room = enter(201);
        start(room);
        // after the start's coin, which may win score
        synchronized (server.getState()) {
            // 5 is below the 10 that the first plan cost in the hand-up test above.
            user.addProperty("now_score", 5);
        }
        HandUpListGameDialog list = openHandUp(room);
        RecyclerView plans = findRecycler(list.getView());
        assertTrue(AppTestSupport.waitFor(() -> plans.getChildCount() == 2));
        plans.getChildAt(0).performClick();
        list.getView().findViewById(R.id.btn_back).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (server.getState()) {
            assertFalse(game().has("keep_expire"));
        }
        // The refused hand-up leaves the score exactly where it was set.
        assertEquals(5, balance("now_score"));
    }

    /** Book machine: a roll ticket starts a game whose pushes cost no gold while its time runs, near its end the continue tip uses the next ticket, and quitting shows the book-machine result. */
    @Test
    public void bookMachineTicketsStartContinueAndFinish() throws Exception {
        synchronized (server.getState()) {
            // Two tickets, so the start and the continue can each use one.
            user.addProperty("roll_nums", 2);
        }
        PushGameActivity room = enter(201);
        TextView count = room.findViewById(R.id.tv_ticket_count);
        // The ticket counter must show the server's roll_nums before the machine is booked.
        assertTrue(AppTestSupport.waitFor(() -> "2".equals(count.getText().toString())));
        room.findViewById(R.id.layout_book_machine).performClick();
        waitShown(room, BookMachineTicketConsumeDialog.class).getView().findViewById(R.id.btn_next).performClick();
        // A ticket game carries a pushes count on the server, and the counter drops to 1 once the
        // first ticket is spent.
        assertTrue(AppTestSupport.waitFor(() -> game() != null && game().has("pushes") && "1".equals(count.getText().toString())));
        room.findViewById(R.id.layout_operate_push).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game().get("pushes").getAsInt() >= 2));
        synchronized (server.getState()) {
            assertEquals(1, game().get("use_roll").getAsInt());
            assertEquals(1, user.get("roll_nums").getAsInt());
            // While the ticket runs, pushes record no cost and the gold balance only gains.
            assertEquals(0, cost());
            assertEquals(saved.get("now_gold").getAsInt() + record().get("gain_gold").getAsInt(), balance("now_gold"));
        }

        // the ticket's 60 s run down to the last 20: the continue tip
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        // 41 s of the ticket's 60 leaves 19, inside the last 20, so the continue tip is up and its
        // next button spends the second ticket.
        waitShown(room, BookMachineAgainGameTipsDialog.class).getView().findViewById(R.id.btn_next).performClick();
        assertTrue(AppTestSupport.waitFor(() -> balance("roll_nums") == 0 && "0".equals(count.getText().toString())));

        // A book machine game has its own quit dialog and its own result dialog.
        quit(room, BookMachineFinishGameTipsDialog.class);
        waitShown(room, BookMachineFinishResultDialog.class);
        JsonObject record = record();
        // The final gold settles on the record's totals: the baseline minus cost_gold plus
        // gain_gold.
        assertEquals(saved.get("now_gold").getAsInt() - record.get("cost_gold").getAsInt() + record.get("gain_gold").getAsInt(), balance("now_gold"));
    }

    /** Without tickets the book machine offers the fast ticket recharge, and the server refuses a ticket start. */
    @Test
    public void bookMachineWithoutTicketsOffersRecharge() throws Exception {
        synchronized (server.getState()) {
            user.addProperty("roll_nums", 0);
        }
        PushGameActivity room = enter(201);
        // The book machine entry is visible even with no tickets.
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_book_machine).getVisibility() == View.VISIBLE));
        room.findViewById(R.id.layout_book_machine).performClick();
        waitShown(room, BookMachineTicketConsumeDialog.class).getView().findViewById(R.id.btn_next).performClick();
        waitShown(room, VpRechargeDialog.class);
        // The refused ticket start leaves no game on the server.
        assertNull(game());
    }

    /** Golden egg: once the game's coins reach the seed's count the server offers the egg; when its time runs out the prize is drawn and its gold paid, once. */
    @Test
    public void goldenEggPaysItsPrize() throws Exception {
        // The socket opens before the room so the room can join it; the server's socket count for
        // room 201 confirms the join.
        socket();
        PushGameActivity room = enter(201);
        assertTrue(AppTestSupport.waitFor(() -> server.getRoomSocketCount(201) > 0));
        start(room);
        // The coin count at which the server offers the egg comes from the seed.
        int eggAfter = server.getState().seed.getAsJsonObject("gold_egg").get("after_pushes").getAsInt();
        // The start gives 1 coin and each many-push adds 3, so pushed runs 4, 7, 10 and so on. A
        // batch is sent while the count before it is below the threshold. With a threshold of 10
        // that means batches at 4, 7 and 10, and the egg must stay hidden before each one.
        for (int pushed = 4; pushed - 3 < eggAfter; pushed += 3) {
            assertNotEquals(View.VISIBLE, room.findViewById(R.id.layout_golden_egg).getVisibility());
            // Each coin costs 10 gold, so after the batch that reaches pushed coins the cost is
            // pushed × 10.
            int expected = pushed * 10;
            room.findViewById(R.id.btn_push_many_coin).performClick();
            assertTrue(AppTestSupport.waitFor(() -> cost() == expected));
            Thread.sleep(1000);
        }
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.layout_golden_egg).getVisibility() == View.VISIBLE));
        // The egg's tick gauge, a layout with no background, is drawn.
        assertFalse(room.findViewById(R.id.iv_golden_egg_progress).willNotDraw());
        // Advancing the main looper 11 s runs out the egg's time, so the prize is drawn.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        TextView prize = room.findViewById(R.id.tv_golden_egg_prize_name);
        assertTrue(AppTestSupport.waitFor(() -> "金蛋大奖".equals(prize.getText().toString())));
        synchronized (server.getState()) {
            // The record marks the egg as paid with "award".
            assertEquals("award", record().get("gold_egg").getAsString());
        }
        // Gold is the baseline minus the coins paid, plus 50 for the prize counted once.
        assertEquals(saved.get("now_gold").getAsInt() - cost() + 50, balance("now_gold"));
    }

    /** Treasure box, winning tip and hero rank: ten coins fill the box, which pays its gold; a push that wins the seed's times its price
     *  brings the winning button (its message uploaded), whose dialog puts the game on the hero list; that lights the rank dot, and the rank opens for this room. */
    @Test
    public void treasureBoxWinningTipAndHeroRank() throws Exception {
        socket();
        synchronized (server.getState()) {
            // The seed's full activity config is saved into the app, with its box activity as
            // seeded, and the config is cached before the room opens.
            new ConfigModelImpl().saveActConfig(new Gson().fromJson(server.getState().seed.get("activity"), ActConfigBean.class));
            AppTestSupport.cacheConfig(server);
            // gold enough to push until a large win
            user.addProperty("now_gold", 2000);
        }
        PushGameActivity room = enter(201);
        // The hero rank entry is checked right after entering.
        assertEquals(View.VISIBLE, room.findViewById(R.id.layout_hero_rank).getVisibility());
        assertTrue(AppTestSupport.waitFor(() -> server.getRoomSocketCount(201) > 0));
        start(room);
        // Batches at 4, 7 and 10 bring the game to ten coins, which fills the box.
        for (int pushed = 4; pushed <= 10; pushed += 3) {
            int expected = pushed * 10;
            room.findViewById(R.id.btn_push_many_coin).performClick();
            assertTrue(AppTestSupport.waitFor(() -> cost() == expected));
            Thread.sleep(1000);
        }
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.iv_box_img_open).getVisibility() == View.VISIBLE));
        int before = balance("now_gold");
        room.findViewById(R.id.iv_box_img_open).performClick();
        // Opening the box pays 20 gold, and the record's process then starts again from 0.
        assertTrue(AppTestSupport.waitFor(() -> balance("now_gold") == before + 20));
        assertEquals(0, record().get("process").getAsInt());

        View award = room.findViewById(R.id.layout_click_check_award);
        // Up to 40 single pushes, each raising cost by 10, until a push wins enough to show the
        // winning button.
        for (int i = 0; i < 40 && award.getVisibility() != View.VISIBLE; i++) {
            int expected = cost() + 10;
            room.findViewById(R.id.layout_operate_push).performClick();
            assertTrue(AppTestSupport.waitFor(() -> cost() == expected));
        }
        assertTrue(AppTestSupport.waitFor(() -> award.getVisibility() == View.VISIBLE));
        // collections appearing on the server user shows that the winning message was uploaded.
        assertTrue(AppTestSupport.waitFor(() -> user.has("collections")));
        award.performClick();
        waitShown(room, GameWinningTipsDialog.class).getView().findViewById(R.id.iv_commit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> user.has("hero_records")));
        synchronized (server.getState()) {
            // The hero entry carries the same prid as the game's record.
            assertEquals(record().get("prid"), user.getAsJsonArray("hero_records").get(0).getAsJsonObject().get("prid"));
        }
        // Once it has been committed, the winning button is gone.
        assertEquals(View.GONE, award.getVisibility());

        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.view_hero_rank_tips_dot).getVisibility() == View.VISIBLE));
        room.findViewById(R.id.layout_hero_rank).performClick();
        // Tapping the rank clears the dot at once, before the rank page opens.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.view_hero_rank_tips_dot).getVisibility());
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals("com.ql.prizeclaw.webmodule.web.HeroRankActivity", next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // The page URL is the stub server's base URL plus h5/hero_rank, with this room's pmid
        // among its parameters.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "h5/hero_rank?") && url.contains("pmid=201"));
        // The rank activity must also build from that Intent.
        assertNotNull(Robolectric.buildActivity(com.ql.prizeclaw.webmodule.web.HeroRankActivity.class, next).setup().get());
    }

    /** The hand-up list opens once the first coin's answer has come. */
    private static HandUpListGameDialog openHandUp(PushGameActivity room) throws Exception {
        // Each poll taps hand-up again, because taps made before the first coin's answer do not
        // open the list.
        assertTrue(AppTestSupport.waitFor(() -> {
            if (shown(room, HandUpListGameDialog.class) != null) return true;
            room.findViewById(R.id.layout_hand_up).performClick();
            return false;
        }));
        return shown(room, HandUpListGameDialog.class);
    }

    /** The game socket as StartActivity opens it, on a fresh ImManager (an earlier test's app may hold the last one). */
    private void socket() throws InterruptedException {
        // The earlier connection is released and both URLs point at the stub server before connect
        // runs on the ImManager instance.
        AppTestSupport.releaseSocket();
        AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        ImManager.getInstance().connect();
    }

    private static RecyclerView findRecycler(View view) {
        // A depth-first search that returns the first RecyclerView found, or null if the tree has
        // none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
