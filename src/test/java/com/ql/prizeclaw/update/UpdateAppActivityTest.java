/*
 * Tests the forced update. The seed's last_version_info is raised to 290 with is_must 2, and the
 * start screen must then launch the update screen. The update screen is bound to a hand-made
 * UpdateService. It must hide the later button and stay open on back. Tapping update now must end
 * with the install label and a 204800-byte file at the APK path. The finally block puts the seed
 * back to 280 and is_must 0.
 */
package com.ql.prizeclaw.update;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.manager.FileManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** A newer last_version_info with is_must 2 (forced): the start screen opens the update screen. */
    @Test
    public void forcedUpdateOpensUpdateScreenAndDownloadsApk() throws Exception {
        StubServer server = AppTestSupport.server();
        // version is the seed's live object, so these edits change the server's answers until the
        // finally block reverts them.
        JsonObject version = server.getState().seed.getAsJsonObject("version");
        synchronized (server.getState()) {
            version.getAsJsonObject("last_version_info").addProperty("version_int", 290);
            version.getAsJsonObject("last_version_info").addProperty("is_must", 2);
            version.getAsJsonObject("version_info").addProperty("is_must", 2);
        }
        try {
            AppTestSupport.login();
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            Intent[] next = new Intent[1];
            // The lambda stores the intent in a one-element array because it cannot assign a local
            // variable.
            assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(start.get()).getNextStartedActivity()) != null));
            assertEquals(UpdateAppActivity.class.getName(), next[0].getComponent().getClassName());
            start.pause().stop().destroy();

            // The system binds UpdateService for the update screen.
            Application app = RuntimeEnvironment.getApplication();
            UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
            // Robolectric does not start services for bindService, so a created UpdateService's
            // binder is registered for the component; the activity's bind then connects to it.
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, UpdateService.class), service.onBind(null));
            ActivityController<UpdateAppActivity> update = Robolectric.buildActivity(UpdateAppActivity.class, next[0]).setup();
            UpdateAppActivity activity = update.get();
            // The result is ignored; the call is made only for the wait it performs before the
            // checks below.
            AppTestSupport.waitFor(() -> true);
            // Forced: no "later" button, and back keeps the screen.
            assertEquals(View.GONE, activity.findViewById(R.id.btn_update_later).getVisibility());
            activity.onBackPressed();
            assertFalse(activity.isFinishing());

            TextView button = activity.findViewById(R.id.btn_update_now);
            button.performClick();
            String install = activity.getString(R.string.app_update_install_now);
            assertTrue(AppTestSupport.waitFor(() -> install.equals(button.getText().toString())));
            // 200 × 1024 = 204800 bytes is the size the downloaded APK file must have.
            assertEquals(200 * 1024, new File(FileManager.getApkPath()).length());
            update.pause().stop().destroy();
        } finally {
            // The seed is reverted even on failure, so later tests on the shared server see no
            // forced update.
            synchronized (server.getState()) {
                version.getAsJsonObject("last_version_info").addProperty("version_int", 280);
                version.getAsJsonObject("last_version_info").addProperty("is_must", 0);
                version.getAsJsonObject("version_info").addProperty("is_must", 0);
            }
        }
    }
}
