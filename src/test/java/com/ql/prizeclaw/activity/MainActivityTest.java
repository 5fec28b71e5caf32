package com.ql.prizeclaw.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.integrate.activity.RegisterLoginActivity;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartActivityTest.startServer();
    }

    @Before
    public void setUp() throws Exception {
        StartActivityTest.startServer();
    }

    private static void login(String ssid) {
        LoginUserInfo login = new LoginUserInfo();
        login.setSsid(ssid);
        new UserModelImpl().saveLoginUser(login);
    }

    @Test
    public void tabsSwitch() throws Exception {
        login("stub-ssid-10001");
        // The start screen hands over to MainActivity with its data in the intent.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        StartActivityTest.skip(start);
        Intent intent = StartActivityTest.nextStarted(start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.vp_home);
        int[] tabs = {R.id.item_store, R.id.item_bag, R.id.item_me, R.id.item_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void expiredSessionSendsUserToLogin() throws Exception {
        // The server no longer knows this session: its first answer to MainActivity is -2005.
        login("stub-ssid-expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = StartActivityTest.nextStarted(main);
        assertNotNull(next);
        assertEquals(RegisterLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
