/*
 * Runs PayActivity against the stub server's state. Most tests make a RechargeInfo from the first
 * pay_settings entry of the seed config, set a pay type, and open the page the way
 * IntentUtil.openPay does. They then check the PayActionEvent codes posted on EventBus, the latest
 * toast, and the user's gold, cash and orders as the server holds them. Here pay type 3 pays from
 * the cash balance on the server, 2 makes an Alipay order, and 1 makes a WeChat order. Server
 * state is only read or changed while holding a lock on server.getState().
 */
package com.ql.prizeclaw.integrate.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends JobTest {

    /**
     * The user's gold when the test starts; each test asserts it either grew by the setting's 60
     * or stayed the same.
     */
    private int gold;
    /**
     * Codes of the PayActionEvents this test receives, in arrival order.
     */
    private final List<String> payEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        synchronized (server.getState()) {
            gold = user.get("now_gold").getAsInt();
        }
        // Without registering, onPayAction never runs and payEvents stays empty, so every wait on
        // it would fail.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so that this instance stops collecting events once its test is over.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPayAction(PayActionEvent event) {
        payEvents.add(event.getCode());
    }

    /** The 6-yuan gold setting of the server's config, as the recharge list hands it on, paid by the given way. */
    private PayActivity pay(int paytype) throws Exception {
        // deepCopy gives Gson a detached copy, so the seed object the server keeps is never
        // touched outside the lock.
        JsonObject setting;
        synchronized (server.getState()) {
            setting = server.getState().seed.getAsJsonObject("config").getAsJsonArray("pay_settings").get(0).getAsJsonObject().deepCopy();
        }
        RechargeInfo info = new Gson().fromJson(setting, RechargeInfo.class);
        info.setPaytype(paytype);
        // A bare host Activity stands in for the recharge list; the intent that openPay starts on
        // it is taken from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openPay(host, info, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PayActivity activity = launch(PayActivity.class, intent);
        // PayActivity finishes itself once the pay attempt is settled, so returning after this
        // wait means the outcome events have been posted or are about to be.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        return activity;
    }

    @Test
    public void cashBalancePaysOnServer() throws Exception {
        synchronized (server.getState()) {
            // With 10 cash, a 6-yuan setting leaves 10 - 6 = 4 and adds the setting's 60 gold, as
            // asserted below.
            user.addProperty("now_cash", 10);
        }
        pay(3);
        assertTrue(AppTestSupport.waitFor(() -> payEvents.contains("recharge_recharge_success")));
        synchronized (server.getState()) {
            assertEquals(4.0, user.get("now_cash").getAsDouble(), 0.001);
            assertEquals(gold + 60, user.get("now_gold").getAsInt());
        }
    }

    @Test
    public void tooLittleCashFails() throws Exception {
        // The cash is left as seeded, which is too little for 6 yuan: the server refuses with
        // "余额不足" and gold is unchanged.
        pay(3);
        assertTrue(AppTestSupport.waitFor(() -> payEvents.contains("recharge_recharge_fail")));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        synchronized (server.getState()) {
            assertEquals(gold, user.get("now_gold").getAsInt());
        }
    }

    /** WeChat pay: the order is made, and WeChat's reply to WXPayEntryActivity makes the app ask orders/pay_status. */
    @Test
    public void wechatPayReplyAsksOrderStatus() throws Exception {
        // The pay() helper is not used because this page does not finish on its own; it waits for
        // WeChat's reply.
        JsonObject setting;
        synchronized (server.getState()) {
            setting = server.getState().seed.getAsJsonObject("config").getAsJsonArray("pay_settings").get(0).getAsJsonObject().deepCopy();
        }
        RechargeInfo info = new Gson().fromJson(setting, RechargeInfo.class);
        info.setPaytype(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openPay(host, info, true);
        PayActivity activity = launch(PayActivity.class, shadowOf(host).getNextStartedActivity());
        // No WeChat app takes the request: the page waits for WeChat's reply.
        assertTrue(AppTestSupport.waitFor(() -> {
            synchronized (server.getState()) {
                // The newest order having channel "wxpay" shows that the WeChat order was created
                // on the server.
                JsonArray list = StubState.list(user, "orders");
                return list.size() > 0 && "wxpay".equals(list.get(list.size() - 1).getAsJsonObject().get("channel").getAsString());
            }
        }));
        // and the page holds the order's answer, which WeChat's reply is checked against
        Field payBean = PayActivity.class.getDeclaredField("payBean");
        payBean.setAccessible(true);
        assertTrue(AppTestSupport.waitFor(() -> {
            try {
                return payBean.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        assertTrue(!activity.isFinishing());
        // A successful WeChat reply is delivered to WXPayEntryActivity through the wxReply helper;
        // that activity finishes as soon as it has handled it.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        com.ql.xfzww.wxapi.WXPayEntryActivity entry = Robolectric.buildActivity(com.ql.xfzww.wxapi.WXPayEntryActivity.class,
                com.ql.xfzww.wxapi.WXEntryActivityTest.wxReply(resp, com.ql.xfzww.wxapi.WXPayEntryActivity.class)).setup().get();
        assertTrue(entry.isFinishing());
        // The stand-in's order stays unpaid (status 0): a failure.
        assertTrue(AppTestSupport.waitFor(() -> payEvents.contains("recharge_recharge_fail")));
        // The status query answers 0, which the page treats as a failure: it finishes and shows
        // "未知错误：0" without adding any gold.
        assertTrue(activity.isFinishing());
        assertEquals("未知错误：0", ShadowToast.getTextOfLatestToast());
        synchronized (server.getState()) {
            assertEquals(gold, user.get("now_gold").getAsInt());
        }
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        // The order count before paying lets the test assert that exactly one order was added.
        int orders;
        synchronized (server.getState()) {
            orders = StubState.list(user, "orders").size();
        }
        pay(2);
        assertTrue(AppTestSupport.waitFor(() -> payEvents.contains("recharge_recharge_fail")));
        synchronized (server.getState()) {
            JsonArray list = StubState.list(user, "orders");
            assertEquals(orders + 1, list.size());
            JsonObject order = list.get(list.size() - 1).getAsJsonObject();
            assertEquals("alipay", order.get("channel").getAsString());
            // Status 0 means the Alipay order is unpaid, so the fail event is posted and gold
            // stays the same.
            assertEquals(0, order.get("status").getAsInt());
            assertEquals(gold, user.get("now_gold").getAsInt());
        }
    }
}
