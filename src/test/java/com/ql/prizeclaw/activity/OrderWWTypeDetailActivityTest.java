/*
 * Robolectric tests for the detail screen of a doll won from a claw machine, where the user
 * confirms a delivery address. setUp adds an unconfirmed doll to the seed user's dolls list under
 * the server lock. open() reaches the screen through the bag tab and waits until both the address
 * list and the register status have loaded, so the click in each test comes after both loads. Each
 * test then clicks btn_ack and checks both the screen and the doll object held by the server.
 */
package com.ql.prizeclaw.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderWWTypeDetailActivityTest extends JobTest {

    private JsonObject doll;

    /** A doll that a catch left in the seed user's bag, still without an address. */
    @Before
    public void setUp() throws Exception {
        // The doll is built under the lock so the server answers no request while it is half made.
        synchronized (server.getState()) {
            doll = new JsonObject();
            // coid identifies the catch and also forms the order number: for example, id 12 gives
            // "WW12". poid is 0 here, the reverse of the store order test, which sets coid to 0.
            doll.addProperty("coid", server.getState().nextId());
            doll.addProperty("poid", 0);
            doll.addProperty("name", "抓中的小狐狸");
            doll.addProperty("status", 1);
            // A catch_order_status of 1 is the unconfirmed state; confirmedAddressShowsDelivery
            // expects the server to move it to 2, and noAddressIsRefused expects it to stay at 1.
            doll.addProperty("catch_order_status", 1);
            doll.addProperty("create_time", 1765929600);
            doll.addProperty("record_create_time", 1765929600);
            doll.addProperty("order_no", "WW" + doll.get("coid").getAsInt());
            StubState.list(user, "dolls").add(doll);
        }
    }

    /**
     * Index 1 and the name pick the doll out of the bag list.
     */
    private OrderWWTypeDetailActivity open() throws Exception {
        Intent intent = MainActivityBagTabTest.tapBagItem(1, "抓中的小狐狸");
        OrderWWTypeDetailActivity detail = Robolectric.buildActivity(OrderWWTypeDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_order_status);
        // Both conditions are needed: a non-null addressList shows the addresses were fetched, and
        // the register status shows that the doll's own data was.
        assertTrue(AppTestSupport.waitFor(() -> detail.addressList != null
                && detail.getString(R.string.app_product_status_register).equals(status.getText().toString())));
        return detail;
    }

    /**
     * Same helper as in the store order test, typed to this activity.
     */
    private static String text(OrderWWTypeDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** A won doll from the bag: the default address is confirmed, then the screen shows its delivery. */
    @Test
    public void confirmedAddressShowsDelivery() throws Exception {
        // The address is added before open(), so the screen's address fetch already finds it;
        // is_prior 1 is what marks it as the default.
        synchronized (server.getState()) {
            JsonObject address = new JsonObject();
            address.addProperty("daid", server.getState().nextId());
            address.addProperty("is_prior", 1);
            address.addProperty("name", "李四");
            address.addProperty("phone", "13700000000");
            address.addProperty("province", "广东省");
            address.addProperty("city", "深圳市");
            address.addProperty("district", "南山区");
            address.addProperty("address", "科技园2号");
            StubState.list(user, "addresses").add(address);
        }
        OrderWWTypeDetailActivity detail = open();
        // With a default address present, btn_ack commits that address for the doll.
        detail.findViewById(R.id.btn_ack).performClick();
        assertTrue(AppTestSupport.waitFor(() -> detail.getString(R.string.app_product_status_waite).equals(text(detail, R.id.tv_order_status))));
        assertEquals("收货人：李四", text(detail, R.id.tv_name));
        assertEquals("收货地址：广东省深圳市南山区科技园2号", text(detail, R.id.tv_addr));
        // After confirmation the same button switches to copying the order number.
        assertEquals(detail.getString(R.string.app_product_copy_order_number), text(detail, R.id.btn_ack));
        // The doll object on the server records the new status and the address's phone, which
        // shows the commit reached the server and not only the screen.
        synchronized (server.getState()) {
            assertEquals(2, doll.get("catch_order_status").getAsInt());
            assertEquals("13700000000", doll.get("phone").getAsString());
        }
    }

    /** Without an address the commit is refused, and the doll stays unconfirmed on the server. */
    @Test
    public void noAddressIsRefused() throws Exception {
        // No address is added before open() in this test.
        OrderWWTypeDetailActivity detail = open();
        detail.findViewById(R.id.btn_ack).performClick();
        // The refusal happens without a server round trip: the toast is already the latest one
        // right after the click, with no wait.
        assertEquals(detail.getString(R.string.app_tips_commit_addr), ShadowToast.getTextOfLatestToast());
        synchronized (server.getState()) {
            // The status is still 1 when read under the lock, so no commit was recorded.
            assertEquals(1, doll.get("catch_order_status").getAsInt());
        }
    }
}
