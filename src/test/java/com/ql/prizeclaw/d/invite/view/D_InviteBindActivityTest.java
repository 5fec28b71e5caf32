/*
 * Runs invite binding through the UI. The form opens, an empty submit is refused with a toast, and
 * a valid inviter code makes the server record that inviter and closes the page.
 */
package com.ql.prizeclaw.d.invite.view;

import android.app.Activity;
import android.widget.EditText;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_InviteBindActivityTest extends JobTest {

    /** Invite bind: an empty code is refused; the inviter's code sets the inviter on the server. */
    @Test
    public void bindSetsInviterEmptyCodeRefused() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        D_InviteBindActivity.start(me);
        D_InviteBindActivity bind = launch(D_InviteBindActivity.class, shadowOf(me).getNextStartedActivity());
        EditText code = bind.findViewById(R.id.et_code);
        // No inviter yet: the form opens for input once the server has answered.
        assertTrue(AppTestSupport.waitFor(code::isEnabled));

        bind.findViewById(R.id.tv_submit).performClick();
        // Checked straight after the click, so the refusal comes without a server call; parent_uid
        // 0 on the server means no inviter is set.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.get("parent_uid").getAsInt());

        code.setText("QL10002");
        bind.findViewById(R.id.tv_submit).performClick();
        // Finishing is the sign that the bind call came back successfully.
        assertTrue(AppTestSupport.waitFor(bind::isFinishing));
        assertEquals("绑定成功，奖励已发放", ShadowToast.getTextOfLatestToast());
        // QL10002 binds the inviter with uid 10002.
        assertEquals(10002, user.get("parent_uid").getAsInt());
    }
}
