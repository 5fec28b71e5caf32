/*
 * Checks how AcountManager saves and reads the session, and the two ways of clearing it, using
 * Robolectric's preferences. setUp binds BaseApplication to the Robolectric application. login
 * writes the ssid, the IM sign and the users_file profile JSON, and the tests read them back
 * through AcountManager.
 */
package com.ql.prizeclaw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AcountManagerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any AcountManager call, so the preference reads below have a context; see
        // useAsBaseApplication.
        AppControlManagerTest.useAsBaseApplication(RuntimeEnvironment.getApplication());
    }

    private static void login() {
        // what UserModelImpl.saveLoginInfo stores
        AcountManager.saveUserSsid("ssid-1");
        AcountManager.saveImSign("sign-1");
        // The uid 1001 that getUid and getCurrentUser return comes from this profile JSON, not
        // from the ssid. commit writes it at once, so the reads that follow see it.
        PreferencesUtils.getEditor("users_file").putString("user_info", "{\"uid\":1001,\"nickname\":\"a\"}").commit();
    }

    @Test
    public void loggedOutHasNoSsidAndNoUid() {
        assertEquals("", AcountManager.getUserSsid());
        // With no profile saved, the uid reads as 0 and getCurrentUser falls back to guest.
        assertEquals(0, AcountManager.getUid());
        assertEquals("guest", AcountManager.getCurrentUser());
    }

    @Test
    public void loginIsSavedAndReadBack() {
        login();
        assertEquals("ssid-1", AcountManager.getUserSsid());
        // getToken returns the same value as the ssid.
        assertEquals("ssid-1", AcountManager.getToken());
        assertEquals("sign-1", AcountManager.getImSign());
        assertEquals(1001, AcountManager.getUid());
        assertEquals("1001", AcountManager.getCurrentUser());
    }

    @Test
    public void logoutClearsTheSessionButKeepsTheProfile() {
        login();
        AcountManager.clearLoginInfo();
        assertEquals("", AcountManager.getUserSsid());
        assertEquals("", AcountManager.getImSign());
        // clearLoginInfo leaves the users_file profile in place. clearAccount, in the next test,
        // removes it, and the uid then drops back to 0.
        assertNotNull(PreferencesUtils.getValue("users_file", "user_info", (String) null));
    }

    @Test
    public void cancelledLoginClearsTheProfileToo() {
        login();
        AcountManager.clearAccount();
        assertEquals("", AcountManager.getUserSsid());
        assertEquals(0, AcountManager.getUid());
        assertNull(PreferencesUtils.getValue("users_file", "user_info", (String) null));
    }
}
