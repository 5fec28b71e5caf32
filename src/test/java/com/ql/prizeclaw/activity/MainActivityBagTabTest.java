/*
 * Exercises the bag tab of MainActivity against the stub server. The test puts one store-goods
 * item and one doll into the seed user's state, opens the bag, and checks that page 0 lists the
 * goods and page 1 the doll. It then removes both again in a finally block. The helpers walk the
 * fragment and view trees to find the visible bag page, collect the product names it shows and
 * find the clickable row for a given name. tapBagItem is static and package-visible so that other
 * tests can get the intent a tapped row starts.
 */
package com.ql.prizeclaw.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.user.bag.MyBagFragment;
import com.ql.prizeclaw.user.bag.view.MyBagListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBagTabTest {

    /** Before the application starts: it sets up the list client with the API URL of that time. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Builds a bag entry keyed by either poid or coid: the chosen key gets id and the other gets
     * 0. For item("coid", 9002, "小刺猬"), poid is 0, coid is 9002 and order_no is T9002.
     */
    private static JsonObject item(String idKey, int id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("poid", idKey.equals("poid") ? id : 0);
        item.addProperty("coid", idKey.equals("coid") ? id : 0);
        item.addProperty("name", name);
        item.addProperty("status", 1);
        item.addProperty("catch_order_status", 1);
        item.addProperty("virtual_type", 0);
        item.addProperty("create_time", 1765929600);
        item.addProperty("record_create_time", 1765929600);
        item.addProperty("order_no", "T" + id);
        return item;
    }

    /** The product names that the bag's shown list page holds. */
    private static List<String> shownNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        // Only the bag page that is user-visible and has a view is searched, so names on the
        // pager's hidden page are left out.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MyBagFragment)) continue;
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof MyBagListFragment && page.getUserVisibleHint() && page.getView() != null) {
                    collect(page.getView(), names);
                }
            }
        }
        return names;
    }

    /**
     * Depth-first walk that adds the text of every tv_product_name view at or below the given
     * view, in child order.
     */
    private static void collect(View view, List<String> names) {
        if (view.getId() == R.id.tv_product_name) names.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), names);
        }
    }

    /** The bag row that shows the name, or null. */
    private static View row(View view, String name) {
        // On a match, climbs the parents until it reaches item_layout, the clickable row; the name
        // view has to sit inside such a row.
        if (view.getId() == R.id.tv_product_name && name.equals(((TextView) view).getText().toString())) {
            while (view.getId() != R.id.item_layout) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            // Returns the first match in child order, so with two rows of the same name the
            // earlier one is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From the start screen's MainActivity: the bag tab, its page (0 goods, 1 dolls), a tap on the named row; the intent it starts. */
    static Intent tapBagItem(int page, String name) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item_bag).performClick();
        // The bag sets its two tabs a moment after it is shown.
        assertTrue(AppTestSupport.waitFor(() -> bagPager(main) != null && bagPager(main).getAdapter() != null));
        bagPager(main).setCurrentItem(page);
        View[] found = new View[1];
        // isShown also requires the row to be on the page being shown, so a row found only on the
        // off-screen page is not clicked.
        assertTrue(AppTestSupport.waitFor(() -> (found[0] = row(main.getWindow().getDecorView(), name)) != null
                && found[0].isShown()));
        found[0].performClick();
        // The intent the row's click started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    private static ViewPager bagPager(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Takes the first MyBagFragment; its view must already exist, because getView() is
            // used without a null check.
            if (f instanceof MyBagFragment) return f.getView().findViewById(R.id.vp_view);
        }
        return null;
    }

    @Test
    public void bagTabListsStoreGoodsAndWonDolls() throws Exception {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login();
        JsonObject user = server.getState().userBySsid(AppTestSupport.SEED_SSID);
        JsonObject goods = item("poid", 9001, "毛绒小熊");
        JsonObject doll = item("coid", 9002, "小刺猬");
        // Both lists are changed under the state's lock; the finally block below restores them
        // even when an assertion fails.
        synchronized (server.getState()) {
            // What an exchange in the store and a catch leave in the seed user's bag.
            StubState.list(user, "bag").add(goods);
            StubState.list(user, "dolls").add(doll);
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.item_bag).performClick();
            // Page 0 is the first page shown, so the goods appear without moving the pager.
            assertTrue(AppTestSupport.waitFor(() -> shownNames(main).contains("毛绒小熊")));
            assertTrue(AppTestSupport.waitFor(() -> bagPager(main) != null));
            // Page 1 holds the dolls; shownNames counts its names only once it is the user-visible
            // page.
            bagPager(main).setCurrentItem(1);
            assertTrue(AppTestSupport.waitFor(() -> shownNames(main).contains("小刺猬")));
        } finally {
            synchronized (server.getState()) {
                // JsonArray.remove takes out the first element equal to the one added, leaving the
                // rest of each list as it was.
                StubState.list(user, "bag").remove(goods);
                StubState.list(user, "dolls").remove(doll);
            }
        }
    }
}
