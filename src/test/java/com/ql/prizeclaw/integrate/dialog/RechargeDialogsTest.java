package com.ql.prizeclaw.integrate.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.b.recharge.view.B_RechargeDialogActivity;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.dialog.ActivityLevelGiftNewDialog;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.integrate.activity.PayActivity;
import com.ql.prizeclaw.integrate.fragment.FastRechargeFragment;
import com.ql.prizeclaw.integrate.fragment.RechargeListFragment;
import com.ql.prizeclaw.integrate.fragment.SelectPayChannelFragment;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.invite.view.InviteShareActivityTest;
import com.ql.prizeclaw.mvp.model.entiy.ActivityLevelGiftInfo;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.playmodule.activity.WawaGameActivity;
import com.ql.prizeclaw.webmodule.web.WebGameRechargeActivity;
import com.ql.prizeclaw.webmodule.web.WebRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recharge dialogs as rooms and the B skin's recharge screen open them. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogsTest extends JobTest {

    private int giftUserStatus;

    @Before
    public void setUp() throws Exception {
        InviteShareActivityTest.cacheStartData();
        AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        ImManager.getInstance().addTimListener(RuntimeEnvironment.getApplication(), "stub_global_group");
        synchronized (server.getState()) {
            giftUserStatus = fishCharge().get("user_status").getAsInt();
        }
    }

    /** Runs before JobTest's @After, which closes the screens and puts the user back. */
    @After
    public void tearDown() {
        synchronized (server.getState()) {
            fishCharge().addProperty("user_status", giftUserStatus);
        }
    }

    private JsonObject fishCharge() {
        return server.getState().seed.getAsJsonObject("activity").getAsJsonObject("fish_charge");
    }

    private static <T> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The page of the recharge sheet that the screen shows, once its view is made, or null. */
    private static <T extends Fragment> T sheetPage(FragmentManager fm, Class<T> type) {
        VpRechargeDialog sheet = shown(fm, VpRechargeDialog.class);
        T page = sheet == null ? null : shown(sheet.getChildFragmentManager(), type);
        return page == null || page.getView() == null ? null : page;
    }

    /** Claw room 101, opened as the machine list opens it, once its info and the user's gold have come. */
    private WawaGameActivity enter() throws Exception {
        String shownGold;
        synchronized (server.getState()) {
            shownGold = user.get("now_gold").getAsString();
        }
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openWawaGame(list, 101);
        WawaGameActivity room = launch(WawaGameActivity.class, shadowOf(list).getNextStartedActivity());
        TextView info = room.findViewById(R.id.tv_room_info);
        TextView gold = room.findViewById(R.id.tv_player_gold);
        assertTrue(AppTestSupport.waitFor(() -> info.getText().length() > 0 && gold.getText().toString().equals(shownGold)));
        return room;
    }

    /** A room with too little gold: start is refused and the room offers a recharge. */
    private WawaGameActivity enterPoor() throws Exception {
        synchronized (server.getState()) {
            user.addProperty("now_gold", 5);
        }
        WawaGameActivity room = enter();
        room.findViewById(R.id.start_game_button).performClick();
        return room;
    }

    /** Recharge in a room: the recharge button opens the in-game recharge page, whose pay-way sheet pays, and the in-game close event closes it. */
    @Test
    public void roomRechargeButtonOpensGameRecharge() throws Exception {
        WawaGameActivity room = enter();
        room.findViewById(R.id.layout_recharge).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(WebGameRechargeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("extra_game_type", -2));
        WebGameRechargeActivity page = launch(WebGameRechargeActivity.class, intent);

        // A setting chosen on the web list opens the sheet on the page, not in the room.
        JsonObject setting;
        synchronized (server.getState()) {
            setting = server.getState().seed.getAsJsonObject("config").getAsJsonArray("pay_settings").get(0).getAsJsonObject().deepCopy();
        }
        EventProxy.post(new RechargeEvent("open_dialog_recharge_select_payway_dialog", new Gson().fromJson(setting, RechargeInfo.class)));
        assertTrue(AppTestSupport.waitFor(() -> sheetPage(page.getSupportFragmentManager(), SelectPayChannelFragment.class) != null));
        assertNull(shown(room.getSupportFragmentManager(), VpRechargeDialog.class));
        sheetPage(page.getSupportFragmentManager(), SelectPayChannelFragment.class).getView().findViewById(R.id.btn_back).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        EventProxy.post(new RechargeEvent("close_recharge_dialog_in_game"));
        assertTrue(page.isFinishing());
    }

    /** Fast recharge in a room: the chosen pay way (WeChat) decides the pay that the pay button opens, here the web pay. */
    @Test
    public void fastRechargeChosenWayLeadsToPay() throws Exception {
        WawaGameActivity room = enterPoor();
        assertTrue(AppTestSupport.waitFor(() -> sheetPage(room.getSupportFragmentManager(), FastRechargeFragment.class) != null));
        FastRechargeFragment fast = sheetPage(room.getSupportFragmentManager(), FastRechargeFragment.class);
        RecyclerView ways = fast.getView().findViewById(R.id.recycler_view2);
        assertTrue(AppTestSupport.waitFor(() -> ways.getChildCount() >= 2));
        // Alipay first, then WeChat.
        ways.getChildAt(1).performClick();
        fast.getView().findViewById(R.id.btn_back).performClick();
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertTrue(pay.getDataString(), pay.getDataString().contains("goid=g6&price=6"));
    }

    /** The first-charge gift in a room: its recharge button opens the pay-way sheet for the gift's setting, whose pay carries it. */
    @Test
    public void rechargeGiftOpensPayWay() throws Exception {
        synchronized (server.getState()) {
            fishCharge().addProperty("user_status", 1);
        }
        WawaGameActivity room = enterPoor();
        assertTrue(AppTestSupport.waitFor(() -> shown(room.getSupportFragmentManager(), ActivityRechargeGiftNewDialog.class) != null));
        ActivityRechargeGiftNewDialog gift = shown(room.getSupportFragmentManager(), ActivityRechargeGiftNewDialog.class);
        assertTrue(AppTestSupport.waitFor(() -> gift.getView() != null));
        gift.getView().findViewById(R.id.tv_recharge).performClick();
        assertTrue(AppTestSupport.waitFor(() -> sheetPage(room.getSupportFragmentManager(), SelectPayChannelFragment.class) != null));
        sheetPage(room.getSupportFragmentManager(), SelectPayChannelFragment.class).getView().findViewById(R.id.btn_back).performClick();
        RechargeInfo info = shadowOf(room).getNextStartedActivity().getParcelableExtra("extra_payway_selet_rechargeinfo");
        assertEquals(6, info.getPrice());
        assertEquals(120, info.getGold());
    }

    /** The B skin's recharge screen: an item of its recharge list opens the pay-way sheet for it. */
    @Test
    public void rechargeListItemOpensPayWay() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        B_RechargeDialogActivity.start(me);
        B_RechargeDialogActivity screen = launch(B_RechargeDialogActivity.class, shadowOf(me).getNextStartedActivity());
        assertTrue(AppTestSupport.waitFor(() -> shown(screen.getSupportFragmentManager(), RechargeListFragment.class) != null
                && ((RecyclerView) shown(screen.getSupportFragmentManager(), RechargeListFragment.class).getView().findViewById(R.id.recycler_view2)).getChildCount() > 0));
        ((RecyclerView) shown(screen.getSupportFragmentManager(), RechargeListFragment.class).getView().findViewById(R.id.recycler_view2)).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitFor(() -> sheetPage(screen.getSupportFragmentManager(), SelectPayChannelFragment.class) != null));
    }

    /** The level gift on the recharge page: shown only while on and not taken; its banner closes it. */
    @Test
    public void levelGiftShownOnlyWhenOpen() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openWebRecharge(main);
        WebRechargeActivity page = launch(WebRechargeActivity.class, shadowOf(main).getNextStartedActivity());
        // As the server answers it: on, but taken.
        page.showActivityLevelGift(new Gson().fromJson("{\"status\":1,\"user_status\":0}", ActivityLevelGiftInfo.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shown(page.getSupportFragmentManager(), ActivityLevelGiftNewDialog.class));

        page.showActivityLevelGift(new Gson().fromJson("{\"status\":1,\"user_status\":1}", ActivityLevelGiftInfo.class));
        assertTrue(AppTestSupport.waitFor(() -> shown(page.getSupportFragmentManager(), ActivityLevelGiftNewDialog.class) != null
                && shown(page.getSupportFragmentManager(), ActivityLevelGiftNewDialog.class).getView() != null));
        shown(page.getSupportFragmentManager(), ActivityLevelGiftNewDialog.class).getView().findViewById(R.id.iv_banner_img).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(page.getSupportFragmentManager(), ActivityLevelGiftNewDialog.class) == null));
    }
}
