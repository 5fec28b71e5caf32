/*
 * Single Robolectric test that reaches B_FeedbackActivity the way the settings screen opens it and
 * checks its submit button. The class does not extend JobTest, so it starts the test server once
 * for the class and logs in itself. An empty message must leave the screen open with a prompt
 * toast, and a written one must close it with a thanks toast.
 */
package com.ql.prizeclaw.b.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.SettingCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class B_FeedbackActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** Job: feedback from the settings screen; an empty message is refused, a written one is thanked and the screen closes. */
    @Test
    public void feedbackRefusesEmptyThenThanks() throws Exception {
        // Login comes before any screen is built.
        AppTestSupport.login();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openSettingCenter(me);
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // The feedback row id comes from com.ql.prizeclaw.R because SettingCenterActivity is in
        // that package, while the feedback screen's views use the B module's R.
        settings.findViewById(com.ql.prizeclaw.R.id.layout_feedback).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        B_FeedbackActivity activity = Robolectric.buildActivity(B_FeedbackActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("请输入意见内容再提交，谢谢^_^", ShadowToast.getTextOfLatestToast());
        // A refused submit must not close the screen.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_message)).setText("希望多上新娃娃");
        activity.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("感谢您的意见!", ShadowToast.getTextOfLatestToast());
        // Only the accepted submit finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
