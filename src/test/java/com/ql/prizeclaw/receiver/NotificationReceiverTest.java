package com.ql.prizeclaw.receiver;

import android.app.Application;
import android.content.Intent;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.manager.ActivityManagerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    private Application app;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Screens that earlier tests left in the (static) stack belong to their own apps.
        ActivityManagerUtils.getInstance().getActivityStack().clear();
        // A screen of the app is open.
        ActivityManagerUtils.getInstance().addActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        ActivityManagerUtils.getInstance().getActivityStack().clear();
    }

    /** The tap as the notification's click intent carries it. */
    private void tap(String body) {
        Intent click = new Intent(app, NotificationReceiver.class).setAction("notification_clicked").putExtra("value", body);
        new NotificationReceiver().onReceive(app, click);
    }

    /** With a screen open, a tap brings the main screen to the front with the push's link. */
    @Test
    public void tapWhileAppOpenOpensMainWithLink() {
        tap("{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"uri\":\"wawaji://record\"}}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wawaji://record", next.getStringExtra("extra_jump_uri"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** A tap opens nothing in check mode, nor when the push is not JSON. */
    @Test
    public void tapOpensNothingInCheckModeOrForBadPush() {
        tap("not json");
        assertNull(shadowOf(app).getNextStartedActivity());
        PreferencesUtils.getEditor("setting_file").putBoolean("check_mode", true).commit();
        tap("{\"extra\":{\"uri\":\"wawaji://record\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
