/*
 * Checks the cash flow screen against the test server's cash_records list for the logged-in user.
 * setUp empties that list, and each test then adds rows built by record. open starts the screen
 * through IntentUtil, builds it from the started intent and returns its list. Rows are read by
 * view id through text, but only after waitFor sees the expected child count, because the list
 * fills only once the server has answered.
 */
package com.ql.prizeclaw.kgold;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KryptonGoldBalanceRecordActivityTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // The shared user JSON is changed only while this test holds the server state's monitor,
        // the same lock the server needs before it can answer.
        synchronized (server.getState()) {
            // Cash that earlier tests won or paid is not this test's.
            user.add("cash_records", new JsonArray());
        }
    }

    /**
     * Builds one cash_records entry in the server's JSON shape. As showsIncomeAndSpending proves,
     * type 1 is shown as spending with a minus and type 2 as income with a plus. cash is stored
     * without a sign.
     */
    private static JsonObject record(int type, double cash, String content, long time) {
        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.addProperty("cash", cash);
        record.addProperty("content", content);
        record.addProperty("create_time", time);
        return record;
    }

    /** The cash flow screen as IntentUtil opens it (banner link), its list once loaded. */
    private RecyclerView open() {
        IntentUtil.openKryptonGoldBalanceRecord(RuntimeEnvironment.getApplication());
        // The intent is taken from the application's shadow, so the screen gets exactly the extras
        // IntentUtil put on it.
        Activity flow = Robolectric.buildActivity(KryptonGoldBalanceRecordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("现金流水", ((TextView) flow.findViewById(R.id.toolbar_title)).getText().toString());
        return flow.findViewById(R.id.recycler_view2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Cash flow: income with a plus, spending with a minus, newest first. */
    @Test
    public void showsIncomeAndSpending() throws Exception {
        synchronized (server.getState()) {
            // The rows are inserted oldest first, so a list shown in insertion order would fail
            // the checks below.
            StubState.list(user, "cash_records").add(record(2, 1.5, "推币机奖励", 1765929600));
            StubState.list(user, "cash_records").add(record(1, 50, "兑换50元京东卡", 1765933200));
        }
        RecyclerView list = open();
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 2));
        assertEquals("兑换50元京东卡", text(list.getChildAt(0), R.id.tv_title));
        // A whole amount keeps no decimal part: 50 is shown as -50元, while 1.5 keeps its fraction
        // as +1.5元.
        assertEquals("-50元", text(list.getChildAt(0), R.id.tv_value));
        assertEquals("推币机奖励", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("+1.5元", text(list.getChildAt(1), R.id.tv_value));
    }

    /** With no records the list says so. */
    @Test
    public void noRecordsShowsEmptyText() throws Exception {
        RecyclerView list = open();
        // The empty state is a single row too, so tv_des is what tells it apart from a single
        // record row.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.tv_des) != null));
        assertEquals("暂无现金流水", text(list.getChildAt(0), R.id.tv_des));
    }
}
