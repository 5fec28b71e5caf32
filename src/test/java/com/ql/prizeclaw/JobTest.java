package com.ql.prizeclaw;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The set-up the job tests share: the stand-in server, the seed user's log-in and a fresh click guard
 * before each test; after it, the screens it tracked are destroyed and the seed user (uid 10001) is
 * put back as it was. JUnit runs these before a subclass's @Before and after its @After.
 */
public abstract class JobTest {

    protected StubServer server;
    /** The seed user in the server's state. */
    protected JsonObject user;
    private JsonObject savedUser;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void logInSeedUser() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        AppTestSupport.resetTimeGuards();
        savedUser = AppTestSupport.saveUser(server, 10001);
        user = server.getState().userByUid(10001);
    }

    @After
    public void closeScreensAndRestoreUser() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        AppTestSupport.restoreUser(server, savedUser);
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
