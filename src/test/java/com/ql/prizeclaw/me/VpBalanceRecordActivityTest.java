/*
 * Checks the balance-record screen's tabs and headers against records the test adds to the seed
 * user's "flows" list on the stub server. setUp logs in and appends three records, each tagged
 * with the currency number of the tab that should show it (1, 2 and 4). tearDown removes those
 * same objects again. The tests read the first row of a tab by finding its
 * BalanceRecordListFragment through the tab's argument and laying out its RecyclerView by hand.
 * They also read the shared header, which changes with the selected page.
 */
package com.ql.prizeclaw.me;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubState;

import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpBalanceRecordActivityTest {

    /**
     * Gets the shared stub server before any test, so setUp can read its state.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    private JsonObject user;
    /**
     * Holds the added records so tearDown can remove exactly these objects from the list.
     */
    private final JsonObject[] records = new JsonObject[3];

    /** One gold income, one score spending and one cash income in the seed user's flows. */
    @Before
    public void setUp() throws Exception {
        StubState state = AppTestSupport.server().getState();
        AppTestSupport.login();
        user = state.userBySsid(AppTestSupport.SEED_SSID);
        // Record for the gold tab (currency 1): gold_type 2 shows up as an income, so it is
        // expected as "+30" with the gold unit.
        records[0] = record(1, "gold", "gold_type", 2, 30, "流水测试金币");
        // Record for the score tab (currency 2): score_type 1 shows up as spending, so it is
        // expected as "-80".
        records[1] = record(2, "score", "score_type", 1, 80, "流水测试积分");
        records[2] = record(4, "cash", "cash_type", 2, 12.5, "流水测试赏金");
        // The state's monitor is held while the shared list changes, as in every cleanup in these
        // tests.
        synchronized (state) {
            for (JsonObject record : records) StubState.list(user, "flows").add(record);
        }
    }

    @After
    public void tearDown() throws Exception {
        synchronized (AppTestSupport.server().getState()) {
            JsonArray flows = StubState.list(user, "flows");
            for (JsonObject record : records) flows.remove(record);
        }
    }

    /**
     * Builds one flow record: the currency picks the tab, the type field holds the income or
     * spending flag, and the named field holds the amount.
     */
    private static JsonObject record(int currency, String field, String type, int typeValue, double amount, String content) {
        JsonObject record = new JsonObject();
        record.addProperty("currency", currency);
        record.addProperty("content", content);
        // Unix seconds one hour ahead of now; the tests expect these records in row 0 of their
        // tabs.
        record.addProperty("create_time", System.currentTimeMillis() / 1000 + 3600);
        record.addProperty(type, typeValue);
        record.addProperty(field, amount);
        return record;
    }

    private VpBalanceRecordActivity open() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openBalanceRecord(me);
        VpBalanceRecordActivity activity = Robolectric.buildActivity(VpBalanceRecordActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_view);
        // The pager's adapter is set only after the screen has loaded, so this wait marks the tabs
        // as ready.
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        return activity;
    }

    /** The first row (title and amount) of the tab's list, once it has loaded. */
    private static String firstRow(VpBalanceRecordActivity activity, int recordType) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches the tab by the record type in its "extra_fragment_tag" argument, not by
            // pager position; for example, the fourth page is type 4.
            if (f instanceof BalanceRecordListFragment && f.getArguments().getInt("extra_fragment_tag") == recordType) {
                RecyclerView list = ((BalanceRecordListFragment) f).getRecyclerView();
                // Rows are created only during layout, so the list is measured and laid out at
                // 1080×1920 before row 0 is looked up.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
                // Returns null while the list is empty or row 0 lacks a title view; waitFor then
                // keeps polling.
                if (row == null || row.itemView.findViewById(R.id.tv_title) == null) return null;
                return ((TextView) row.itemView.findViewById(R.id.tv_title)).getText() + " "
                        + ((TextView) row.itemView.findViewById(R.id.tv_value)).getText();
            }
        }
        return null;
    }

    private static String header(Activity activity) {
        // The description and value of the header, joined by a space. The header shows the balance
        // for the selected page.
        return ((TextView) activity.findViewById(R.id.tv_desc)).getText() + " " + ((TextView) activity.findViewById(R.id.tv_value)).getText();
    }

    /** Job: the gold and score tabs list the server's records of each, under the matching balance. */
    @Test
    public void goldAndScoreTabsListTheirRecords() throws Exception {
        VpBalanceRecordActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_view);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(waitFor(() -> "流水测试金币 +30金币".equals(firstRow(activity, 1))));
        // The expected gold balance comes from the server's now_gold for the user, not from a
        // fixed number.
        assertTrue(waitFor(() -> ("金币余额 " + user.get("now_gold").getAsInt()).equals(header(activity))));

        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> "流水测试积分 -80积分".equals(firstRow(activity, 2))));
        assertTrue(waitFor(() -> ("积分余额 " + user.get("now_score").getAsInt()).equals(header(activity))));
    }

    /** Diamond and cash tabs are there for an SVIP user only. */
    @Test
    public void svipUserAlsoGetsDiamondAndCashTabs() throws Exception {
        // With the SVIP flag saved before launch, the screen builds four pages instead of two.
        AppControlManager.saveSvipStatus(1);
        VpBalanceRecordActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_view);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // The cash record's 12.5 is shown with its decimal and the yuan unit, and the header's
        // cash balance reads 0.
        assertTrue(waitFor(() -> "流水测试赏金 +12.5元".equals(firstRow(activity, 4))));
        assertTrue(waitFor(() -> "赏金余额（元） 0".equals(header(activity))));
    }
}
