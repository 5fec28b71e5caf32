/*
 * Checks the Me tab against the server. The header shows the user's nickname, code, gold and
 * score. Three rows of the tab's list start the welfare code, invite bind and bag screens. The bag
 * lists a goods entry that was put into the user's server bag before the test. Rows are reached by
 * adapter position and scrolled into view first, and the started intents are checked in order.
 */
package com.ql.prizeclaw.d.me.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.bag.view.D_BagActivity;
import com.ql.prizeclaw.d.invite.view.D_InviteBindActivity;
import com.ql.prizeclaw.d.main.view.D_Hw_AD_MainActivity;
import com.ql.prizeclaw.d.welfare.view.D_WelfareCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_MeFragmentTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // What an exchange in the store leaves in the seed user's bag.
        JsonObject goods = new JsonObject();
        goods.addProperty("poid", 9101);
        goods.addProperty("name", "万圣南瓜灯");
        goods.addProperty("status", 1);
        goods.addProperty("create_time", 1765929600);
        synchronized (server.getState()) {
            // Added under the state lock, the same lock the tests use for other server state.
            StubState.list(user, "bag").add(goods);
        }
    }

    /**
     * Depth-first walk of a view tree that gathers the text of every view with the given id; each
     * such view must be a TextView.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /** Me tab: the server's nickname, code, gold and score; its rows open welfare code, invite bind and the bag, which lists the server's bag. */
    @Test
    public void meTabShowsServersUserAndBagListsServersGoods() throws Exception {
        D_Hw_AD_MainActivity main = launch(D_Hw_AD_MainActivity.class, null);
        main.findViewById(R.id.item_me).performClick();
        TextView nickname = main.findViewById(R.id.tv_nickName);
        // The tab fills from the server, so the nickname is awaited; the other fields are then
        // read at once.
        assertTrue(AppTestSupport.waitFor(() -> "幸运玩家".contentEquals(nickname.getText())));
        assertEquals("ID：QL10001", ((TextView) main.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals("500", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("1200", ((TextView) main.findViewById(R.id.tv_score)).getText().toString());

        RecyclerView rows = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof D_MeFragment) rows = f.getView().findViewById(R.id.recycler_view2);
        }
        // Effectively final copy of rows for the lambda below.
        RecyclerView list = rows;
        String[] screens = {D_WelfareCodeActivity.class.getName(), D_InviteBindActivity.class.getName(), D_BagActivity.class.getName()};
        // Adapter positions are paired one to one with screens: 1 is welfare code, 2 is invite
        // bind, 5 is the bag.
        int[] positions = {1, 2, 5};
        for (int i = 0; i < positions.length; i++) {
            int position = positions[i];
            // Scrolling lets the RecyclerView lay out and bind the row, so a view holder for that
            // position can exist.
            rows.scrollToPosition(position);
            assertTrue(AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
            rows.findViewHolderForAdapterPosition(position).itemView.performClick();
            assertEquals(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The bag row's intent was already taken by getNextStartedActivity, so the bag is launched
        // with a new intent.
        D_BagActivity bag = launch(D_BagActivity.class, new Intent(main, D_BagActivity.class));
        assertTrue(AppTestSupport.waitFor(() -> {
            List<String> names = new ArrayList<>();
            // Searches the whole window, since the name can be in any list row.
            collect(bag.getWindow().getDecorView(), R.id.tv_product_name, names);
            return names.contains("万圣南瓜灯");
        }));
    }
}
