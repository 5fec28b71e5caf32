package com.ql.prizeclaw.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.fragment.MyUserFragment;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceServerActivityTest extends JobTest {

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The FAQ screen as the Me tab opens it, once the server's config (with the QQ number) has come. */
    private ServiceServerActivity openFromMeTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.item_me).performClick();
        View[] tab = new View[1];
        // The tab is up and the config it loads is kept.
        assertTrue(waitFor(() -> {
            for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof MyUserFragment) tab[0] = f.getView();
            }
            return tab[0] != null && new com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl().getConfigInfo() != null;
        }));
        RecyclerView menu = tab[0].findViewById(R.id.recycler_view2);
        layOut(menu);
        shadowOf(main.get()).clearNextStartedActivities();
        // The fourth entry is customer service.
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        return Robolectric.buildActivity(ServiceServerActivity.class, intent).setup().get();
    }

    /** Job: the FAQ lists the server's questions one open at a time, and the button opens a QQ chat with the configured number. */
    @Test
    public void faqListsQuestionsAndOpensQqChat() throws Exception {
        ServiceServerActivity activity = openFromMeTab();
        ExpandableListView list = activity.findViewById(R.id.elv_01);
        assertTrue(waitFor(() -> list.getExpandableListAdapter() != null));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        layOut(list);
        // Rows: question 1, its answer, question 2.
        assertEquals("抓到的娃娃怎么发货？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_groupName)).getText().toString());
        assertEquals("在背包里选择娃娃，填写收货地址后提交，我们会尽快发货。", ((TextView) list.getChildAt(1).findViewById(R.id.tv_elv_childName)).getText().toString());
        list.getChildAt(2).findViewById(R.id.iv_goToChildLV).performClick();
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));

        activity.findViewById(R.id.tv_ack).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", qq.getDataString());

        // Without a QQ app to take the link, the user is told so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tv_ack).performClick();
        assertEquals(activity.getString(R.string.app_qq_uninstall_remind_text), ShadowToast.getTextOfLatestToast());
    }

    /** Before any config has come, the QQ button only asks the user to wait. */
    @Test
    public void qqButtonWaitsForConfig() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openServiceServer(me);
        ServiceServerActivity activity = Robolectric.buildActivity(ServiceServerActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_ack).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.app_request_data_loading3), ShadowToast.getTextOfLatestToast());
    }
}
