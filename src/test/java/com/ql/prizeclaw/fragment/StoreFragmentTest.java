/*
 * Robolectric tests of the store tab against the stub server's seed data. openStore builds the
 * main activity, taps the store item and waits until the StoreFragment's view exists and its pager
 * has an adapter; shownList and shownProducts then read the rows of the page the pager shows. Two
 * tests change the shared server state while holding its lock, then put it back in finally so
 * later tests see the seed again.
 */
package com.ql.prizeclaw.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.commen.event.UpdateConfigEvent;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.store.detail.view.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest extends JobTest {

    private MainActivity main;
    private View store;

    /** The main screen with the store tab chosen, once the store's groups have come. */
    private void openStore() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_store).performClick();
        // The assignment inside the lambda keeps the view found by the last poll, so store is set
        // once waitFor succeeds.
        assertTrue(AppTestSupport.waitFor(() -> (store = storeView()) != null
                && ((ViewPager) store.findViewById(R.id.vp_view)).getAdapter() != null));
    }

    private View storeView() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreFragment) return f.getView();
        }
        return null;
    }

    /** The list of the store's shown group page, or null. */
    private RecyclerView shownList() {
        // Group pages are child fragments of StoreFragment; getUserVisibleHint picks the page the
        // pager is on.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof StoreFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof StoreListFragment && page.getUserVisibleHint()) return ((StoreListFragment) page).getRecyclerView();
            }
        }
        return null;
    }

    /** The product names on the store's shown page. */
    private List<String> shownProducts() {
        List<String> names = new ArrayList<>();
        RecyclerView rv = shownList();
        // The null check in the loop condition turns a missing list into an empty name list, so
        // callers polling through waitFor retry instead of throwing.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Store tab: my score, the store banner, the groups as tabs, each group's products; a tap opens the product. */
    @Test
    public void storeTabShowsGroupsProductsAndOpensDetail() throws Exception {
        openStore();
        ViewPager pager = store.findViewById(R.id.vp_view);
        // One page per store group on the server; page 1's title is the second group's name.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("公仔", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(AppTestSupport.waitFor(() -> shownProducts().contains("毛绒小熊")));
        assertTrue(AppTestSupport.waitFor(() -> "1200".equals(((TextView) store.findViewById(R.id.tv_myscore)).getText().toString())));
        // One store banner (classify 3) shows as a still image.
        assertTrue(AppTestSupport.waitFor(() -> store.findViewById(R.id.iv_banner_img).getVisibility() == View.VISIBLE));

        // Turning the page shows another list page whose products load on their own, so its rows
        // are polled again.
        pager.setCurrentItem(1);
        assertTrue(AppTestSupport.waitFor(() -> shownProducts().equals(Arrays.asList("小刺猬公仔"))));
        shownList().getChildAt(0).performClick();
        // The started intent is read straight away, with no wait, because the row's click starts
        // the detail screen inside performClick.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A reload that brings a second store banner shows the rolling pager in place of the still image. */
    @Test
    public void secondBannerOnReloadHidesStillImage() throws Exception {
        // This array is the seed's own, not a copy, so adding to it changes what the server
        // answers.
        JsonArray banners = server.getState().seed.getAsJsonArray("banners");
        // A copy of an existing banner entry with a new bid 5 gives the store a second banner of
        // the same kind.
        JsonObject second = banners.get(2).getAsJsonObject().deepCopy();
        second.addProperty("bid", 5);
        try {
            openStore();
            assertTrue(AppTestSupport.waitFor(() -> store.findViewById(R.id.iv_banner_img).getVisibility() == View.VISIBLE));
            // Writes to the shared state are made while holding its monitor, the same lock the
            // other tests take.
            synchronized (server.getState()) {
                banners.add(second);
            }
            // As the main screen does once its config has come.
            EventProxy.post(new UpdateConfigEvent("config_refresh_load_local"));
            // With two banners the rolling pager shows and the still image is hidden.
            assertTrue(AppTestSupport.waitFor(() -> store.findViewById(R.id.rpv_banner_img).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, store.findViewById(R.id.iv_banner_img).getVisibility());
        } finally {
            synchronized (server.getState()) {
                // The copy is removed whether or not the assertions passed, leaving the seed's
                // banners as they were.
                banners.remove(second);
            }
        }
    }

    /** A score of a million or more shows as 999999+. */
    @Test
    public void bigScoreIsCapped() throws Exception {
        JsonObject user = server.getState().userByUid(10001);
        // The old score is read under the same lock as the change, so finally puts back exactly
        // that value.
        int score;
        synchronized (server.getState()) {
            score = user.get("now_score").getAsInt();
            user.addProperty("now_score", 1234567);
        }
        try {
            openStore();
            // Example: 1234567 is a million or more, so the score reads 999999+ rather than the
            // number.
            assertTrue(AppTestSupport.waitFor(() -> "999999+".equals(((TextView) store.findViewById(R.id.tv_myscore)).getText().toString())));
        } finally {
            synchronized (server.getState()) {
                user.addProperty("now_score", score);
            }
        }
    }
}
