/*
 * Robolectric tests for the store-order detail screen, run against the stub server reached through
 * the inherited server field. setUp adds one order to the seed user's bag list while holding the
 * server state's lock. Each test opens the screen, waits for the fields that load asynchronously,
 * and then checks the text views, the clipboard and the latest toast. In its second half, the
 * first test changes the order object it added to the bag and expects the reopened screen to see
 * those changes without seeding anything new.
 */
package com.ql.prizeclaw.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderNormalDetailActivityTest extends JobTest {

    private JsonObject order;

    /** A store order in the seed user's bag as an exchange leaves it, waiting for delivery. */
    @Before
    public void setUp() throws Exception {
        // Holding the state's monitor keeps the stub server from answering requests while the
        // order is built and added.
        synchronized (server.getState()) {
            order = new JsonObject();
            // poid is the order's id and also makes the order number unique: for example, id 7
            // gives "SC7".
            int poid = server.getState().nextId();
            order.addProperty("poid", poid);
            order.addProperty("coid", 0);
            order.addProperty("name", "兑换的小熊");
            order.addProperty("status", 1);
            order.addProperty("virtual_type", 0);
            order.addProperty("create_time", 1765929600);
            order.addProperty("order_no", "SC" + poid);
            // The carrier fields stay empty until the first test fills them in to simulate
            // shipping.
            order.addProperty("delivery_type", "");
            order.addProperty("delivery_order_no", "");
            order.addProperty("user_name", "张三");
            order.addProperty("phone", "13800000001");
            order.addProperty("address", "广东省广州市天河区天河路1号");
            order.addProperty("detail_address", "天河路1号");
            StubState.list(user, "bag").add(order);
        }
    }

    /**
     * Reads a TextView's current text; the cast throws if the id belongs to a view of another
     * type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text of the clipboard's first item; the primary clip is null until something has
     * been copied, so call this only after a copy button was clicked.
     */
    private static String clipboard(Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A store order from the bag: its state and receiver, and the order number copied; once shipped, its logistics. */
    @Test
    public void showsOrderCopiesNumberThenLogistics() throws Exception {
        // The detail screen is built from the Intent that the bag tap produced, not from a
        // hand-made one, so it gets whatever extras the bag item supplies.
        Intent intent = MainActivityBagTabTest.tapBagItem(0, "兑换的小熊");
        OrderNormalDetailActivity detail = Robolectric.buildActivity(OrderNormalDetailActivity.class, intent).setup().get();
        String orderNo = order.get("order_no").getAsString();
        // The status arrives asynchronously, so waitFor polls until the status view shows the
        // waiting-for-delivery string before the other views are checked.
        assertTrue(AppTestSupport.waitFor(() -> detail.getString(R.string.app_product_status_waite).equals(text(detail, R.id.tv_order_status))));
        assertEquals("订单编号：" + orderNo, text(detail, R.id.tv_order_num));
        assertEquals("收货人：张三", text(detail, R.id.tv_name));
        assertEquals("收货地址：广东省广州市天河区天河路1号", text(detail, R.id.tv_addr));
        // With no waybill yet, btn_ack copies the order number and announces it in a toast.
        detail.findViewById(R.id.btn_ack).performClick();
        assertEquals(orderNo, clipboard(detail));
        assertEquals("订单编号 " + orderNo + " 已复制", ShadowToast.getTextOfLatestToast());

        // The shop ships it; the order opened again shows the carrier and copies the waybill number.
        synchronized (server.getState()) {
            // The changes go onto the same object that was added to the bag, under the lock, so
            // the next load sees status 2 with a carrier and a waybill.
            order.addProperty("status", 2);
            order.addProperty("delivery_type", "顺丰速运");
            order.addProperty("delivery_order_no", "SF1001");
        }
        // Robolectric records this launch instead of performing it, so the recorded Intent is
        // taken from the old activity and built into a fresh one.
        OrderNormalDetailActivity.start(detail, order.get("poid").getAsInt(), 0);
        OrderNormalDetailActivity shipped = Robolectric.buildActivity(OrderNormalDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waits on the carrier line, because it appears only after the reload has answered.
        assertTrue(AppTestSupport.waitFor(() -> "快递公司：顺丰速运".equals(text(shipped, R.id.tv_des_1))));
        assertEquals("快递单号：SF1001", text(shipped, R.id.tv_des_2));
        // Once the order is shipped, the same button copies the waybill number instead of the
        // order number.
        shipped.findViewById(R.id.btn_ack).performClick();
        assertEquals("SF1001", clipboard(shipped));
    }

    /** An order the server no longer knows (an old banner link): its message shows and nothing can be copied. */
    @Test
    public void unknownOrderShowsServerMessage() throws Exception {
        // A bare Activity serves only as a context that records the Intent which openOrderDetail
        // starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is reached through IntentUtil rather than through the bag, as a link from
        // outside the bag would reach it.
        IntentUtil.openOrderDetail(home, 999999, 0);
        OrderNormalDetailActivity detail = Robolectric.buildActivity(OrderNormalDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The check is that the latest toast becomes the loading message, which replaces the
        // server's message shown before.
        detail.findViewById(R.id.btn_ack).performClick();
        assertEquals(detail.getString(R.string.app_request_data_loading), ShadowToast.getTextOfLatestToast());
    }
}
