package com.ql.prizeclaw;

import com.google.gson.JsonObject;

import org.junit.Before;

/**
 * The set-up the job tests share: a screen test (server, time guards, screens destroyed after it)
 * with the seed user's log-in before each test, and the seed user (uid 10001) put back as it was
 * once its screens are gone.
 */
public abstract class JobTest extends ScreenTest {

    /** The seed user in the server's state. */
    protected JsonObject user;
    private JsonObject savedUser;

    @Before
    public void logInSeedUser() throws Exception {
        AppTestSupport.login();
        savedUser = AppTestSupport.saveUser(server, 10001);
        user = server.getState().userByUid(10001);
    }

    @Override
    protected void afterScreensClosed() {
        AppTestSupport.restoreUser(server, savedUser);
    }
}
