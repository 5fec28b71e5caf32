/*
 * Checks the debug-info screen reached through its settings row, with the system property
 * walle.extra.isShowLogTab set to 1 so that the row is visible. One test grants storage permission
 * and runs MainActivity once so the start log has entries. It then checks the shown text and that
 * the copy button puts an encrypted form of the log on the clipboard. The other test leaves
 * permission out and checks that a permission request goes out and that copy shows no toast. The
 * property is cleared after each test so it does not carry over into other tests.
 */
package com.ql.prizeclaw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.EncryptionUtils;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.SettingCenterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        System.clearProperty("walle.extra.isShowLogTab");
    }

    /** The debug screen as a channel with the log tab (Walle extra isShowLogTab=1) reaches it: from the settings row. */
    private DebugInfoActivity openFromSettings() {
        AppTestSupport.login();
        // Set before SettingCenterActivity is built, because the row's visibility is asserted as
        // soon as setup returns.
        System.setProperty("walle.extra.isShowLogTab", "1");
        // A plain host activity gives IntentUtil a context whose started intents the shadow
        // records.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openSettingCenter(me);
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        View row = settings.findViewById(R.id.layout_show_debug_info);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Building from the intent the row started keeps whatever extras the row put into it.
        return Robolectric.buildActivity(DebugInfoActivity.class, intent).setup().get();
    }

    /** Job: the debug screen shows app and network state and copies the start log, encrypted. */
    @Test
    public void showsAppInfoAndCopiesEncryptedLog() throws Exception {
        // Granted before any screen is built, so the debug screen finds the permission already
        // held; the other test shows that a request is made when it is not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The main screen notes in the start log that the app has started.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        DebugInfoActivity activity = openFromSettings();
        TextView log = activity.findViewById(R.id.tv_log);
        // The log text fills in after the screen is created, so it is polled; a second line,
        // TypeName:, comes from the network state.
        assertTrue(waitFor(() -> log.getText().toString().contains("App Version: 2.8.0")));
        assertTrue(log.getText().toString().contains("TypeName:"));

        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        String copied = DeviceUtils.getClipboardText(activity);
        // The plain log line must not appear on the clipboard.
        assertTrue(!copied.contains("application init"));
        // Decrypting with the same password gives the plain log back, which shows the copy
        // encrypts the log rather than dropping it.
        assertTrue(EncryptionUtils.decryptWithPassword("YOUR_DEBUG_KEY", copied).contains("Complete the application init"));
    }

    /** Without storage permission the screen asks for it and copies nothing. */
    @Test
    public void withoutStorageAsksAndCopiesNothing() throws Exception {
        DebugInfoActivity activity = openFromSettings();
        // The request comes after setup returns, so it is polled; its request code must be 105.
        assertTrue(waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null));
        assertEquals(105, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.findViewById(R.id.btn_copy).performClick();
        // No toast at all: copy reports neither success nor anything else without the permission.
        assertNull(ShadowToast.getLatestToast());
    }
}
