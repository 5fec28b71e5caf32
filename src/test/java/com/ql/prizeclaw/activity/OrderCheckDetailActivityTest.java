/*
 * Tests the store checkout screen on top of JobTest, which supplies the server and user fields
 * used here. setUp records the user's score and adds a default address, so the checkout has one to
 * show. It also notes product 3's remaining count, which tearDown writes back. Each test goes from
 * a product's detail screen through its confirm button to the checkout, confirms the exchange, and
 * checks the screen's outcome and the score, bag and phone the stub server recorded. Refusals are
 * checked by their toast, by the screen staying open and by an unchanged score.
 */
package com.ql.prizeclaw.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.dialog.StoreBindPhoneEditDialog;
import com.ql.prizeclaw.store.detail.view.ProductDetailActivity;
import com.ql.prizeclaw.store.detail.view.ProductDetailActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCheckDetailActivityTest extends JobTest {

    /**
     * The default address added in setUp; an exchange copies its detail, 天河路1号, into the bag item.
     */
    private JsonObject address;
    /**
     * Score at setUp; tests compare the final score against it minus the product's price.
     */
    private int score;
    private int bagSize;
    /**
     * Product 3's record and its remain count at setUp; tearDown writes that count back so the
     * next test starts with the same stock.
     */
    private JsonObject product3;
    private int remain3;

    @Before
    public void setUp() throws Exception {
        synchronized (server.getState()) {
            score = user.get("now_score").getAsInt();
            // The user's default address, as the address screen leaves it.
            address = new JsonObject();
            address.addProperty("daid", server.getState().nextId());
            // is_prior 1 makes this the default address.
            address.addProperty("is_prior", 1);
            address.addProperty("name", "张三");
            address.addProperty("phone", "13800000001");
            address.addProperty("province", "广东省");
            address.addProperty("city", "广州市");
            address.addProperty("district", "天河区");
            address.addProperty("address", "天河路1号");
            StubState.list(user, "addresses").add(address);
            bagSize = StubState.list(user, "bag").size();
            product3 = server.getState().select("products", "pid", 3).get(0);
            remain3 = product3.get("remain").getAsInt();
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            product3.addProperty("remain", remain3);
        }
    }

    /** Product 1 (500 score) from its detail screen to the checkout, as the user passes them. */
    private OrderCheckDetailActivity checkout() throws Exception {
        return checkout(1);
    }

    private OrderCheckDetailActivity checkout(int pid) throws Exception {
        ProductDetailActivity detail = ProductDetailActivityTest.open(pid);
        // The detail screen's tv_ack starts the checkout; building the checkout from that intent
        // keeps the chosen product.
        detail.findViewById(R.id.tv_ack).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        OrderCheckDetailActivity check = Robolectric.buildActivity(OrderCheckDetailActivity.class, intent).setup().get();
        // addressList is set once the address request has answered; waiting for it makes sure the
        // default address is loaded before any confirm.
        assertTrue(AppTestSupport.waitFor(() -> check.addressList != null));
        return check;
    }

    @Test
    public void exchangeTakesScoreAndPutsItemInBag() throws Exception {
        OrderCheckDetailActivity check = checkout();
        // The bag is counted again just before confirming, so the check measures only this
        // exchange.
        int bagSize;
        synchronized (server.getState()) {
            bagSize = StubState.list(user, "bag").size();
        }
        check.findViewById(R.id.btn_ack).performClick();
        // The checkout finishes itself once the exchange has gone through, so finishing is the
        // sign the request completed.
        assertTrue(AppTestSupport.waitFor(check::isFinishing));
        synchronized (server.getState()) {
            // Product 1 costs 500, so the score drops by exactly that.
            assertEquals(score - 500, user.get("now_score").getAsInt());
            JsonArray bag = StubState.list(user, "bag");
            assertEquals(bagSize + 1, bag.size());
            // The newest bag item is the last one; it carries the product id and the default
            // address's detail.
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
        // 积分不足 is the server's refusal text; it arrives asynchronously, so the toast is polled.
        assertTrue(AppTestSupport.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(check.isFinishing());
        synchronized (server.getState()) {
            // The refused exchange leaves the lowered score as it was.
            assertEquals(100, user.get("now_score").getAsInt());
        }
    }

    /** The phone field of the checkout's bind-phone row (the address rows have one too). */
    private static TextView phone(OrderCheckDetailActivity check) {
        // The search starts from layout_bind_phone, because a plain lookup of tv_phone could
        // return an address row's field.
        return check.findViewById(R.id.layout_bind_phone).findViewById(R.id.tv_phone);
    }

    /** Opens the bind-phone dialog and saves the phone typed into it. */
    private static void bindPhone(OrderCheckDetailActivity check, String number) throws InterruptedException {
        check.findViewById(R.id.layout_bind_phone).performClick();
        View[] dialog = new View[1];
        // Polls the fragment list until a shown StoreBindPhoneEditDialog that is not being removed
        // appears; if several match, the last one in the list is kept.
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : check.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoreBindPhoneEditDialog && f.getView() != null && !f.isRemoving()) dialog[0] = f.getView();
            }
            return dialog[0] != null;
        }));
        ((TextView) dialog[0].findViewById(R.id.et_phone)).setText(number);
        dialog[0].findViewById(R.id.btn_bind_phone).performClick();
    }

    /** Virtual goods (product 3, a phone top-up): the account's phone, changed in the bind dialog, gets the order. */
    @Test
    public void virtualGoodsGoToTheBoundPhone() throws Exception {
        OrderCheckDetailActivity check = checkout(3);
        // Before binding, the row shows 13800000001, the same number as the address added in
        // setUp.
        assertTrue(AppTestSupport.waitFor(() -> "13800000001".equals(phone(check).getText().toString())));
        bindPhone(check, "13912345678");
        // The row shows the new number as soon as the dialog saves, without waiting.
        assertEquals("13912345678", phone(check).getText().toString());
        check.findViewById(R.id.btn_ack).performClick();
        assertTrue(AppTestSupport.waitFor(check::isFinishing));
        synchronized (server.getState()) {
            // Product 3 costs 1000 score.
            assertEquals(score - 1000, user.get("now_score").getAsInt());
            JsonArray bag = StubState.list(user, "bag");
            JsonObject item = bag.get(bag.size() - 1).getAsJsonObject();
            assertEquals(3, item.get("pid").getAsInt());
            // The order carries the number bound in the dialog, not the address's phone.
            assertEquals("13912345678", item.get("phone").getAsString());
        }
    }

    /** An emptied phone is refused before any exchange. */
    @Test
    public void emptyPhoneIsRefused() throws Exception {
        OrderCheckDetailActivity check = checkout(3);
        // Waits until the row holds a phone, so that emptying it is a real change.
        assertTrue(AppTestSupport.waitFor(() -> phone(check).getText().length() > 0));
        bindPhone(check, "");
        check.findViewById(R.id.btn_ack).performClick();
        // The toast is checked without waiting, because the refusal happens on the screen before
        // any exchange request.
        assertEquals(check.getString(R.string.app_store_band_phone_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        synchronized (server.getState()) {
            // The score is unchanged, so no exchange reached the server.
            assertEquals(score, user.get("now_score").getAsInt());
        }
    }
}
