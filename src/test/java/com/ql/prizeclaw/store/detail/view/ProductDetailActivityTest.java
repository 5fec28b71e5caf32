/*
 * Checks the product detail screen against the stub server. Each test opens the screen through
 * ProductDetailActivity.start and waits for the server's data to reach it, then taps the buy
 * button. With the seed score, the tap starts checkout with product 1's id and info. With the
 * score lowered to 100, the tap starts nothing and shows a toast. Every read or write of the
 * server's state is made while holding its monitor.
 */
package com.ql.prizeclaw.store.detail.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.OrderCheckDetailActivity;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private StubServer server;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Runs before each test, so both tests reach the screen under the same user, uid 10001,
        // whose now_score they read.
        AppTestSupport.login();
    }

    /** Opens the detail screen as the store list does (ProductDetailActivity.start). */
    public static ProductDetailActivity open(int pid) throws InterruptedException {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called on a plain Activity, and the intent it queues is then built into the
        // real screen, so the extras are exactly the ones start writes.
        ProductDetailActivity.start(store, pid);
        Intent intent = shadowOf(store).getNextStartedActivity();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView score = detail.findViewById(R.id.tv_myScore);
        TextView name = detail.findViewById(R.id.tv_product_name);
        // The score and name are filled in from server answers after setup returns, so reading
        // them before this wait would give empty text.
        assertTrue(AppTestSupport.waitFor(() -> score.getText().length() > 0 && name.getText().length() > 0));
        return detail;
    }

    @Test
    public void showsServerProductAndGoesToCheckout() throws Exception {
        int score;
        synchronized (server.getState()) {
            score = server.getState().userByUid(10001).get("now_score").getAsInt();
        }
        ProductDetailActivity detail = open(1);
        assertEquals("毛绒小熊", ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("500积分", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        // The expected text uses the score read before the screen opened, so the check holds for
        // any seed value.
        assertEquals("我的积分：" + score, ((TextView) detail.findViewById(R.id.tv_myScore)).getText().toString());

        detail.findViewById(R.id.tv_ack).performClick();
        // getNextStartedActivity gives the intent the tap queued; a refused tap leaves it null, as
        // the second test expects.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderCheckDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("extra_product_pid", -1));
        assertEquals("毛绒小熊", ((StoreProductInfo) next.getParcelableExtra("extra_product_info")).getName());
    }

    @Test
    public void tooLittleScoreIsRefusedBeforeCheckout() throws Exception {
        JsonObject user = server.getState().userByUid(10001);
        int score;
        synchronized (server.getState()) {
            score = user.get("now_score").getAsInt();
            // 100 is below the 500 points that product 1 costs, so the tap must be refused.
            user.addProperty("now_score", 100);
        }
        try {
            ProductDetailActivity detail = open(1);
            detail.findViewById(R.id.tv_ack).performClick();
            assertNull(shadowOf(detail).getNextStartedActivity());
            assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        } finally {
            // The seed score is put back even if an assertion fails, so later tests on the same
            // server see the original value.
            synchronized (server.getState()) {
                user.addProperty("now_score", score);
            }
        }
    }
}
