package com.ql.prizeclaw.d.invite.view;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_InviteBindActivityTest {

    private StubServer server;
    private JsonObject user;
    private ActivityController<D_InviteBindActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        user = server.getState().userByUid(10001);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        synchronized (server.getState()) {
            user.addProperty("parent_uid", 0);
        }
    }

    /** Invite bind: an empty code is refused; the inviter's code sets the inviter on the server. */
    @Test
    public void bindSetsInviterEmptyCodeRefused() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        D_InviteBindActivity.start(me);
        controller = Robolectric.buildActivity(D_InviteBindActivity.class, shadowOf(me).getNextStartedActivity()).setup();
        D_InviteBindActivity bind = controller.get();
        EditText code = bind.findViewById(R.id.et_code);
        // No inviter yet: the form opens for input once the server has answered.
        assertTrue(AppTestSupport.waitFor(code::isEnabled));

        bind.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.get("parent_uid").getAsInt());

        code.setText("QL10002");
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppTestSupport.waitFor(bind::isFinishing));
        assertEquals("绑定成功，奖励已发放", ShadowToast.getTextOfLatestToast());
        assertEquals(10002, user.get("parent_uid").getAsInt());
    }
}
