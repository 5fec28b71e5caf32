package com.ql.prizeclaw.activity;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.store.detail.view.ProductDetailActivity;
import com.ql.prizeclaw.store.detail.view.ProductDetailActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCheckDetailActivityTest {

    private StubServer server;
    private JsonObject user;
    private JsonObject address;
    private int score;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        synchronized (server.getState()) {
            user = server.getState().userByUid(10001);
            score = user.get("now_score").getAsInt();
            // The user's default address, as the address screen leaves it.
            address = new JsonObject();
            address.addProperty("daid", server.getState().nextId());
            address.addProperty("is_prior", 1);
            address.addProperty("name", "张三");
            address.addProperty("phone", "13800000001");
            address.addProperty("province", "广东省");
            address.addProperty("city", "广州市");
            address.addProperty("district", "天河区");
            address.addProperty("address", "天河路1号");
            StubState.list(user, "addresses").add(address);
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            StubState.list(user, "addresses").remove(address);
            user.addProperty("now_score", score);
        }
    }

    /** Product 1 (500 score) from its detail screen to the checkout, as the user passes them. */
    private OrderCheckDetailActivity checkout() throws Exception {
        ProductDetailActivity detail = ProductDetailActivityTest.open(1);
        detail.findViewById(R.id.tv_ack).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        OrderCheckDetailActivity check = Robolectric.buildActivity(OrderCheckDetailActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> check.addressList != null);
        return check;
    }

    @Test
    public void exchangeTakesScoreAndPutsItemInBag() throws Exception {
        OrderCheckDetailActivity check = checkout();
        int bagSize;
        synchronized (server.getState()) {
            bagSize = StubState.list(user, "bag").size();
        }
        check.findViewById(R.id.btn_ack).performClick();
        assertTrue(AppTestSupport.waitFor(check::isFinishing));
        synchronized (server.getState()) {
            assertEquals(score - 500, user.get("now_score").getAsInt());
            JsonArray bag = StubState.list(user, "bag");
            assertEquals(bagSize + 1, bag.size());
            JsonObject item = bag.get(bag.size() - 1).getAsJsonObject();
            assertEquals(1, item.get("pid").getAsInt());
            assertEquals("天河路1号", item.get("detail_address").getAsString());
        }
    }

    @Test
    public void tooLittleScoreShowsServerMessage() throws Exception {
        OrderCheckDetailActivity check = checkout();
        synchronized (server.getState()) {
            // Spent elsewhere after the detail screen showed 1200.
            user.addProperty("now_score", 100);
        }
        check.findViewById(R.id.btn_ack).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(check.isFinishing());
        synchronized (server.getState()) {
            assertEquals(100, user.get("now_score").getAsInt());
        }
    }
}
