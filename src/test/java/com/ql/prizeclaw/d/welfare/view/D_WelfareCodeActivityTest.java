/*
 * Opens the welfare-code screen from a bare host activity, types codes into it and checks two
 * outcomes: a code the screen refuses raises a toast, and an accepted code raises the user's
 * now_score on the stub server. setUp snapshots the score and empties used_cd_keys under the
 * server state's lock before the test runs.
 */
package com.ql.prizeclaw.d.welfare.view;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.d.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class D_WelfareCodeActivityTest extends JobTest {

    /**
     * The user's now_score before the test, which the final assertion adds 500 to.
     */
    private int score;

    @Before
    public void setUp() throws Exception {
        // The user object belongs to the server's shared state, so reads and edits lock on that
        // state as the other tests' edits do.
        synchronized (server.getState()) {
            score = user.get("now_score").getAsInt();
            // An empty used_cd_keys array keeps whatever earlier runs stored there out of this
            // test.
            user.add("used_cd_keys", new JsonArray());
        }
    }

    /** Welfare code: a short code is refused on the screen; a good code adds its score on the server. */
    @Test
    public void codeAddsRewardOnServerShortCodeRefused() throws Exception {
        // D_WelfareCodeActivity.start only needs a context; the intent it starts is read back from
        // the host's shadow and launched for real.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        D_WelfareCodeActivity.start(me);
        D_WelfareCodeActivity welfare = launch(D_WelfareCodeActivity.class, shadowOf(me).getNextStartedActivity());
        EditText code = welfare.findViewById(R.id.et_welfare_text);

        code.setText("SCORE5");
        welfare.findViewById(R.id.tv_welfare_submit).performClick();
        // The refusal is read without waiting, so it must come from the screen itself before any
        // server call.
        assertEquals("请输入正确的福利码", ShadowToast.getTextOfLatestToast());

        code.setText("SCORE500");
        welfare.findViewById(R.id.tv_welfare_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "兑换成功，获得500积分".equals(ShadowToast.getTextOfLatestToast())));
        // The server's copy must grow by exactly the code's amount; a seed score of 1000 must
        // become 1500.
        assertEquals(score + 500, user.get("now_score").getAsInt());
    }
}
