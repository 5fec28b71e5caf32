/*
 * Follows the store tab from its product list to a product's detail and on to the order check,
 * with names and score coming from the server. shownList finds the visible page's list each time
 * it is called, so it returns null until the store fragment and its page exist and can be polled
 * inside waitFor.
 */
package com.ql.prizeclaw.d.store.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.store.order.view.B_OrderCheckDetailActivity;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.main.view.D_Hw_AD_MainActivity;
import com.ql.prizeclaw.d.store.detail.D_ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_StoreListFragmentTest extends JobTest {

    /** The list of the store's shown group page, or null. */
    private static RecyclerView shownList(D_Hw_AD_MainActivity main) {
        // Only the pages of a D_StoreFragment are searched. getUserVisibleHint marks the pager
        // page in view, so lists of groups outside the screen are skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof D_StoreFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof D_StoreListFragment && page.getUserVisibleHint()) return ((D_StoreListFragment) page).getRecyclerView();
            }
        }
        return null;
    }

    /** Store tab: my score and the first group's products; a product opens its D detail, whose exchange goes on to the order check. */
    @Test
    public void storeProductOpensDetailAndExchangeGoesToOrder() throws Exception {
        D_Hw_AD_MainActivity main = launch(D_Hw_AD_MainActivity.class, null);
        main.findViewById(R.id.item_store).performClick();
        // Waits both for the page to exist and for its products to arrive.
        assertTrue(AppTestSupport.waitFor(() -> shownList(main) != null && shownList(main).getChildCount() > 0));
        assertEquals("毛绒小熊", ((TextView) shownList(main).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The score arrives separately from the list, so it is awaited on its own.
        assertTrue(AppTestSupport.waitFor(() -> "1200".contentEquals(((TextView) main.findViewById(R.id.tv_myscore)).getText())));

        shownList(main).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(D_ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        D_ProductDetailActivity detail = launch(D_ProductDetailActivity.class, intent);
        // The score text only needs to contain 1200, since the view can hold more text around the
        // number.
        assertTrue(AppTestSupport.waitFor(() -> "毛绒小熊".contentEquals(((TextView) detail.findViewById(R.id.tv_product_name)).getText())
                && ((TextView) detail.findViewById(R.id.tv_myScore)).getText().toString().contains("1200")));

        detail.findViewById(R.id.tv_ack).performClick();
        // The exchange button goes straight to the order check screen; no server change is checked
        // here.
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(B_OrderCheckDetailActivity.class.getName(), order.getComponent().getClassName());
    }
}
