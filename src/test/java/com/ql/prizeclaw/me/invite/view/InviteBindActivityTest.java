/*
 * Checks the invite-code binding screen against the stub server, for both a successful bind and
 * refused input. setUp logs in, resets the time guards and records the seed user's gold so
 * tearDown can undo the bind and the reward. open() starts the screen through
 * InviteBindActivity.start and waits for the invite info to load. Once loaded, the code field is
 * either editable, before a bind, or filled and locked, after one.
 */
package com.ql.prizeclaw.me.invite.view;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;

import org.junit.After;
import org.junit.Before;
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
public class InviteBindActivityTest {

    private JsonObject user;
    private int gold;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.login();
        AppTestSupport.resetTimeGuards();
        user = AppTestSupport.server().getState().userBySsid(AppTestSupport.SEED_SSID);
        // The gold before the test, used both as the baseline for the reward check and as the
        // value tearDown writes back.
        gold = user.get("now_gold").getAsInt();
    }

    @After
    public void tearDown() throws Exception {
        synchronized (AppTestSupport.server().getState()) {
            // Unbinds the inviter again, because a bound user would get the already-bound reply in
            // later tests.
            user.addProperty("parent_uid", 0);
            user.addProperty("now_gold", gold);
        }
    }

    /** Opens the screen as the me tab's invite row does, waiting until the invite info has come. */
    private InviteBindActivity open() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        InviteBindActivity.start(me);
        InviteBindActivity activity = Robolectric.buildActivity(InviteBindActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // The two conditions cover both loaded states: an editable empty field, or a locked field
        // showing the bound code.
        assertTrue(AppTestSupport.waitFor(() -> ((EditText) activity.findViewById(R.id.et_code)).isEnabled()
                || ((EditText) activity.findViewById(R.id.et_code)).length() > 0));
        return activity;
    }

    private static void submit(InviteBindActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    /** Bind an inviter's code: the seed's reward is paid; opened again, the screen shows the inviter's code, locked. */
    @Test
    public void bindsCodeAndShowsInviter() throws Exception {
        InviteBindActivity activity = open();
        submit(activity, "QL10002");
        // A successful bind closes the screen. The toast, the server's parent_uid of 10002 and the
        // gold gain are checked afterwards.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("绑定成功，奖励已发放", ShadowToast.getTextOfLatestToast());
        assertEquals(10002, user.get("parent_uid").getAsInt());
        // The reward equals the seed data's bind_scode_gold, added to the gold read in setUp.
        assertEquals(gold + AppTestSupport.server().getState().seed.get("bind_scode_gold").getAsInt(), user.get("now_gold").getAsInt());

        InviteBindActivity again = open();
        EditText code = again.findViewById(R.id.et_code);
        assertEquals("QL10002", code.getText().toString());
        assertFalse(code.isEnabled());
        // Checked right after the click, with no wait, so the already-bound message does not
        // depend on a server reply.
        again.findViewById(R.id.tv_submit).performClick();
        assertEquals("你已经绑定过邀请码了", ShadowToast.getTextOfLatestToast());
    }

    /** An empty code is refused by the form; an unknown one shows the server's message. */
    @Test
    public void emptyOrUnknownCodeIsRefused() throws Exception {
        InviteBindActivity activity = open();
        submit(activity, "");
        // The empty-code toast appears at once. The unknown code needs a server reply, so its
        // message is awaited.
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        submit(activity, "NOPE");
        assertTrue(AppTestSupport.waitFor(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        // Neither attempt set an inviter on the server.
        assertEquals(0, user.get("parent_uid").getAsInt());
    }
}
