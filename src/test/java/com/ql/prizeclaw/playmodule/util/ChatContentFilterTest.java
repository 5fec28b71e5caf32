package com.ql.prizeclaw.playmodule.util;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatContentFilterTest {

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /** The main screen fetches the server's word list; chat with its words is then refused, before it the bundled list holds. */
    @Test
    public void mainScreenLoadsServerWordList() throws Exception {
        AppTestSupport.login();
        ChatContentFilter filter = ChatContentFilter.getInstance();
        // Before the download: the bundled words only; an empty line is refused too.
        assertTrue(filter.containsDirtyWord("屌"));
        assertTrue(filter.containsDirtyWord(""));
        assertFalse(filter.containsDirtyWord("开外挂"));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTestSupport.waitFor(() -> filter.containsDirtyWord("开外挂")));
        assertFalse(filter.containsDirtyWord("你好"));
    }
}
