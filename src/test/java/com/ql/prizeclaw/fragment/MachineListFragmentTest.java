/*
 * Robolectric test of the machine list on the home tab, logged in as the seed user against the
 * stub server. setUp builds the main activity and polls shownList until a visible game-type page
 * has bound its rooms. The tests then read the titles of the laid-out rows or tap one row and wait
 * for the dialog it should show.
 */
package com.ql.prizeclaw.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.playmodule.dialog.MaintainMachineTipsDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineListFragmentTest {

    private MachineListFragment list;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Logging in before the main activity is built lets it start with the saved user.
        AppTestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's first game-type page, once its rooms have come.
        assertTrue(AppTestSupport.waitFor(() -> (list = shownList(main)) != null));
    }

    /**
     * The search goes two levels deep: the activity's fragments to reach MachineFragment, then
     * that fragment's child pages; getUserVisibleHint picks the page the pager shows, and the
     * child-count check keeps returning null until rooms are bound, so setUp's waitFor keeps
     * polling.
     */
    private static MachineListFragment shownList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MachineFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof MachineListFragment && page.getUserVisibleHint()
                            && ((MachineListFragment) page).getRecyclerView().getChildCount() > 0) {
                        return (MachineListFragment) page;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only rows attached as child views are read, in on-screen order, so a room never laid out
     * would be missing from the list.
     */
    private List<String> titles() {
        RecyclerView rv = list.getRecyclerView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The config shows every game type; the pusher tab comes first, with all its rooms. */
    @Test
    public void showsTheServersPusherRooms() {
        assertEquals(Arrays.asList("金币推推乐", "钻石推币机", "钻石推推乐"), titles());
    }

    @Test
    public void tapOnMachineInMaintenanceShowsMaintenanceDialog() throws Exception {
        // 钻石推币机 (pmid 202) is in maintenance on the server.
        list.getRecyclerView().getChildAt(1).performClick();
        // The dialog is looked up in the list page's own fragment manager, and a non-null view
        // means it has been shown, not only added.
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : list.getFragmentManager().getFragments()) {
                if (f instanceof MaintainMachineTipsDialog && f.getView() != null) return true;
            }
            // Returning false here makes waitFor poll again.
            return false;
        }));
    }
}
