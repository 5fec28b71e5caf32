/*
 * Robolectric tests of UserModelImpl's cached log-in, on the application that
 * ConfigModelImplTest.useAsBaseApplication installs. Saving a parsed LoginUserInfo must make the
 * ssid and sign readable through AcountManager and the profile through getCachedUserInfo. The
 * stored login must hold neither the plain ssid, the sign nor the profile, and clearing must empty
 * both caches.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.app.Application;

import com.google.gson.Gson;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The cached log-in that StartActivity checks before sending a user to the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserModelImplTest {
    private final UserModelImpl model = new UserModelImpl();

    @Before
    public void setUp() throws Exception {
        ConfigModelImplTest.useAsBaseApplication();
    }

    private LoginUserInfo login() {
        return new Gson().fromJson("{\"ssid\":\"ssid-123\",\"im_sign\":\"sign\",\"user_info\":{\"uid\":7,\"nickname\":\"tom\"}}",
                LoginUserInfo.class);
    }

    @Test
    public void savedLoginSplitsProfileAndStoresSsidEncrypted() {
        assertNull(model.getCachedLoginInfo());
        LoginUserInfo login = login();
        model.saveLoginUser(login);

        // The caller's object keeps the plain ssid, so the changed ssid seen in the stored copy is
        // not written back into the bean passed in.
        assertEquals("ssid-123", login.getSsid());
        assertEquals("ssid-123", AcountManager.getUserSsid());
        assertEquals("sign", AcountManager.getImSign());
        assertEquals(7, model.getCachedUserInfo().getUid());
        LoginUserInfo stored = model.getCachedLoginInfo();
        assertNotEquals("ssid-123", stored.getSsid());
        assertNull(stored.getIm_sign());
        // uid 0 in the stored login shows that the profile is kept apart, under getCachedUserInfo.
        assertEquals(0, stored.getUser_info().getUid());
    }

    @Test
    public void clearingDropsCachedLoginAndProfile() {
        model.saveLoginUser(login());
        model.clearLoginInfo();
        model.logout();
        assertNull(model.getCachedLoginInfo());
        assertNull(model.getCachedUserInfo());
    }
}
