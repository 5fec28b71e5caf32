package com.ql.prizeclaw.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private static Thread.UncaughtExceptionHandler previous;

    /** A channel whose Walle extra isCrashHandler=1 turns the handler on at the app's start. */
    @BeforeClass
    public static void crashHandlerChannel() throws Exception {
        AppTestSupport.server();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        System.setProperty("walle.extra.isCrashHandler", "1");
    }

    @AfterClass
    public static void plainChannel() {
        System.clearProperty("walle.extra.isCrashHandler");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        ShadowProcess.clearKilledProcesses();
    }

    /** Crashes the app: the handler's whole course, the process "killed" by Robolectric's shadow. */
    private Intent crash(Application app) {
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        return shadowOf(app).getNextStartedActivity();
    }

    /** A crash relaunches the start screen, at most once in 5 minutes; the process ends each time. */
    @Test
    public void crashRelaunchesStartAtMostOnceInFiveMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        // Screens that earlier tests left in the (static) stack belong to their own apps.
        ActivityManagerUtils.getInstance().getActivityStack().clear();
        // The app's start gave the handler its context (Bugly's first start in a JVM then puts its
        // own handler in front, so the default handler itself is not compared). The toast's own
        // thread must not come back into the handler.
        Thread.setDefaultUncaughtExceptionHandler(previous);

        assertEquals(StartActivity.class.getName(), crash(app).getComponent().getClassName());
        assertNull(crash(app));
        long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000;
        PreferencesUtils.getEditor("other_info_file").putLong("exception_duration", sixMinutesAgo).commit();
        assertEquals(StartActivity.class.getName(), crash(app).getComponent().getClassName());
    }
}
