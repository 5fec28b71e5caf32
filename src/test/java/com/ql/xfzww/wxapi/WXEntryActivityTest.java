/*
 * Checks how WXEntryActivity handles WeChat replies: share results become ShareActionEvent codes,
 * log-in results become WXMessageEvent values, and the page finishes in every case. wxReply builds
 * the reply Intent with the WeChat SDK's own MMessageActV2 sender, so the activity receives the
 * extras a real reply would carry. Each test registers an Events subscriber through EventProxy,
 * unregisters it in finally so it cannot catch later tests' events, and checks the recorded values
 * in order.
 */
package com.ql.xfzww.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.commen.event.ShareActionEvent;
import com.ql.prizeclaw.commen.event.WXMessageEvent;
import com.ql.prizeclaw.manager.EventProxy;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    public static class Events {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onShare(ShareActionEvent event) {
            codes.add(event.getCode());
        }

        final List<String> auth = new ArrayList<>();

        @Subscribe
        public void onAuth(WXMessageEvent event) {
            // Code and WeChat code are joined with a colon, so a reply without a WeChat code is
            // recorded with "null" after the colon.
            auth.add(event.getCode() + ":" + event.getWxCode());
        }
    }

    /** The Intent WeChat sends back to the app's wxapi.WXEntryActivity, made by the SDK's own sender. */
    private static Intent wxReply(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return wxReply(resp, WXEntryActivity.class);
    }

    /** The Intent WeChat sends back with the reply to the given wxapi page. */
    public static Intent wxReply(BaseResp resp, Class<?> page) {
        Bundle bundle = new Bundle();
        // The SDK writes the reply's fields into the bundle itself, so WXEntryActivity reads them
        // back exactly as it would from WeChat.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Target package and class address the reply to the given page in this app.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = page.getName();
        args.content = "weixin://sendresp?appid=test";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The SDK starts the activity from the application context, so the Intent is taken from
        // the application's shadow rather than from any activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareRepliesPostShareEvents() {
        Events events = new Events();
        EventProxy.registerSafely(events);
        try {
            WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class, wxReply(BaseResp.ErrCode.ERR_OK)).setup().get();
            assertTrue(ok.isFinishing());
            WXEntryActivity cancel = Robolectric.buildActivity(WXEntryActivity.class, wxReply(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
            assertTrue(cancel.isFinishing());
            // A failed share is reported and closes the page too.
            WXEntryActivity fail = Robolectric.buildActivity(WXEntryActivity.class, wxReply(BaseResp.ErrCode.ERR_SENT_FAILED)).setup().get();
            assertTrue(fail.isFinishing());
            // One event per reply, in the order the replies were sent: ok, cancel, then failed.
            assertEquals(java.util.Arrays.asList("share_success_event", "share_cancel_event", "share_fail_event"), events.codes);
        } finally {
            EventProxy.unregisterSafely(events);
        }
    }

    /** WeChat log-in replies: the auth code is handed on in a WXMessageEvent and the page closes. */
    @Test
    public void authRepliesPostWxMessageEvents() {
        Events events = new Events();
        EventProxy.registerSafely(events);
        try {
            SendAuth.Resp ok = new SendAuth.Resp();
            ok.errCode = BaseResp.ErrCode.ERR_OK;
            ok.code = "wx-code-1";
            ok.state = "lzw_wx_info";
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wxReply(ok, WXEntryActivity.class)).setup().get().isFinishing());
            SendAuth.Resp denied = new SendAuth.Resp();
            denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            // A denied log-in still closes the page, and its event has no WeChat code.
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wxReply(denied, WXEntryActivity.class)).setup().get().isFinishing());
            assertEquals(java.util.Arrays.asList("wx_ok:wx-code-1", "wx_auth_denied:null"), events.auth);
            // Log-in replies post no share events at all.
            assertTrue(events.codes.isEmpty());
        } finally {
            EventProxy.unregisterSafely(events);
        }
    }
}
