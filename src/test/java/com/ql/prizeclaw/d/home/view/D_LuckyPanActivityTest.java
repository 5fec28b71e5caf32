/*
 * Spins the lucky wheel through the UI until a gold field comes up. It checks the server's gold
 * after every spin and checks that a second spin on the same day is refused. A spin that wins
 * nothing clears the day's mark in preferences, so the next click counts as a new day. After 20
 * such spins without gold the test fails.
 */
package com.ql.prizeclaw.d.home.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_LuckyPanActivityTest extends JobTest {

    /**
     * Server gold from before any spin.
     */
    private int gold;

    @Before
    public void setUp() throws Exception {
        synchronized (server.getState()) {
            gold = user.get("now_gold").getAsInt();
            new UserModelImpl().cacheUserInfo(new Gson().fromJson(StubState.userInfo(user), UserInfo_.class));
        }
    }

    /**
     * Lucky wheel: a spin lands on a field; a gold field adds its gold on the server, 谢谢参与 adds
     * none, and a second spin the same day is refused. Spins on later days (the day's mark cleared)
     * until a gold field comes up.
     */
    @Test
    public void spinGivesGoldFieldOnServerOncePerDay() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        D_LuckyPanActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        D_LuckyPanActivity wheel = launch(D_LuckyPanActivity.class, intent);
        ViewGroup pan = wheel.findViewById(R.id.luckpan_layout);
        View draw = null;
        // The draw button is the pan child whose text is the draw label; draw stays null if no
        // child matches.
        for (int i = 0; i < pan.getChildCount(); i++) {
            if (pan.getChildAt(i) instanceof TextView && "抽奖".contentEquals(((TextView) pan.getChildAt(i)).getText())) draw = pan.getChildAt(i);
        }
        Pattern won = Pattern.compile("恭喜获得 (\\d+) 金币");
        int expected = gold;
        for (int spin = 0; spin < 20; spin++) {
            // Cleared so that the wait below sees only this spin's toast.
            ShadowToast.reset();
            draw.performClick();
            assertTrue(AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            Matcher m = won.matcher(ShadowToast.getTextOfLatestToast());
            if (m.matches()) {
                // Group 1 of the pattern is the gold amount; a toast naming 50 raises expected by
                // 50.
                expected += Integer.parseInt(m.group(1));
                // Copied so that the lambda gets an effectively final value.
                int want = expected;
                assertTrue(AppTestSupport.waitFor(() -> user.get("now_gold").getAsInt() == want));
                draw.performClick();
                // Read right after the click with no wait, so the refusal must show synchronously.
                assertEquals("抱歉，今天已使用完抽奖机会了", ShadowToast.getTextOfLatestToast());
                return;
            }
            assertEquals("谢谢参与", ShadowToast.getTextOfLatestToast());
            assertEquals(expected, user.get("now_gold").getAsInt());
            // Removing this preference key lets the next pass of the loop spin again.
            PreferencesUtils.getEditor("b_pakc_test_file").remove("b_lucky_pan_timestamp").commit();
        }
        throw new AssertionError("no gold field in 20 spins");
    }
}
