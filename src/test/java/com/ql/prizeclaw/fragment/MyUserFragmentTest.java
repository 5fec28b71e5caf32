package com.ql.prizeclaw.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyUserFragmentTest extends JobTest {

    private MainActivity main;

    /** Opens the main screen and turns to the Me tab as a user taps it. */
    private void openMeTab() {
        main = launch(MainActivity.class, null);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.item_me).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A view of the Me tab (the home tab has a message button and dot of its own). */
    private <T extends View> T find(int id) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyUserFragment) return f.getView().findViewById(id);
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private Intent next() throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(main).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Job: the Me tab shows the server's profile and balances, and its menu opens the screens. */
    @Test
    public void meTabShowsProfileBalancesAndMenu() throws Exception {
        com.google.gson.JsonObject user = AppTestSupport.server().getState().userBySsid(AppTestSupport.SEED_SSID);
        openMeTab();
        assertTrue(waitFor(() -> user.get("now_gold").getAsString().equals(text(R.id.tv_gold))));
        assertEquals("幸运玩家", text(R.id.tv_nickName));
        assertEquals("ID：QL10001", text(R.id.tv_uid));
        assertEquals(user.get("now_score").getAsString(), text(R.id.tv_score));
        // No SVIP: no diamond and cash rows.
        assertEquals(View.GONE, find(R.id.layout_diamond).getVisibility());

        RecyclerView menu = find(R.id.recycler_view2);
        assertEquals(6, menu.getAdapter().getItemCount());
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        shadowOf(main).clearNextStartedActivities();
        // The third entry is the welfare code.
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("com.ql.prizeclaw.me.welfare.view.WelfareCodeActivity", next().getComponent().getClassName());

        find(R.id.layout_gold_record).performClick();
        assertEquals("com.ql.prizeclaw.me.VpBalanceRecordActivity", next().getComponent().getClassName());
    }

    /** The dot shows while the newest message is unseen; once the message list has shown it, a reload keeps it hidden. */
    @Test
    public void unreadDotFollowsLastSeenMessage() throws Exception {
        PreferencesUtils.getEditor("other_info_file").remove("app_last_message_id").commit();
        openMeTab();
        View dot = find(R.id.iv_mes_dot);
        assertTrue(waitFor(() -> dot.getVisibility() == View.VISIBLE));
        find(R.id.btn_message).performClick();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        Intent messages = next();
        assertEquals("com.ql.prizeclaw.me.message.view.MessageActivity", messages.getComponent().getClassName());

        // The message list keeps the newest id it showed.
        ActivityController<?> list = Robolectric.buildActivity(com.ql.prizeclaw.me.message.view.MessageActivity.class, messages).setup();
        assertTrue(waitFor(() -> PreferencesUtils.getPreferences("other_info_file").getInt("app_last_message_id", -1) == 1));
        list.pause().stop().destroy();

        // Back on the Me tab (shown again so that the reload's answer can be seen): the dot goes.
        dot.setVisibility(View.VISIBLE);
        main.findViewById(R.id.item_home).performClick();
        main.findViewById(R.id.item_me).performClick();
        assertTrue(waitFor(() -> dot.getVisibility() == View.INVISIBLE));
    }
}
