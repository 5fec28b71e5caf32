/*
 * Opens the D skin's home through IntentUtil.openExternalUrl and checks its entries against the
 * server: the Halloween machine list and a card tap into the room, the daily sign, the rank page
 * with its rule dialog, and the invite page. openHome is the shared first step and waits until the
 * list fragment's RecyclerView has children. list and dialog search the fragment managers each
 * time they are called, so they return null until the view or dialog exists and can be polled
 * inside waitFor.
 */
package com.ql.prizeclaw.d.home.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.game.view.D_HalloweenGameActivity;
import com.ql.prizeclaw.d.invite.view.D_InviteActivity;
import com.ql.prizeclaw.d.main.view.D_Hw_AD_MainActivity;
import com.ql.prizeclaw.d.rank.view.D_RankActivity;
import com.ql.prizeclaw.d.rank.view.D_RankingRuleDialog;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_MachineHWListFragmentTest extends JobTest {

    /**
     * Server gold from before the test, for the sign reward check.
     */
    private int gold;

    @Before
    public void setUp() throws Exception {
        gold = user.get("now_gold").getAsInt();
    }

    /** The D skin's home as check mode 8 opens it, once its Halloween list has come. */
    private D_Hw_AD_MainActivity openHome() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openExternalUrl(start, 8);
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The mode-8 open must start this main activity.
        assertEquals(D_Hw_AD_MainActivity.class.getName(), intent.getComponent().getClassName());
        D_Hw_AD_MainActivity main = launch(D_Hw_AD_MainActivity.class, intent);
        // Both checks are needed: the fragment may not have been added yet, and its list fills
        // only after the server answers.
        assertTrue(AppTestSupport.waitFor(() -> list(main) != null && list(main).getChildCount() > 0));
        return main;
    }

    /**
     * RecyclerView of the first D_MachineHWListFragment among the activity's top-level fragments,
     * or null.
     */
    private static RecyclerView list(D_Hw_AD_MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof D_MachineHWListFragment) return ((D_MachineHWListFragment) f).getRecyclerView();
        }
        return null;
    }

    /** Home: the stand-in's Halloween machine, a card a seat, padded to six; a tap opens the D room on the card's seat. */
    @Test
    public void homeListsHalloweenMachinesAndTapOpensRoom() throws Exception {
        D_Hw_AD_MainActivity main = openHome();
        RecyclerView list = list(main);
        // Counted on the adapter, not on the children, so cards outside the screen count too.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("万圣夜", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        // The room may be started by a posted task, so the test peeks until an intent is there
        // before taking it.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(D_HalloweenGameActivity.class.getName(), room.getComponent().getClassName());
        // The extras carry machine 401 and seat 1, the same values the room test passes to
        // D_HalloweenGameActivity.start.
        assertEquals(401, room.getIntExtra("extra_push_game_pmid", 0));
        assertEquals(1, room.getIntExtra("extra_game_hw_location", 0));
    }

    /** Daily sign on the home gives its 20 gold on the server, once a day. */
    @Test
    public void dailySignGivesGoldOnServer() throws Exception {
        D_Hw_AD_MainActivity main = openHome();
        main.findViewById(R.id.iv_sign).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(main, D_OneTodaySignDialog.class) != null));
        dialog(main, D_OneTodaySignDialog.class).getDialog().findViewById(R.id.tv_clock).performClick();
        // The toast is the wait condition; gold is then read from the server user directly.
        assertTrue(AppTestSupport.waitFor(() -> "恭喜获取20金币".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(gold + 20, user.get("now_gold").getAsInt());

        // Time guards are reset before the second tap on the sign icon. The dialog then opens
        // again, but its clock control is disabled for the day.
        AppTestSupport.resetTimeGuards();
        main.findViewById(R.id.iv_sign).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(main, D_OneTodaySignDialog.class) != null));
        assertFalse(dialog(main, D_OneTodaySignDialog.class).getDialog().findViewById(R.id.tv_clock).isEnabled());
    }

    /** Rank entry: the rank page lists its rankers numbered from 4; the rule dialog shows and closes. */
    @Test
    public void rankPageListsRankersAndShowsRules() throws Exception {
        D_Hw_AD_MainActivity main = openHome();
        main.findViewById(R.id.layout_rank).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(D_RankActivity.class.getName(), intent.getComponent().getClassName());
        D_RankActivity rank = launch(D_RankActivity.class, intent);
        RecyclerView rows = rank.findViewById(R.id.recycler_view2);
        assertTrue(AppTestSupport.waitFor(() -> rows.getChildCount() > 0));
        assertEquals("终于遇见你", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The first row shown is numbered 4, not 1.
        assertEquals("4", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_index)).getText().toString());

        rank.findViewById(R.id.toolbar_rule).performClick();
        assertTrue(AppTestSupport.waitFor(() -> dialog(rank, D_RankingRuleDialog.class) != null));
        dialog(rank, D_RankingRuleDialog.class).getDialog().findViewById(R.id.tv_ack).performClick();
        // A null result here means the dialog has been dismissed or is no longer showing.
        assertTrue(AppTestSupport.waitFor(() -> dialog(rank, D_RankingRuleDialog.class) == null));
    }

    /** Invite entry: the invite page shows the user's own code from the server. */
    @Test
    public void invitePageShowsOwnCode() throws Exception {
        D_Hw_AD_MainActivity main = openHome();
        main.findViewById(R.id.layout_score_invite).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(D_InviteActivity.class.getName(), intent.getComponent().getClassName());
        D_InviteActivity invite = launch(D_InviteActivity.class, intent);
        TextView code = invite.findViewById(R.id.tv_scode);
        // The code appears only once the server answers, so it is awaited.
        assertTrue(AppTestSupport.waitFor(() -> "QL10001".contentEquals(code.getText())));
    }

    /**
     * Searches one level deep, the top-level fragments plus each one's child fragments, and
     * returns the first of the given type whose dialog is showing. The cast requires type to be a
     * DialogFragment subclass.
     */
    private static <T> T dialog(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        // Copied so that addAll below does not change the manager's list while it is being
        // iterated.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) all.addAll(f.getChildFragmentManager().getFragments());
        for (Fragment f : all) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return type.cast(f);
        }
        return null;
    }
}
