package com.ql.prizeclaw;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The set-up of tests that open screens: the stand-in server before the app is made, fresh time
 * guards before each test, and after it the screens it tracked destroyed, so that none stays
 * registered for events. JUnit runs these before a subclass's @Before and after its @After.
 */
public abstract class ScreenTest {

    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void startScreenTest() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.resetTimeGuards();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        controllers.clear();
        afterScreensClosed();
    }

    /** What a subclass puts back once the screens are gone. */
    protected void afterScreensClosed() {
    }

    /** Keeps the controller to destroy after the test. */
    protected <C extends ActivityController<?>> C track(C controller) {
        controllers.add(controller);
        return controller;
    }

    /** Creates, starts and resumes the screen as the system would; it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return track(Robolectric.buildActivity(type, intent).setup()).get();
    }
}
