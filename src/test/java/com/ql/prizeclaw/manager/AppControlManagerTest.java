/*
 * Checks how AppControlManager chooses its API, web and socket addresses, along with the check
 * mode and svip flags kept in preferences. With no domains saved it reads API_URL_PROPERTY; once
 * saveBaseUrls has stored domains, it uses those. setUp binds BaseApplication and sets the
 * property to a fixed local address. tearDown restores the earlier property and clears the saved
 * domains, since both are process-wide and would otherwise leak into later tests.
 */
package com.ql.prizeclaw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.ql.prizeclaw.app.BaseApplication;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AppControlManagerTest {

    /** The setting as other tests left it (their stand-in server): put back, or later apps start without it. */
    private String apiUrl;

    @Before
    public void setUp() throws Exception {
        useAsBaseApplication(RuntimeEnvironment.getApplication());
        // The earlier value is kept so tearDown can restore it. A null here means the property was
        // unset, so tearDown clears it instead.
        apiUrl = System.getProperty(AppControlManager.API_URL_PROPERTY);
        System.setProperty(AppControlManager.API_URL_PROPERTY, "http://127.0.0.1:18080");
    }

    @After
    public void tearDown() {
        if (apiUrl == null) {
            System.clearProperty(AppControlManager.API_URL_PROPERTY);
        } else {
            System.setProperty(AppControlManager.API_URL_PROPERTY, apiUrl);
        }
        // Saved domains rebuild the app's static Api: forgetting them puts it back on the setting.
        AppControlManager.saveBaseUrls("", "");
    }

    /**
     * AppContextIUtil reads BaseApplication.getInstance(); point it at Robolectric's application
     * without running BaseApplication's SDK set-up.
     */
    static void useAsBaseApplication(Application app) throws Exception {
        // The BaseApplication is built bare, without attachBaseContext, and its ContextWrapper
        // base is then set by reflection. Every context call on it therefore goes to Robolectric's
        // application.
        BaseApplication base = new BaseApplication();
        Field mBase = ContextWrapper.class.getDeclaredField("mBase");
        mBase.setAccessible(true);
        mBase.set(base, app);
        // instance is static, so the set passes null as the target. Every later test in the same
        // JVM sees this object until it is replaced.
        Field instance = BaseApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, base);
    }

    @Test
    public void defaultApiUrlIsTheSettingWithLocalhostAsFallback() {
        // The property value gains a trailing slash. getApiHost keeps only the host and drops the
        // scheme and the port.
        assertEquals("http://127.0.0.1:18080/", AppControlManager.getDefaultApiUrl());
        assertEquals("127.0.0.1", AppControlManager.getApiHost());
        System.clearProperty(AppControlManager.API_URL_PROPERTY);
        // With the property cleared, the default falls back to localhost on port 8080.
        assertEquals("http://localhost:8080/", AppControlManager.getDefaultApiUrl());
    }

    @Test
    public void withoutSavedDomainsTheDefaultUrlIsUsedAndThereIsNoSocket() {
        assertEquals("http://127.0.0.1:18080/", AppControlManager.getApiBaseUrl());
        // Without a saved websocket domain the socket URL is empty; it is not derived from the API
        // URL.
        assertEquals("", AppControlManager.getChatSocketUrl());
        assertFalse(AppControlManager.isCheckMode());
    }

    @Test
    public void savedDomainsOfNormalOrCheckModeAreUsed() {
        // StartActivity passes api_domain/websocket_domain, or the audit_ ones in check mode
        AppControlManager.saveBaseUrls("http://127.0.0.1:18081", "ws://127.0.0.1:18082/ws");
        assertEquals("http://127.0.0.1:18081/", AppControlManager.getApiBaseUrl());
        // getStoredApiBaseUrl returns only the host of the saved API domain.
        assertEquals("127.0.0.1", AppControlManager.getStoredApiBaseUrl());
        // getHuopinUrl appends h5/huopin/ to the saved API URL.
        assertEquals("http://127.0.0.1:18081/h5/huopin/", AppControlManager.getHuopinUrl());
        assertEquals("ws://127.0.0.1:18082/ws", AppControlManager.getChatSocketUrl());
        // getWebsocketHttpUrl swaps ws for http and keeps the port and the path.
        assertEquals("http://127.0.0.1:18082/ws", AppControlManager.getWebsocketHttpUrl());

        // check_mode is read from setting_file, so it is written there directly before the audit
        // domains are saved.
        PreferencesUtils.getEditor("setting_file").putBoolean("check_mode", true).commit();
        AppControlManager.saveBaseUrlsAndReconnect("http://audit.example:8443/api/", "wss://audit.example:8444/");
        assertTrue(AppControlManager.isCheckMode());
        assertEquals("http://audit.example:8443/api/", AppControlManager.getApiBaseUrl());
        // getWebBaseUrl keeps the scheme, host and port but drops the api/ path. Likewise, wss
        // becomes https in the websocket HTTP URL.
        assertEquals("http://audit.example:8443/", AppControlManager.getWebBaseUrl());
        assertEquals("https://audit.example:8444/", AppControlManager.getWebsocketHttpUrl());
    }

    @Test
    public void svipStatusDecidesCashPay() {
        assertFalse(AppControlManager.isSvipUser());
        // Status 1 marks an svip user and turns cash pay on; status 0 turns it off again.
        AppControlManager.saveSvipStatus(1);
        assertTrue(AppControlManager.isSvipUser());
        assertTrue(AppControlManager.isCashPayEnabled());
        AppControlManager.saveSvipStatus(0);
        assertFalse(AppControlManager.isCashPayEnabled());
    }
}
