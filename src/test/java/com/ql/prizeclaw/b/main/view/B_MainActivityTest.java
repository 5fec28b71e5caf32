/*
 * Robolectric tests for the three B home skins, each opened through IntentUtil.openExternalUrl
 * with channel ids 1 to 3. open reads the target class from the recorded Intent and launches it,
 * so the test never names which home a channel builds. shown, hwPager and wwList find fragments
 * and wait until their lists have rows. The tests check three things: tab switching, that tapping
 * a machine starts the right game activity with its extras, and that the daily sign pays 20 gold
 * once and then reopens disabled.
 */
package com.ql.prizeclaw.b.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.game.activity.B_HalloweenGameActivity;
import com.ql.prizeclaw.b.game.activity.B_WawaGameActivity;
import com.ql.prizeclaw.b.home.view.B_OneTodaySignDialog;
import com.ql.prizeclaw.b.home.view.B_WaWaMachineListFragment;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class B_MainActivityTest extends JobTest {

    /** The skin's home screen, opened with the Intent that the start screen's openExternalUrl builds. */
    private B_BaseMainActivity open(int channelId) {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openExternalUrl(start, channelId);
        Intent intent = shadowOf(start).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends B_BaseMainActivity> cls = (Class<? extends B_BaseMainActivity>) shadowOf(intent).getIntentClass();
        return launch(cls, intent);
    }

    /**
     * Returns the first fragment of the class whose view exists, or null. Callers treat null as
     * "not shown yet" or "dismissed".
     */
    private static <T extends Fragment> T shown(B_BaseMainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }

    /** The Halloween home pager (B_Hw, B_Hw2) once the machine has come. */
    private static RollPagerView hwPager(B_BaseMainActivity main) throws InterruptedException {
        RollPagerView pager = main.findViewById(R.id.rpv_banner_img);
        // An adapter alone is not enough; at least one page must also be laid out as a child
        // before titles can be read from it.
        assertTrue(AppTestSupport.waitFor(() -> pager.getViewPager().getAdapter() != null && pager.getViewPager().getChildCount() > 0));
        return pager;
    }

    /** The claw home grid (B_Ww) once the machines have come. */
    private static RecyclerView wwList(B_BaseMainActivity main) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        // The assignment inside the condition keeps the list found in the same evaluation that saw
        // it had rows.
        assertTrue(AppTestSupport.waitFor(() -> shown(main, B_WaWaMachineListFragment.class) != null
                && (list[0] = shown(main, B_WaWaMachineListFragment.class).getRecyclerView()).getChildCount() > 0));
        return list[0];
    }

    /** Job: each B home opens with its tabs and lists the machines of the stand-in. */
    @Test
    public void homesShowTabsAndMachines() throws Exception {
        // These are the tab ids per skin in click order; skin 2 has no bag tab. Each click must
        // land on page (i + 1) mod length. For skin 2 the clicks give pages 1, 2, then 0, so the
        // home tab, clicked last, returns to page 0.
        int[][] tabs = {{R.id.item_store, R.id.item_bag, R.id.item_me, R.id.item_home},
                {R.id.item_store, R.id.item_me, R.id.item_home},
                {R.id.item_store, R.id.item_bag, R.id.item_me, R.id.item_home}};
        // skin serves both as the channel id and as index + 1 into tabs.
        for (int skin = 1; skin <= 3; skin++) {
            B_BaseMainActivity main = open(skin);
            if (skin == 3) {
                // Two claw machines of the server and three copies of the first.
                assertEquals(5, wwList(main).getAdapter().getItemCount());
                // Row 0 is the first of the server's machines, not one of the copies.
                assertEquals("小刺猬", ((TextView) wwList(main).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
            } else {
                // The one Halloween machine, one page a seat.
                View page = hwPager(main).getViewPager().getChildAt(0);
                assertEquals("万圣节捕鬼", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            }
            // vp_home is the ViewPager that the bottom tabs switch.
            ViewPager pager = main.findViewById(R.id.vp_home);
            for (int i = 0; i < tabs[skin - 1].length; i++) {
                main.findViewById(tabs[skin - 1][i]).performClick();
                assertEquals((i + 1) % tabs[skin - 1].length, pager.getCurrentItem());
            }
        }
    }

    /** Job: a tap on a machine opens its room (Halloween: the machine and the seat; claw: the machine). */
    @Test
    public void tapOnMachineOpensItsRoom() throws Exception {
        B_BaseMainActivity hw = open(1);
        RollPagerView pager = hwPager(hw);
        // Both events share this down time, which MotionEvent.obtain takes as the gesture's start.
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap with no movement on the first
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent[] next = new Intent[1];
        // The started Intent is polled for, because it is not required to exist right after the
        // touch events.
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(hw).getNextStartedActivity()) != null));
        assertEquals(B_HalloweenGameActivity.class.getName(), next[0].getComponent().getClassName());
        // The Halloween room receives both the machine id and the seat of the tapped page.
        assertEquals(401, next[0].getIntExtra("extra_push_game_pmid", 0));
        assertEquals(1, next[0].getIntExtra("extra_game_hw_location", 0));

        B_BaseMainActivity ww = open(3);
        wwList(ww).getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(ww).getNextStartedActivity()) != null));
        assertEquals(B_WawaGameActivity.class.getName(), next[0].getComponent().getClassName());
        // The claw room receives only the machine id.
        assertEquals(101, next[0].getIntExtra("extra_push_game_pmid", 0));
    }

    /** Job: the daily sign pops up on the home, gives 20 gold on the server, and is done for today. */
    @Test
    public void dailySignGivesGoldOncePerDay() throws Exception {
        // This is the baseline for the 20 gold the sign must add.
        int gold = user.get("now_gold").getAsInt();
        B_BaseMainActivity main = open(1);
        B_OneTodaySignDialog[] sign = new B_OneTodaySignDialog[1];
        // The dialog appears on its own when the home opens; nothing is clicked to show it.
        assertTrue(AppTestSupport.waitFor(() -> (sign[0] = shown(main, B_OneTodaySignDialog.class)) != null));
        sign[0].getView().findViewById(R.id.tv_clock).performClick();
        // The dialog closing is what signals that the sign request has finished.
        assertTrue(AppTestSupport.waitFor(() -> shown(main, B_OneTodaySignDialog.class) == null));
        assertEquals("恭喜获取20金币", ShadowToast.getTextOfLatestToast());
        synchronized (server.getState()) {
            assertEquals(gold + 20, user.get("now_gold").getAsInt());
        }
        // Signed today: the sign button of the home (beside the pager) opens the dialog with its button off.
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.vp_home).getParent();
        // Siblings of vp_home are scanned for layout_recharge, and every match is clicked.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() == R.id.layout_recharge) frame.getChildAt(i).performClick();
        }
        assertTrue(AppTestSupport.waitFor(() -> (sign[0] = shown(main, B_OneTodaySignDialog.class)) != null));
        TextView button = sign[0].getView().findViewById(R.id.tv_clock);
        assertNotNull(button);
        // Once the day is signed, the reopened dialog must show its button disabled with the
        // "already signed" string resource.
        assertFalse(button.isEnabled());
        assertEquals(main.getString(R.string.mb_dialog_daily_sign_has), button.getText().toString());
    }
}
