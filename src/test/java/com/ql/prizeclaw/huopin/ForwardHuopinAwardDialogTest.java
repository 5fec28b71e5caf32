/*
 * Drives the app from its start screen to the main screen and has the stub server push two prize
 * messages on the game socket, one for another user and one for the logged-in user. It then checks
 * that a ForwardHuopinAwardDialog appears for this user's prize only, and that its button opens
 * the web win record. The server, track and launch come from JobTest. Re-running ImManager.init
 * before and after the test keeps each test starting from a fresh socket.
 */
package com.ql.prizeclaw.huopin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForwardHuopinAwardDialogTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // The socket is one for the process: what earlier tests left open is released first.
        ImManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Run again after the test, so the socket this test opened is released before the next
        // test starts.
        ImManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a push payload in which gpid and period_no are both the period. For example,
     * prize(10001, 22) gives gpid 22 and period_no 22, and the dialog titles that "第22期".
     */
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
        ActivityController<StartActivity> start = track(Robolectric.buildActivity(StartActivity.class).setup());
        // A one-element array lets the polling lambda keep the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] toMain = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (toMain[0] = shadowOf(start.get()).getNextStartedActivity()) != null));
        MainActivity main = launch(MainActivity.class, toMain[0]);
        // Waits until the stub holds a socket and the account's uid is 10001, the uid the second
        // push is for; a push sent before then could be missed or misjudged.
        assertTrue(AppTestSupport.waitFor(() -> server.getSocketCount() > 0 && AcountManager.getUid() == 10001));

        // Type 14 is pushed first for user 10002 (period 21) and then for this user (period 22);
        // only the second may produce a dialog.
        server.pushGlobal(14, prize(10002, 21));
        server.pushGlobal(14, prize(10001, 22));
        ForwardHuopinAwardDialog[] dialog = new ForwardHuopinAwardDialog[1];
        // Polls the main screen's fragments until a ForwardHuopinAwardDialog has a view, so the
        // dialog has been created and not merely added.
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ForwardHuopinAwardDialog && f.getView() != null) dialog[0] = (ForwardHuopinAwardDialog) f;
            }
            return dialog[0] != null;
        }));
        View view = dialog[0].getView();
        // Period 22 in the title shows that the dialog belongs to user 10001's prize and not to
        // period 21 of user 10002.
        assertEquals("第22期", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());

        view.findViewById(R.id.btn_next).performClick();
        Intent[] web = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            // Other activities may be started first; any intent that is not WebViewActivity,
            // compared by class name, is passed over.
            if (next != null && "com.ql.prizeclaw.webmodule.web.WebViewActivity".equals(next.getComponent().getClassName())) web[0] = next;
            return web[0] != null;
        }));
        // The page opened is the huopin base URL with "win_record" appended.
        assertEquals(AppControlManager.getHuopinUrl() + "win_record", web[0].getStringExtra("url"));
    }
}
