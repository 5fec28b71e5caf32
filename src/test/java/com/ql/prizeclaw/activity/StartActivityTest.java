/*
 * Robolectric tests for the splash screen's routing: where StartActivity sends the user depending
 * on login, the countdown, a skip tap, a tap on the start image, a missing network and a failed
 * config load. The static helpers poll the main looper in 20 ms steps with a 5 second limit,
 * because the screen's work against the stub server finishes asynchronously;
 * StartActivityCheckModeTest also uses nextStarted and skip. Several tests hold the server state's
 * lock or edit its seed to delay or break answers, and they restore the seed in finally blocks so
 * later tests see the original values.
 */
package com.ql.prizeclaw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.ScreenTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.dialog.CommenTipsDialog;

import com.ql.prizeclaw.integrate.activity.RegisterLoginActivity;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import java.io.File;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends ScreenTest {

    /** Idles the main looper until the activity starts another one, or 5 seconds pass. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        return nextStarted(activity, false);
    }

    /** With clockRuns the looper's clock moves on too, so timers (the countdown) fire. */
    static Intent nextStarted(Activity activity, boolean clockRuns) throws InterruptedException {
        // The deadline uses the wall clock, not looper time, and the loop also sleeps so
        // background threads can deliver their responses.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (clockRuns) {
                // Advancing the looper clock by 100 ms per step lets delayed work such as the
                // countdown fire; plain idling runs only what is already due.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
            // getNextStartedActivity consumes the recorded Intent, so a second call for the same
            // launch returns null.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        // Returns null after 5 s; callers assert that the result is not null, so a timeout shows
        // up as an assertion failure.
        return null;
    }

    /** The tips dialog that the activity shows, once it shows, or null after 5 seconds. */
    static String tipsDialogText(StartActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only a dialog whose view exists counts, because a fragment can be listed before
                // its view is created.
                if (f instanceof CommenTipsDialog && f.getView() != null) {
                    return ((TextView) f.getView().findViewById(R.id.tv_content)).getText().toString();
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Taps skip once the countdown runs (it starts when the config has come, and restarts then). */
    static void skip(StartActivity activity) throws InterruptedException {
        // Clicking before the countdown shows would take the path that
        // skipBeforeConfigGoesToMainWithoutAnotherCountdown tests instead.
        waitForCountdown(activity);
        activity.findViewById(R.id.start_skip_layout).performClick();
    }

    private static void waitForCountdown(StartActivity activity) throws InterruptedException {
        TextView count = activity.findViewById(R.id.start_down_count);
        long end = System.currentTimeMillis() + 5000;
        // An empty count text means the countdown has not started; the loop ends once the view has
        // text or after 5 s, and it does not fail on a timeout.
        while (count.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void login() {
        AppTestSupport.login();
    }

    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        // Without a login, no skip or countdown is involved; the screen moves on by itself.
        StartActivity activity = launch(StartActivity.class, null);
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(RegisterLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserReachesMainAfterSkip() throws Exception {
        login();
        StartActivity activity = launch(StartActivity.class, null);
        skip(activity);
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Skip tapped before the config has come: its arrival goes to the main screen at once, no new countdown. */
    @Test
    public void skipBeforeConfigGoesToMainWithoutAnotherCountdown() throws Exception {
        login();
        StartActivity activity;
        // The launch and the tap both happen while the lock is held, so the config request cannot
        // be answered before the skip.
        synchronized (server.getState()) {
            // The server answers nothing while its state is held: the config has not come at the tap.
            activity = launch(StartActivity.class, null);
            activity.findViewById(R.id.start_skip_layout).performClick();
        }
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // An extra idle gives any late countdown a chance to write its text; the assertion
        // requires that the text stays empty.
        ShadowLooper.idleMainLooper();
        assertEquals("", activity.<TextView>findViewById(R.id.start_down_count).getText().toString());
    }

    @Test
    public void loggedInUserReachesMainAfterCountdown() throws Exception {
        login();
        StartActivity activity = launch(StartActivity.class, null);
        // Passing clockRuns advances the looper clock, so the countdown can run out without any
        // tap.
        Intent next = nextStarted(activity, true);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tapOnStartImageOpensMainWithItsLink() throws Exception {
        login();
        // The first start only stores the start page and then its image; the next start shows it.
        // Left before the image is whole, the page is dropped again.
        StartActivity first = launch(StartActivity.class, null);
        // The first launch fetches the start page config and downloads its image in the
        // background.
        assertTrue(AppTestSupport.waitFor(() -> new ConfigModelImpl().getStartPageInfo() != null));
        String url = new ConfigModelImpl().getStartPageInfo().getImage_url();
        // The image is fetched separately to learn its full size, so the wait can compare the
        // stored file's length against it rather than merely checking that the file exists.
        long size = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length;
        File splash = FileManager.createFile(FileManager.getImageDirName(), FileManager.getSplashFileName());
        // The splash file must reach that exact length before the first screen is finished.
        assertTrue(AppTestSupport.waitFor(() -> splash.length() == size));
        first.finish();
        closeScreens();
        StartActivity activity = launch(StartActivity.class, null);
        waitForCountdown(activity);
        // The image tap follows the link stored with the start page, which reaches MainActivity as
        // the extra_jump_uri extra.
        activity.findViewById(R.id.start_img).performClick();
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wawaji://index", next.getStringExtra("extra_jump_uri"));
    }

    /** A start image whose download breaks off halfway is not kept as the start page, so the next start downloads it again. */
    @Test
    public void brokenStartImageDownloadIsTriedAgain() throws Exception {
        login();
        // The image host cuts each answer off in the middle of the picture.
        MockWebServer images = new MockWebServer();
        for (int i = 0; i < 2; i++) {
            images.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        }
        // The original image_url is saved so the finally block can put it back even if an
        // assertion fails.
        JsonObject startPage = server.getState().seed.getAsJsonObject("start_page");
        JsonElement url = startPage.get("image_url");
        synchronized (server.getState()) {
            startPage.addProperty("image_url", images.url("/start.png").toString());
        }
        try {
            launch(StartActivity.class, null);
            // One request made and no cached start page means the partial file was not kept as a
            // start page.
            assertTrue("the start page stays cached", AppTestSupport.waitFor(() -> images.getRequestCount() == 1 && new ConfigModelImpl().getStartPageInfo() == null));
            closeScreens();
            launch(StartActivity.class, null);
            // A second request shows that the next launch tries the download again.
            assertTrue("no second download", AppTestSupport.waitFor(() -> images.getRequestCount() == 2));
        } finally {
            synchronized (server.getState()) {
                startPage.add("image_url", url);
            }
            images.shutdown();
        }
    }

    @Test
    public void noNetworkShowsNoNetworkDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection from its first check
        // onward.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity activity = launch(StartActivity.class, null);
        assertEquals(activity.getString(R.string.app_dialog_not_net_text), tipsDialogText(activity));
    }

    @Test
    public void configFailureShowsRetryDialogThatRetries() throws Exception {
        JsonObject seed = server.getState().seed;
        JsonElement version;
        synchronized (server.getState()) {
            // The server fails config/get_version (HTTP 500) while the version is gone.
            version = seed.remove("version");
        }
        try {
            StartActivity activity = launch(StartActivity.class, null);
            assertEquals(activity.getString(R.string.app_dialog_load_config_error), tipsDialogText(activity));
            synchronized (server.getState()) {
                // The version is restored before the retry tap so that the second config request
                // succeeds.
                seed.add("version", version);
            }
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Clicking tv_center in the tips dialog triggers the retry.
                if (f instanceof CommenTipsDialog) f.getView().findViewById(R.id.tv_center).performClick();
            }
            Intent next = nextStarted(activity);
            assertNotNull(next);
            // The user is not logged in, so a successful retry leads to the login screen.
            assertEquals(RegisterLoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            synchronized (server.getState()) {
                // Adding it again after a successful run is harmless, because add replaces the
                // value under the same key.
                seed.add("version", version);
            }
        }
    }
}
