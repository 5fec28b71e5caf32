/*
 * Drives the settings screen under Robolectric against the stub server, covering the password
 * change, nickname edit, stored sound switches, logout, cache clearing behind a storage
 * permission, the version line and the protocol page. Every test starts the screen through open(),
 * which fires the real launch intent from a bare host activity and runs the looper once. The user
 * JsonObject is read from the live server state, so the assertions see server-side changes
 * directly. Tests that change that state put the seed values back in a finally block, holding the
 * state's monitor, because later tests log in with the same seed user.
 */
package com.ql.prizeclaw.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;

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
public class SettingCenterActivityTest extends JobTest {

    /**
     * Scans the support fragment manager and returns the first fragment of the given type, or null
     * if none is attached; the tests use it to find open dialogs and to check that one has gone.
     */
    private static <T> T shown(SettingCenterActivity activity, Class<T> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Needs the dialog's view to exist already, which is why callers idle the looper after the
     * click that opens the dialog.
     */
    private static void type(android.support.v4.app.Fragment dialog, int id, String text) {
        ((android.widget.EditText) dialog.getView().findViewById(id)).setText(text);
    }

    @Test
    public void changePasswordWorksOnServerAndShowsSuccess() throws Exception {
        // The server's own object for the seed user, so its password field changes as soon as the
        // server handles the request.
        com.google.gson.JsonObject user = AppTestSupport.server().getState().userBySsid(AppTestSupport.SEED_SSID);
        SettingCenterActivity activity = open();
        try {
            activity.findViewById(R.id.layout_update_password).performClick();
            ShadowLooper.idleMainLooper();
            com.ql.prizeclaw.integrate.dialog.UpdatePwdDialog dialog = shown(activity, com.ql.prizeclaw.integrate.dialog.UpdatePwdDialog.class);
            type(dialog, com.ql.prizeclaw.integrate.R.id.et_pwd, "123456");
            type(dialog, com.ql.prizeclaw.integrate.R.id.et_pwd1, "654321");
            // A confirmation that differs is refused before any request.
            type(dialog, com.ql.prizeclaw.integrate.R.id.et_pwd2, "654320");
            dialog.getView().findViewById(com.ql.prizeclaw.integrate.R.id.tv_next).performClick();
            // Checked straight after the click with no wait; the value is still the seed password,
            // so the mismatch was stopped before anything reached the server.
            assertEquals("123456", user.get("password").getAsString());

            // Only the confirmation is retyped, and the other two fields keep their values, so the
            // second submit sends "123456" → "654321".
            type(dialog, com.ql.prizeclaw.integrate.R.id.et_pwd2, "654321");
            dialog.getView().findViewById(com.ql.prizeclaw.integrate.R.id.tv_next).performClick();
            assertTrue(AppTestSupport.waitFor(() -> shown(activity, com.ql.prizeclaw.integrate.dialog.UpdatePasswordSuccessDialog.class) != null));
            assertEquals("654321", user.get("password").getAsString());
        } finally {
            // Puts the seed password back even if an assertion failed, so other tests can still
            // log in with it.
            synchronized (AppTestSupport.server().getState()) {
                user.addProperty("password", "123456");
            }
        }
    }

    @Test
    public void editNicknameReachesServer() throws Exception {
        com.google.gson.JsonObject user = AppTestSupport.server().getState().userBySsid(AppTestSupport.SEED_SSID);
        // Kept so the finally block can put the seed nickname back.
        String seedName = user.get("nickname").getAsString();
        SettingCenterActivity activity = open();
        try {
            // The nickname row answers once the user's info has loaded.
            assertTrue(AppTestSupport.waitFor(() -> seedName.contentEquals(((android.widget.TextView) activity.findViewById(R.id.tv_nickName)).getText())));
            activity.findViewById(R.id.layout_nickname).performClick();
            ShadowLooper.idleMainLooper();
            com.ql.prizeclaw.dialog.UserInfoEditDialog dialog = shown(activity, com.ql.prizeclaw.dialog.UserInfoEditDialog.class);
            type(dialog, R.id.et_nickName, "新昵称");
            // In this dialog, the btn_back click is the one that sends the new name; the two waits
            // that follow show the server took it and the dialog closed.
            dialog.getView().findViewById(R.id.btn_back).performClick();
            assertTrue(AppTestSupport.waitFor(() -> "新昵称".equals(user.get("nickname").getAsString())));
            assertTrue(AppTestSupport.waitFor(() -> shown(activity, com.ql.prizeclaw.dialog.UserInfoEditDialog.class) == null));
        } finally {
            synchronized (AppTestSupport.server().getState()) {
                user.addProperty("nickname", seedName);
            }
        }
    }

    /**
     * Launches the screen the same way the app does: IntentUtil starts it from a plain host
     * activity, and the captured intent builds the real activity.
     */
    private SettingCenterActivity open() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openSettingCenter(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        SettingCenterActivity activity = Robolectric.buildActivity(SettingCenterActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup, so views filled in from posted tasks are
        // ready before the test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    /** Taps the switch as the widget's tap does (toggle), letting its animation end. */
    private static void tap(Activity activity, int id) {
        ((Checkable) activity.findViewById(id)).toggle();
        // Moves the main looper one second ahead, which is long enough for the switch animation
        // and any write it triggers to finish before the next step.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void switchesAreKeptAcrossStarts() {
        SettingCenterActivity first = open();
        // The sound switch starts on. Music and vibrator must also start on, because one toggle
        // leaves all three off in the second instance.
        assertTrue(checked(first, R.id.sw_sound));
        tap(first, R.id.sw_sound);
        tap(first, R.id.sw_music);
        tap(first, R.id.sw_vibrator);
        // Finishing the first instance shows the values live in storage and not in that activity;
        // each open() builds a new activity that reads them again.
        first.finish();

        SettingCenterActivity second = open();
        assertFalse(checked(second, R.id.sw_sound));
        assertFalse(checked(second, R.id.sw_music));
        assertFalse(checked(second, R.id.sw_vibrator));

        // Turned on again, the sound stays on while the others stay off.
        tap(second, R.id.sw_sound);
        // A third start: sound is on again after one toggle, and music stays off, so each switch
        // is stored on its own.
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
            // Logout ends the screen. The checks below show it also started the login activity,
            // cleared the locally stored ssid, and removed the session on the server.
            assertTrue(AppTestSupport.waitFor(activity::isFinishing));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.ql.prizeclaw.integrate.activity.RegisterLoginActivity", next.getComponent().getClassName());
            assertTrue(android.text.TextUtils.isEmpty(com.ql.prizeclaw.manager.AcountManager.getUserSsid()));
            assertNull(state.userBySsid(AppTestSupport.SEED_SSID));
        } finally {
            // Other tests log in with the seed session.
            synchronized (state) {
                // Restores the seed session in the server's session map, because the logout
                // removed it.
                state.sessions.put(AppTestSupport.SEED_SSID, 10001);
            }
        }
    }

    /** Job: clearing the cache first asks for storage (code 105); once granted, the cache is emptied and the user told. */
    @Test
    public void clearCacheAsksForStorageThenClears() throws Exception {
        // A 4096-byte file in the app cache directory, used as the sign that the cache was
        // cleared.
        java.io.File cached = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        SettingCenterActivity activity = open();
        // The click only asks for permission: the request carries code 105 and the file is still
        // there.
        activity.findViewById(R.id.layout_clean_cache).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(105, request.requestCode);
        assertTrue(cached.exists());

        // Robolectric does not answer permission requests by itself, so the test grants the
        // permissions and then calls onRequestPermissionsResult with code 105 directly.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The results array has two granted entries, one per permission the test expects in the
        // request.
        activity.onRequestPermissionsResult(105, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The clearing finishes later than this call, so the test waits for the success toast
        // before it checks the file.
        assertTrue(AppTestSupport.waitFor(() -> activity.getString(R.string.app_dialog_setting_clear_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertFalse(cached.exists());
    }

    /** The version line names the app and its version; the protocol row opens the server's user protocol page. */
    @Test
    public void versionLineAndProtocolPage() throws Exception {
        SettingCenterActivity activity = open();
        String version = ((android.widget.TextView) activity.findViewById(R.id.tv_project_release_version)).getText().toString();
        // Only the prefix is checked: the app name, a space and the version text up to the opening
        // full-width bracket. The actual text is the failure message.
        assertTrue(version, version.startsWith(com.ql.prizeclaw.manager.AppPackageInfoManager.getAppName() + " 版本2.8.0（"));

        activity.findViewById(R.id.layout_protocal).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ql.prizeclaw.webmodule.web.WebViewActivity", web.getComponent().getClassName());
        // The protocol URL is the stub server's base URL with "h5/protocol/user" added, passed to
        // the web activity as the "url" extra.
        assertEquals(AppTestSupport.server().getBaseUrl() + "h5/protocol/user", web.getStringExtra("url"));
    }
}
