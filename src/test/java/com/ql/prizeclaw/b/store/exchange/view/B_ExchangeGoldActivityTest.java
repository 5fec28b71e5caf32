/*
 * Robolectric test of the B gold exchange screen, started through B_ExchangeGoldActivity.start
 * from a bare activity. It waits for a score of 1200 and checks the captions of the first option
 * row. It then tries the second option, which costs more than the score, and expects a refusal.
 * Finally it exchanges the first option and checks, both on screen and on the server, that score
 * fell from 1200 to 200 and gold rose by 10, with the row marked as exchanged.
 */
package com.ql.prizeclaw.b.store.exchange.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class B_ExchangeGoldActivityTest extends JobTest {

    /** Job: 1000 score for 10 gold changes both balances on the server and on screen; 2000 with 1200 score is refused. */
    @Test
    public void exchangeChangesBothBalances() throws Exception {
        int gold = user.get("now_gold").getAsInt();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        B_ExchangeGoldActivity.start(from);
        B_ExchangeGoldActivity activity = launch(B_ExchangeGoldActivity.class, shadowOf(from).getNextStartedActivity());
        TextView score = activity.findViewById(R.id.tv_score);
        TextView goldText = activity.findViewById(R.id.tv_gold);
        // The loaded score of 1200 lies between the two options' prices: enough for 1000 but not
        // for 2000.
        assertTrue(AppTestSupport.waitFor(() -> "1200".contentEquals(score.getText())));
        RecyclerView options = activity.findViewById(R.id.recycler_view2);
        // A row reads "1000 积分 / 10 金币": it costs score and gives gold.
        View row = options.getChildAt(0);
        assertEquals("积分", label(row, R.id.tv_score));
        assertEquals("金币", label(row, R.id.tv_gold));

        // Too little score for the second option (2000 score): refused before any request.
        options.getChildAt(1).findViewById(R.id.layout_exchange).performClick();
        // This is asserted right after the click, with no wait.
        assertEquals("抱歉，未满足兑换资格", ShadowToast.getTextOfLatestToast());

        options.getChildAt(0).findViewById(R.id.layout_exchange).performClick();
        // 1200 − 1000 leaves 200, the value the screen must reach.
        assertTrue(AppTestSupport.waitFor(() -> "200".contentEquals(score.getText())));
        assertEquals(String.valueOf(gold + 10), goldText.getText().toString());
        synchronized (server.getState()) {
            assertEquals(200, user.get("now_score").getAsInt());
            assertEquals(gold + 10, user.get("now_gold").getAsInt());
        }
        // After the exchange, the row's button label changes to the "exchanged" text.
        assertEquals("已兑换", ((TextView) options.getChildAt(0).findViewById(R.id.layout_exchange)).getText().toString());
    }

    /** The caption under an amount of a row. */
    private static String label(View row, int amountId) {
        // The caption is taken as child 1 of the amount view's parent, so it depends on the amount
        // and its caption sharing that parent in that order.
        return ((TextView) ((ViewGroup) row.findViewById(amountId).getParent()).getChildAt(1)).getText().toString();
    }
}
