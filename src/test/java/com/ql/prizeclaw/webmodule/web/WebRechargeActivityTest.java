/*
 * Drives the recharge flow end to end under Robolectric against the local server from
 * AppTestSupport. openPayWaySheet starts WebRechargeActivity the way the app does, takes the first
 * WW.WWJump link from the server's recharge list page and dispatches it, then waits until a
 * VpRechargeDialog holds a SelectPayChannelFragment. Each test clicks that fragment's button,
 * checks the pay type in the Intent sent to PayActivity, launches PayActivity and waits for the
 * success or failure dialog. Server state is read and written inside blocks synchronized on the
 * state object, and every activity started through launch is destroyed after each test.
 */
package com.ql.prizeclaw.webmodule.web;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.activity.PayActivity;
import com.ql.prizeclaw.integrate.dialog.RechargeFailureDialog;
import com.ql.prizeclaw.integrate.dialog.RechargeSuccessDialog;
import com.ql.prizeclaw.integrate.dialog.VpRechargeDialog;
import com.ql.prizeclaw.integrate.fragment.SelectPayChannelFragment;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.BannerJumpManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.invite.view.InviteShareActivityTest;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebRechargeActivityTest {

    /**
     * Holds every activity started through launch so tearDown can destroy it; the plain activities
     * built inside helpers, such as main in openPayWaySheet, are not kept here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetTimeGuards();
        // Start data is cached again before each test, so a test does not inherit start data
        // cached under a config that another test changed.
        InviteShareActivityTest.cacheStartData();
    }

    /** Destroys what the test started, so that no page stays registered for pay events. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Only activities still alive are wound down, so a test that already destroyed one
            // does not send it through its lifecycle a second time.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /**
     * Returns the first attached fragment of the given type, or null when there is none, so
     * callers can poll for a dialog that appears asynchronously.
     */
    private static <T> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and fragment
        // managers are ready when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the recharge page as the main screen's recharge button does, and taps its first item (6元 60金币) as its page's WW.WWJump does. */
    private WebRechargeActivity openPayWaySheet() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openWebRecharge(main);
        WebRechargeActivity page = launch(WebRechargeActivity.class, shadowOf(main).getNextStartedActivity());
        // The recharge list page is fetched over HTTP, and the argument its first item passes to
        // WW.WWJump is read out of the HTML and dispatched as that tap would dispatch it.
        String html = new OkHttpClient().newCall(new Request.Builder().url(AppTestSupport.server().getBaseUrl() + "h5/recharge_list").build()).execute().body().string();
        Matcher link = Pattern.compile("WW\\.WWJump\\('([^']*)'\\)").matcher(html);
        assertTrue(link.find());
        // The link sits inside an HTML attribute, so its quotes arrive as &quot; and must become
        // real quotes before BannerJumpManager parses it.
        BannerJumpManager.dispatchBannerUrl(page, link.group(1).replace("&quot;", "\""));
        // The sheet and its nested fragment appear only after asynchronous work, so the wait lasts
        // until the nested fragment has a view whose button can be clicked.
        assertTrue(AppTestSupport.waitFor(() -> payWayPage(page) != null && payWayPage(page).getView() != null));
        return page;
    }

    private static SelectPayChannelFragment payWayPage(WebRechargeActivity page) {
        VpRechargeDialog sheet = shown(page.getSupportFragmentManager(), VpRechargeDialog.class);
        // The pay-way fragment is nested in the sheet, so it is looked up in the sheet's child
        // fragment manager; the result is null while either one is not yet attached.
        return sheet == null ? null : shown(sheet.getChildFragmentManager(), SelectPayChannelFragment.class);
    }

    /** Recharge: a chosen setting opens the pay-way sheet, paying runs PayActivity, a failed pay shows the failure dialog, whose retry pays again. */
    @Test
    public void payWaySheetPaysAndFailureOffersRetry() throws Exception {
        JsonArray orders;
        // The server's own thread changes this state, so every read takes the state's lock; the
        // same array object is read again after paying to count the new order.
        synchronized (AppTestSupport.server().getState()) {
            orders = StubState.list(AppTestSupport.server().getState().userByUid(10001), "orders");
        }
        int orderCount = orders.size();
        WebRechargeActivity page = openPayWaySheet();
        // Alipay is chosen first when both ways are on.
        payWayPage(page).getView().findViewById(R.id.btn_back).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The chosen setting travels to PayActivity as a RechargeInfo extra, and its pay type
        // shows which way the sheet picked.
        assertEquals(2, ((RechargeInfo) pay.getParcelableExtra("extra_payway_selet_rechargeinfo")).getPaytype());

        // The Alipay stand-in answers unpaid.
        launch(PayActivity.class, pay);
        assertTrue(AppTestSupport.waitFor(() -> shown(page.getSupportFragmentManager(), RechargeFailureDialog.class) != null));
        synchronized (AppTestSupport.server().getState()) {
            // Even the failed payment left one order on the server, so the array read earlier now
            // holds orderCount + 1 elements.
            assertEquals(orderCount + 1, orders.size());
        }
        // The failure dialog's button must start PayActivity again, which the retry checks below
        // look for.
        shown(page.getSupportFragmentManager(), RechargeFailureDialog.class).getView().findViewById(R.id.btn_back).performClick();
        Intent retry = shadowOf(page).getNextStartedActivity();
        assertNotNull(retry);
        assertEquals(PayActivity.class.getName(), retry.getComponent().getClassName());
    }

    /** A SVIP user whose cash covers the price pays from cash by default: gold credited, the success dialog shown. */
    @Test
    public void svipCashPayShowsSuccessDialog() throws Exception {
        JsonObject config = AppTestSupport.server().getState().seed.getAsJsonObject("config");
        JsonObject user = AppTestSupport.server().getState().userByUid(10001);
        // Gold and cash are saved before any change so the finally block can put them back
        // whatever the test's outcome.
        int gold = user.get("now_gold").getAsInt();
        double cash = user.get("now_cash").getAsDouble();
        try {
            synchronized (AppTestSupport.server().getState()) {
                // With is_kgold on and 10 cash the sheet defaults to paying from cash; start data
                // is cached again right after so the app sees the changed config.
                config.addProperty("is_kgold", 1);
                user.addProperty("now_cash", 10);
            }
            InviteShareActivityTest.cacheStartData();
            WebRechargeActivity page = openPayWaySheet();
            payWayPage(page).getView().findViewById(R.id.btn_back).performClick();
            Intent pay = shadowOf(page).getNextStartedActivity();
            assertEquals(3, ((RechargeInfo) pay.getParcelableExtra("extra_payway_selet_rechargeinfo")).getPaytype());
            launch(PayActivity.class, pay);
            assertTrue(AppTestSupport.waitFor(() -> shown(page.getSupportFragmentManager(), RechargeSuccessDialog.class) != null));
            // The first item costs 6 and gives 60 gold, so gold rises by 60 and cash falls from 10
            // to 4.0, compared as a double with a tolerance of 0.001.
            assertEquals(gold + 60, user.get("now_gold").getAsInt());
            assertEquals(4.0, user.get("now_cash").getAsDouble(), 0.001);
        } finally {
            // Config, cash and gold are restored under the lock and the SVIP status is cleared, so
            // later tests start from the default user.
            synchronized (AppTestSupport.server().getState()) {
                config.addProperty("is_kgold", 0);
                user.addProperty("now_cash", cash);
                user.addProperty("now_gold", gold);
            }
            AppControlManager.saveSvipStatus(0);
        }
    }
}
