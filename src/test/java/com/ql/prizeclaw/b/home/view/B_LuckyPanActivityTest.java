/*
 * Robolectric test that reaches the lucky wheel through the me tab of the channel-2 home and
 * checks one day's spin against the server's balance. openFromMeTab starts from a bare Activity
 * and passes the Intent recorded by each step to the next launch: openExternalUrl, then the home,
 * then the me tab's fourth menu row, then the wheel. The test reads the gold first, spins, and
 * parses the prize toast into an amount. It then checks that the server's gold grew by exactly
 * that amount and that a second spin is refused.
 */
package com.ql.prizeclaw.b.home.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.main.view.B_Hw2_MainActivity;
import com.ql.prizeclaw.b.me.view.B_Hw2_MeFragment;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class B_LuckyPanActivityTest extends JobTest {

    /** The wheel, opened from the me tab of the Halloween skin 2 as a user does. */
    private B_LuckyPanActivity openFromMeTab() throws Exception {
        // The bare Activity is only a caller, so its shadow can record the Intent that
        // openExternalUrl starts.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // Channel id 2 is what leads to B_Hw2_MainActivity, as the launch on the next line
        // expects.
        IntentUtil.openExternalUrl(start, 2);
        B_Hw2_MainActivity main = launch(B_Hw2_MainActivity.class, shadowOf(start).getNextStartedActivity());
        main.findViewById(R.id.item_me).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found list back out.
        RecyclerView[] items = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment's view is null until it has been created, so a fragment that has been
                // added but not yet laid out is skipped.
                if (f instanceof B_Hw2_MeFragment && f.getView() != null) items[0] = f.getView().findViewById(R.id.recycler_view2);
            }
            // Four bound rows means the menu is complete; the wheel's entry is the row at index 3.
            return items[0] != null && items[0].getChildCount() == 4;
        }));
        items[0].getChildAt(3).performClick();
        // getNextStartedActivity takes the recorded Intent off the shadow, so it is read once and
        // kept for both the check and the launch.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(B_LuckyPanActivity.class.getName(), next.getComponent().getClassName());
        return launch(B_LuckyPanActivity.class, next);
    }

    /** Job: one free spin a day; the prize the wheel stops on is paid on the server. */
    @Test
    public void spinPaysItsPrizeOncePerDay() throws Exception {
        // This is the baseline: after the spin the expected balance is this value plus whatever
        // the toast says was won.
        int gold = user.get("now_gold").getAsInt();
        B_LuckyPanActivity pan = openFromMeTab();
        TextView count = pan.findViewById(R.id.tv_count_play);
        assertEquals("当前剩余抽奖次数：1次", count.getText().toString());
        // The user must have come before a spin is taken.
        assertTrue(AppTestSupport.waitFor(() -> {
            // Because the click sits inside the condition, every evaluation tries the spin again
            // until the count text shows 0.
            spinButton(pan).performClick();
            return "当前剩余抽奖次数：0次".contentEquals(count.getText());
        }));
        // The wheel turns for 4 s, then the prize: gold, or nothing.
        Pattern prize = Pattern.compile("恭喜获得 (\\d+) 金币|谢谢参与");
        // The null check comes first because Pattern.matcher throws on a null input.
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && prize.matcher(ShadowToast.getTextOfLatestToast()).matches()));
        Matcher won = prize.matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(won.matches());
        // Group 1 is null when the no-prize text matched. For example, a toast naming 30 gold
        // gives paid 30 and an expected balance of gold + 30.
        int paid = won.group(1) == null ? 0 : Integer.parseInt(won.group(1));
        // The user object is read while holding the server state's monitor, as every server read
        // in these tests does.
        synchronized (server.getState()) {
            assertEquals(gold + paid, user.get("now_gold").getAsInt());
        }
        // A second spin today is refused.
        spinButton(pan).performClick();
        // This is asserted straight after the click with no wait, so the refusal must be shown
        // during the click itself.
        assertEquals("抱歉，今天已使用完抽奖机会了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only direct children of luckpan_layout are scanned. The first TextView found is taken as the
     * spin button, and null is returned when there is none.
     */
    private static TextView spinButton(B_LuckyPanActivity pan) {
        ViewGroup wheel = pan.findViewById(R.id.luckpan_layout);
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof TextView) return (TextView) wheel.getChildAt(i);
        }
        return null;
    }
}
