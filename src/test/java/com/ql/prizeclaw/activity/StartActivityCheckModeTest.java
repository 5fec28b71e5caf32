package com.ql.prizeclaw.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.main.view.B_Hw_MainActivity;
import com.ql.prizeclaw.b.main.view.B_Ww_MainActivity;
import com.ql.prizeclaw.b.store.view.B_StoreFragment;
import com.ql.prizeclaw.manager.AppControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartActivityCheckModeTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // The server says the version is in review; the package is a market channel.
        System.setProperty("stubserver.is_review", "true");
        System.setProperty("walle.extra.isMarket", "1");
    }

    @After
    public void tearDown() {
        System.clearProperty("stubserver.is_review");
        System.clearProperty("walle.extra.isMarket");
        System.clearProperty("walle.extra.checkmode");
    }

    /** The screen that StartActivity opens once the user skips the countdown. */
    private String nextAfterStart() throws Exception {
        StartActivity start = launch(StartActivity.class, null);
        StartActivityTest.skip(start);
        Intent next = StartActivityTest.nextStarted(start);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Job: in review on a market channel the app turns check mode on and opens the channel's skin. */
    @Test
    public void checkModeOpensTheChannelsSkin() throws Exception {
        assertEquals(B_Hw_MainActivity.class.getName(), nextAfterStart());
        assertTrue(AppControlManager.isCheckMode());
        System.setProperty("walle.extra.checkmode", "3");
        assertEquals(B_Ww_MainActivity.class.getName(), nextAfterStart());
        // Not a market channel: the normal home, check mode off.
        System.clearProperty("walle.extra.isMarket");
        assertEquals(MainActivity.class.getName(), nextAfterStart());
        assertFalse(AppControlManager.isCheckMode());
    }

    /** In check mode the skin's store leaves out the virtual and digital groups. */
    @Test
    public void checkModeStoreTrimsVirtualGroups() throws Exception {
        assertEquals(B_Hw_MainActivity.class.getName(), nextAfterStart());
        B_Hw_MainActivity main = launch(B_Hw_MainActivity.class, null);
        main.findViewById(com.ql.prizeclaw.b.R.id.item_store).performClick();
        View[] store = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof B_StoreFragment) store[0] = f.getView();
            }
            return store[0] != null && ((ViewPager) store[0].findViewById(com.ql.prizeclaw.b.R.id.vp_view)).getAdapter() != null;
        }));
        ViewPager pager = store[0].findViewById(com.ql.prizeclaw.b.R.id.vp_view);
        // 热门, 公仔 and 虚拟 on the server; 虚拟 is left out.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("公仔", pager.getAdapter().getPageTitle(1).toString());
    }
}
