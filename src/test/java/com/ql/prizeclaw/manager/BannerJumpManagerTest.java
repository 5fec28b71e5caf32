package com.ql.prizeclaw.manager;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerJumpManagerTest {

    private AppCompatActivity activity;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // The activity is built anew for each test, so intents started in an earlier test are
        // never read as this one's.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Intent jump(String uri) {
        BannerJumpManager.handleBannerJump(activity, uri);
        // This is null if the link started nothing, and then the getComponent calls in the tests
        // fail.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirScreens() {
        AppTestSupport.login();
        assertEquals("com.ql.prizeclaw.me.welfare.view.WelfareCodeActivity", jump("wawaji://code").getComponent().getClassName());
        assertEquals("com.ql.prizeclaw.me.SettingCenterActivity", jump("wawaji://setting").getComponent().getClassName());

        Intent web = jump("wawaji://webview/http://127.0.0.1/help.html");
        assertEquals("com.ql.prizeclaw.webmodule.web.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/help.html", web.getStringExtra("url"));

        Intent room = jump("wawaji://catcher/101");
        assertEquals("com.ql.prizeclaw.playmodule.activity.WawaGameActivity", room.getComponent().getClassName());
        // The number after catcher/ becomes the int extra extra_push_game_pmid. The default of -1
        // makes a missing extra fail the check.
        assertEquals(101, room.getIntExtra("extra_push_game_pmid", -1));
    }

    /** A tab link turns the main screen to that tab. */
    @Test
    public void backpackLinkTurnsMainScreenToBagTab() {
        AppTestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerJumpManager.handleBannerJump(main, "wawaji://backpack");
        // The tab change is posted to the main looper, so the looper is run before the pager is
        // read; index 2 is the bag tab.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        // With no login() first, the code link opens RegisterLoginActivity with extra_login_type 2
        // rather than its own screen.
        Intent next = jump("wawaji://code");
        assertEquals("com.ql.prizeclaw.integrate.activity.RegisterLoginActivity", next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("extra_login_type", 0));
    }
}
