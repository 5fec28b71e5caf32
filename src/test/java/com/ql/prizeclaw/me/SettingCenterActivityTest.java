package com.ql.prizeclaw.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingCenterActivityTest {

    /** Before the first application starts: HttpController takes the API URL when the application is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        com.ql.prizeclaw.AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.login();
    }

    private SettingCenterActivity open() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openSettingCenter(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        SettingCenterActivity activity = Robolectric.buildActivity(SettingCenterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    /** Taps the switch as the widget's tap does (toggle), letting its animation end. */
    private static void tap(Activity activity, int id) {
        ((Checkable) activity.findViewById(id)).toggle();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void switchesAreKeptAcrossStarts() {
        SettingCenterActivity first = open();
        assertTrue(checked(first, R.id.sw_sound));
        tap(first, R.id.sw_sound);
        tap(first, R.id.sw_music);
        tap(first, R.id.sw_vibrator);
        first.finish();

        SettingCenterActivity second = open();
        assertFalse(checked(second, R.id.sw_sound));
        assertFalse(checked(second, R.id.sw_music));
        assertFalse(checked(second, R.id.sw_vibrator));

        // Turned on again, the sound stays on while the others stay off.
        tap(second, R.id.sw_sound);
        SettingCenterActivity third = open();
        assertTrue(checked(third, R.id.sw_sound));
        assertFalse(checked(third, R.id.sw_music));
    }

    @Test
    public void logoutClearsLoginAndOpensLogin() throws Exception {
        stubserver.StubState state = AppTestSupport.server().getState();
        SettingCenterActivity activity = open();
        try {
            activity.findViewById(R.id.tv_logout).performClick();
            assertTrue(AppTestSupport.waitFor(activity::isFinishing));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.ql.prizeclaw.integrate.activity.RegisterLoginActivity", next.getComponent().getClassName());
            assertTrue(android.text.TextUtils.isEmpty(com.ql.prizeclaw.manager.AcountManager.getUserSsid()));
            assertNull(state.userBySsid(AppTestSupport.SEED_SSID));
        } finally {
            // Other tests log in with the seed session.
            synchronized (state) {
                state.sessions.put(AppTestSupport.SEED_SSID, 10001);
            }
        }
    }
}
