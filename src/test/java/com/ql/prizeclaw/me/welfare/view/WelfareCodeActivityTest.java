/*
 * Robolectric tests of welfare-code redemption. setUp logs in, clears the seed user's used codes
 * on the stub server and opens WelfareCodeActivity through IntentUtil. submit types a code and
 * taps the submit control. Each test checks the toast and, where the server is reached, the user's
 * gold held in the server's JSON state.
 */
package com.ql.prizeclaw.me.welfare.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelfareCodeActivityTest {

    /** Before the first application starts: HttpController takes the API URL when the application is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        com.ql.prizeclaw.AppTestSupport.server();
    }

    private StubServer server;
    private JsonObject user;
    private WelfareCodeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        // user is the live JSON object in the server state, so changes the server makes show here
        // and edits made here reach the server.
        user = server.getState().userBySsid(AppTestSupport.SEED_SSID);
        // Edits take the state's lock because the server's threads use the same objects; a fresh
        // empty array makes each test start with no code used.
        synchronized (server.getState()) {
            user.add("used_cd_keys", new JsonArray());
        }
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openWelfareCode(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        activity = Robolectric.buildActivity(WelfareCodeActivity.class, intent).setup().get();
    }

    private void submit(String code) {
        ((EditText) activity.findViewById(R.id.et_welfare_text)).setText(code);
        activity.findViewById(R.id.tv_welfare_submit).performClick();
    }

    @Test
    public void codeAddsGoldOnServer() throws Exception {
        // Example: with 500 gold before, the server must hold 600 after WELFARE100 is redeemed.
        int gold = user.get("now_gold").getAsInt();
        try {
            submit("WELFARE100");
            assertTrue(waitFor(() -> "兑换成功，获得100金币".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(gold + 100, user.get("now_gold").getAsInt());
        } finally {
            // Other test classes read the seed user's gold.
            synchronized (server.getState()) {
                user.addProperty("now_gold", gold);
            }
        }
    }

    @Test
    public void emptyCodeIsRefused() throws Exception {
        // The refusal is asserted without waiting, so the empty check runs on the client before
        // any request is sent.
        submit("");
        assertEquals(activity.getString(R.string.app_input_gift_error_tips1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usedCodeShowsServerMessage() throws Exception {
        synchronized (server.getState()) {
            // Marking the code as used makes the server answer with its own message, which the
            // toast then shows.
            user.getAsJsonArray("used_cd_keys").add("WELFARE100");
        }
        submit("WELFARE100");
        assertTrue(waitFor(() -> "该兑换码已使用".equals(ShadowToast.getTextOfLatestToast())));
    }
}
