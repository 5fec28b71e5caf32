/*
 * Follows the settings screen's protocol row into WebViewActivity and checks both the URL its
 * WebView loads and the JavaScript object it registers as WW. The test logs in, waits for the
 * settings screen to show the user's nickname, clicks the row and starts WebViewActivity from the
 * resulting Intent. It then calls the WW object's methods directly, idling the main looper before
 * checking each effect.
 */
package com.ql.prizeclaw.webmodule.web;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.SettingCenterActivity;
import com.ql.prizeclaw.webmodule.JavaScriptCallAndroidInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /**
     * The WebView becomes the first child of layout_content_view only after the activity has
     * started, so null means it is not in place yet and waitFor keeps polling.
     */
    private static WebView webView(Activity activity) {
        ViewGroup content = activity.findViewById(R.id.layout_content_view);
        return content.getChildCount() == 0 ? null : (WebView) content.getChildAt(0);
    }

    /** Job: the protocol page from settings loads with the user's parameters, and the page's WW bridge jumps and closes. */
    @Test
    public void protocolPageLoadsWithUserParamsAndBridgeWorks() throws Exception {
        AppTestSupport.login();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openSettingCenter(me);
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // Once the settings screen has the user's info, the web page can send the user's code.
        assertTrue(waitFor(() -> "幸运玩家".contentEquals(((TextView) settings.findViewById(R.id.tv_nickName)).getText())));
        settings.findViewById(R.id.layout_protocal).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> webView(activity) != null && shadowOf(webView(activity)).getLastLoadedUrl() != null));
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        // The URL carries session id, user code, own status and further parameters in a fixed
        // order; the checks match its start, the platform and version pieces and its end, leaving
        // the cne value unchecked.
        assertTrue(url, url.startsWith(AppTestSupport.server().getBaseUrl()
                + "h5/protocol/user?ssid=" + AppTestSupport.SEED_SSID + "&scode=QL10001&own_status=1&cne="));
        assertTrue(url, url.contains("&platform=2&version=") && url.endsWith("&is_kgold=false"));

        // The shadow WebView keeps each object added with addJavascriptInterface under its name,
        // so the object the page calls as WW can be called from the test.
        JavaScriptCallAndroidInterface ww = (JavaScriptCallAndroidInterface) shadowOf(webView(activity)).getJavascriptInterface("WW");
        ww.WWJump("wawaji://code");
        // Idling runs whatever the bridge call posted to the main thread before its result is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("com.ql.prizeclaw.me.welfare.view.WelfareCodeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ww.WWPop();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
