/*
 * Opens the link tester through its start method and waits until its list holds 31 rows. It then
 * lays the list out so that row 6 is bound, and checks that row's title and link. Finally it
 * checks that tapping the row starts the welfare code screen.
 */
package com.ql.prizeclaw.test;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestJumpActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** Job: the link tester lists its links, and tapping one jumps as a banner link would. */
    @Test
    public void tappedLinkJumps() throws Exception {
        AppTestSupport.login();
        AppTestSupport.resetTimeGuards();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        TestJumpActivity.start(me);
        TestJumpActivity activity = Robolectric.buildActivity(TestJumpActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.getRecyclerView();
        // The rows arrive asynchronously, so the count is polled rather than read once.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 31));
        // The list is measured and laid out by hand, 1080 by 20000 pixels, so rows through
        // position 6 get view holders; without layout findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View row = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("福利码", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("wawaji://code", ((TextView) row.findViewById(R.id.tv_uri)).getText().toString());
        row.performClick();
        assertEquals("com.ql.prizeclaw.me.welfare.view.WelfareCodeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
