/*
 * Robolectric test of the channel-57 market build in review mode. System properties select the
 * channel and make the stub server report review, and the channel cached in ChannelManager is
 * cleared around each test. The test launches StartActivity and follows the intent it starts into
 * MagicringGameActivity. It then checks the page URL and the WW JavaScript bridge, and matches
 * each zero-argument WW call in the bundled page against the bridge's annotated methods. Finally
 * it calls the exit method. launch records each controller so tearDown can destroy whatever is
 * still alive.
 */
package com.ql.prizeclaw.module_magicring;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.manager.ChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicringGameActivityTest {

    /**
     * Holds the controller of every activity launch builds; tearDown destroys each one unless it
     * is already destroyed.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.login();
        // The market package of channel 57, and the server in review.
        System.setProperty("walle.channel", "57");
        System.setProperty("walle.extra.isMarket", "1");
        System.setProperty("stubserver.is_review", "true");
        // The properties are set before the cache is cleared, so the channel is read again with
        // them in place.
        forgetChannel();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Clearing the properties and the cached channel keeps later test classes from running as
        // channel 57.
        System.clearProperty("walle.channel");
        System.clearProperty("walle.extra.isMarket");
        System.clearProperty("stubserver.is_review");
        forgetChannel();
    }

    /** ChannelManager keeps the channel it read for the process; later tests run without one. */
    private static void forgetChannel() throws ReflectiveOperationException {
        // The static field is nulled by reflection, with null passed as the target because the
        // field is static.
        Field channel = ChannelManager.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, null);
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Job: channel 57 in check mode: the start opens the Magic-ring game, which loads its page with the WW bridge; the page's exit (WW.WWPop) closes it. */
    @Test
    public void checkModeOnChannel57OpensMagicRing() throws Exception {
        StartActivity start = launch(StartActivity.class, null);
        Intent[] next = new Intent[1];
        // The array holds the captured intent because a lambda can only assign through an
        // effectively final reference. The wait covers StartActivity deciding asynchronously where
        // to go.
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null));
        assertEquals(MagicringGameActivity.class.getName(), next[0].getComponent().getClassName());

        MagicringGameActivity game = launch(MagicringGameActivity.class, next[0]);
        WebView web = game.findViewById(R.id.web_view);
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("file:android_asset/magicring/index.html", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("WW");
        assertNotNull(bridge);

        // Each WW call of the page is a method that the bridge offers to JavaScript.
        String page;
        try (InputStream in = game.getAssets().open("magicring/index.html")) {
            // The \A delimiter makes Scanner return the whole asset as a single token.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // The pattern catches only calls with empty parentheses, so WW.WWPop() gives the name
        // WWPop. getMethod then needs a public no-argument method of that name, and the first find
        // requires the page to call the bridge at least once.
        Matcher call = Pattern.compile("WW\\.(\\w+)\\(\\)").matcher(page);
        assertTrue(call.find());
        do {
            assertNotNull(bridge.getClass().getMethod(call.group(1)).getAnnotation(JavascriptInterface.class));
        } while (call.find());

        // The page's exit button, as its script calls it.
        bridge.getClass().getMethod("WWPop").invoke(bridge);
        // The method is invoked directly, as the page's script would call it; the wait passes once
        // the activity has begun finishing.
        assertTrue(AppTestSupport.waitFor(game::isFinishing));
    }
}
