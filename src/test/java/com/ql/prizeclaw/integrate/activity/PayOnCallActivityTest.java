/*
 * Tests the pay return deep link handled by PayOnCallActivity, both after an external web pay
 * started by RechargePayManager and when the link is opened directly. Unlike the JobTest classes,
 * it starts the stub server once per class and logs in before each test. Three subscribers add
 * balance, recharge and ticket event codes to one list in arrival order, so the assertions check
 * both which events were posted and their order. openLink resolves the link through the package
 * manager to prove the manifest routes it, and keeps each controller so close can run the rest of
 * the lifecycle.
 */
package com.ql.prizeclaw.integrate.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.commen.event.BookMachineTicketChangeEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.integrate.manager.RechargePayManager;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayOnCallActivityTest {

    /**
     * Shared by the three subscribers; ticket entries are written as code:flag.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        // A logged-in user is needed before each test, since the web pay URL carries the session's
        // ssid.
        AppTestSupport.login();
        // Registration is what lets the three @Subscribe methods below feed the events list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBalance(UserBalanceChangeEvent event) {
        events.add(event.getCode());
    }

    @Subscribe
    public void onRecharge(RechargeEvent event) {
        events.add(event.getCode());
    }

    @Subscribe
    public void onTicket(BookMachineTicketChangeEvent event) {
        // For example, a flag of 2 is recorded as
        // "game_use_book_machine_ticket_recharge_change:2".
        events.add(event.getCode() + ":" + event.getTicket_use_flag());
    }

    /** Opens the deep link as Android does: the manifest's filter picks the page. */
    private final List<ActivityController<PayOnCallActivity>> opened = new ArrayList<>();

    private PayOnCallActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with the same action, category and URI that a browser would use proves that
        // the manifest's intent filter sends this link to PayOnCallActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(PayOnCallActivity.class.getName(), target.activityInfo.name);
        // setup runs create, start and resume; the controller is kept so close can later pause,
        // stop and destroy the same instance.
        ActivityController<PayOnCallActivity> controller = Robolectric.buildActivity(PayOnCallActivity.class, view).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The page finished itself on resume; the system now destroys it. */
    private void close(PayOnCallActivity activity) {
        for (ActivityController<PayOnCallActivity> c : opened) {
            // Matched by identity, so only the controller of the given activity runs its remaining
            // lifecycle steps.
            if (c.get() == activity) c.pause().stop().destroy();
        }
    }

    /** External web pay: the recharge's web pay page, and its return to the app through PayOnCallActivity. */
    @Test
    public void externalWebPayReturnsThroughDeepLink() throws Exception {
        JsonObject setting;
        synchronized (AppTestSupport.server().getState()) {
            setting = AppTestSupport.server().getState().seed.getAsJsonObject("config").getAsJsonArray("pay_settings").get(0).getAsJsonObject().deepCopy();
        }
        RechargeInfo info = new Gson().fromJson(setting, RechargeInfo.class);
        info.setPaytype(1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The host's fragment manager and the host itself are handed to the manager, which starts
        // the browser intent from that host.
        RechargePayManager manager = new RechargePayManager(host.getSupportFragmentManager(), host, "PayOnCallActivityTest", -2);
        manager.setCurrentTag("PayOnCallActivityTest");
        manager.openPayPage(info, new RechargeConfig("PayOnCallActivityTest"));
        // For pay type 1 the pay page is opened in a browser: an ACTION_VIEW intent whose URL
        // carries the session ssid and the setting's goid.
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppTestSupport.SEED_SSID, browser.getData().getQueryParameter("ssid"));
        assertEquals(String.valueOf(info.getGoid()), browser.getData().getQueryParameter("goid"));

        // The browser loads the page; the stand-in's pay page answers unpaid and sends the user back.
        String back;
        // Redirects are not followed, so the Location header, which holds the deep link back into
        // the app, can be read. try-with-resources closes the response.
        try (Response page = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(browser.getDataString()).build()).execute()) {
            back = page.header("Location");
        }
        // The returned link goes through the same manifest routing as any deep link, and the page
        // has finished by the time setup returns.
        PayOnCallActivity activity = openLink(back);
        assertTrue(activity.isFinishing());
        close(activity);
        // The open event from openPayPage comes first, then the return's balance update and the
        // in-game close; no ticket event appears.
        assertEquals(Arrays.asList("open_recharge_page", "update_user_balance_data", "close_recharge_dialog_in_game"), events);
    }

    /** A paid return with a ticket flag of 1 or 2 posts the ticket change; unreadable values count as 0. */
    @Test
    public void paidReturnWithTicketFlagPostsTicketChange() {
        // pay_result=1 with ticket_flag=2 puts the ticket change, flag 2, between the balance
        // update and the close.
        close(openLink("xfzww://pay_oncall?pay_result=1&ticket_flag=2"));
        assertEquals(Arrays.asList("update_user_balance_data", "game_use_book_machine_ticket_recharge_change:2", "close_recharge_dialog_in_game"), events);
        // Cleared so that the second link's events are checked on their own.
        events.clear();
        // "x2" is not a number, so it counts as 0 and no ticket event is posted; the bare "oops"
        // parameter must not break parsing.
        close(openLink("xfzww://pay_oncall?pay_result=1&ticket_flag=x2&oops"));
        assertEquals(Arrays.asList("update_user_balance_data", "close_recharge_dialog_in_game"), events);
    }
}
