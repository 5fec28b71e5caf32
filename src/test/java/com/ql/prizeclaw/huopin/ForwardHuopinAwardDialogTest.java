package com.ql.prizeclaw.huopin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForwardHuopinAwardDialogTest {

    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.resetClickGuard();
        AppTestSupport.login();
        // The socket is one for the process: what earlier tests left open is released first.
        ImManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        ImManager.init(RuntimeEnvironment.getApplication());
    }

    private static Map<String, Object> prize(int uid, int period) {
        Map<String, Object> prize = new HashMap<>();
        prize.put("gpid", period);
        prize.put("uid", uid);
        prize.put("period_no", period);
        prize.put("good_name", "新年泰迪熊");
        return prize;
    }

    /** Job 5: a prize the server pushes for this user pops up on the main screen (others' are not); its button opens the win record. */
    @Test
    public void pushedPrizePopsUpAndOpensWinRecord() throws Exception {
        // The app's start: the start screen opens the game socket and hands over to the main screen.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        controllers.add(start);
        Intent[] toMain = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (toMain[0] = shadowOf(start.get()).getNextStartedActivity()) != null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain[0]).setup();
        controllers.add(controller);
        MainActivity main = controller.get();
        assertTrue(AppTestSupport.waitFor(() -> server.getSocketCount() > 0 && AcountManager.getUid() == 10001));

        server.pushGlobal(14, prize(10002, 21));
        server.pushGlobal(14, prize(10001, 22));
        ForwardHuopinAwardDialog[] dialog = new ForwardHuopinAwardDialog[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ForwardHuopinAwardDialog && f.getView() != null) dialog[0] = (ForwardHuopinAwardDialog) f;
            }
            return dialog[0] != null;
        }));
        View view = dialog[0].getView();
        assertEquals("第22期", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());

        view.findViewById(R.id.btn_next).performClick();
        Intent[] web = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && "com.ql.prizeclaw.webmodule.web.WebViewActivity".equals(next.getComponent().getClassName())) web[0] = next;
            return web[0] != null;
        }));
        assertEquals(AppControlManager.getHuopinUrl() + "win_record", web[0].getStringExtra("url"));
    }
}
