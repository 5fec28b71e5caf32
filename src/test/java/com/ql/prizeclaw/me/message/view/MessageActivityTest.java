/*
 * Robolectric tests of the message screen against the stub server. Each test logs in, captures the
 * intent that IntentUtil.openMessage starts from a host activity, and builds MessageActivity from
 * that intent. findList and rowTitle locate the list in the window and force a layout so row
 * holders exist. detail and detailTitle find the shown detail dialog among the child fragments of
 * the screen's first fragment. Polling through AppTestSupport.waitFor lets the asynchronous server
 * replies land before anything is asserted.
 */
package com.ql.prizeclaw.me.message.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** Before the first application starts: HttpController takes the API URL when the application is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        com.ql.prizeclaw.AppTestSupport.server();
    }

    /**
     * Depth-first search of the view tree that returns the first RecyclerView it meets, or null if
     * the tree holds none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The title shown in the list's row at the position, once it is laid out. */
    private static String rowTitle(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the list bind the rows that fit,
        // so findViewHolderForAdapterPosition has holders to return. A position outside that area
        // has no holder, and the method then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listShowsServerMessages() throws Exception {
        AppTestSupport.server();
        AppTestSupport.login();
        // A bare activity serves only as the context that IntentUtil starts from; its shadow
        // records the started intent instead of launching anything.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openMessage(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The second row's title "充值优惠" appearing is taken as the sign that the server's list has
        // arrived, before row 0 is checked.
        assertTrue(AppTestSupport.waitFor(() -> {
            RecyclerView list = findList(activity.getWindow().getDecorView());
            return list != null && "充值优惠".equals(rowTitle(list, 1));
        }));
        RecyclerView list = findList(activity.getWindow().getDecorView());
        assertNotNull(list);
        assertEquals("欢迎加入", rowTitle(list, 0));

        // Tapping a row opens its detail.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        // The detail dialog opens asynchronously, so its title is polled until a shown dialog
        // exists.
        assertTrue(AppTestSupport.waitFor(() -> detailTitle(activity) != null));
        assertEquals("欢迎加入", detailTitle(activity));
    }

    /** A message's link jumps: the detail's "立即前往>>" closes it and the main screen opens the linked page. */
    @Test
    public void messageLinkJumps() throws Exception {
        AppTestSupport.server();
        AppTestSupport.login();
        // Time guards are reset so the taps below are not taken as coming too soon after those of
        // earlier tests.
        AppTestSupport.resetTimeGuards();
        // The host is a real MainActivity, since the link is handled by the main screen; its
        // controller is kept so the finally block can tear it down.
        org.robolectric.android.controller.ActivityController<com.ql.prizeclaw.activity.MainActivity> main =
                Robolectric.buildActivity(com.ql.prizeclaw.activity.MainActivity.class).setup();
        try {
            IntentUtil.openMessage(main.get());
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
            assertTrue(AppTestSupport.waitFor(() -> {
                RecyclerView list = findList(activity.getWindow().getDecorView());
                return list != null && "充值优惠".equals(rowTitle(list, 1));
            }));
            findList(activity.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
            assertTrue(AppTestSupport.waitFor(() -> "充值优惠".equals(detailTitle(activity))));

            // The detail's content is a Spanned text ending with the link label; its first
            // ClickableSpan is invoked directly, as a tap on the link would.
            TextView content = detail(activity).getView().findViewById(R.id.tv_content);
            android.text.Spanned text = (android.text.Spanned) content.getText();
            assertTrue(text.toString().endsWith("立即前往>>"));
            text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
            // Idling the main looper runs whatever the click posted, so the intent MainActivity
            // starts is recorded before it is read.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            assertEquals("com.ql.prizeclaw.webmodule.web.WebRechargeActivity", next.getComponent().getClassName());
            assertTrue(AppTestSupport.waitFor(() -> detailTitle(activity) == null));
        } finally {
            main.pause().stop().destroy();
        }
    }

    private static com.ql.prizeclaw.dialog.MessageDetailDialog detail(MessageActivity activity) {
        // Assumes the activity holds at least one fragment, since get(0) throws on an empty list.
        // Only a dialog whose view exists counts, so a dismissed one gives null.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof com.ql.prizeclaw.dialog.MessageDetailDialog && f.getView() != null) {
                return (com.ql.prizeclaw.dialog.MessageDetailDialog) f;
            }
        }
        return null;
    }

    private static String detailTitle(MessageActivity activity) {
        com.ql.prizeclaw.dialog.MessageDetailDialog dialog = detail(activity);
        return dialog == null ? null : ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString();
    }
}
