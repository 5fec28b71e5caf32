/*
 * Tests the daily gift bag dialog, reached through the daily_gold banner link, with server, user
 * and launch coming from JobTest. setUp marks today's daily gold as claimable in the stub's seed,
 * and tearDown clears that mark. The test opens the main screen, follows the link and polls for
 * the dialog. It then takes the gift and checks the success toast and a 10-gold rise on the
 * server.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.manager.BannerJumpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityDailyGiftBagDialogTest extends JobTest {

    /**
     * Held so that tearDown resets the same seed object setUp changed.
     */
    private JsonObject dailyGold;

    @Before
    public void setUp() throws Exception {
        synchronized (server.getState()) {
            dailyGold = server.getState().seed.getAsJsonObject("activity").getAsJsonObject("daily_gold");
            // The user may take today's daily gold.
            dailyGold.addProperty("user_status", 1);
        }
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            dailyGold.addProperty("user_status", 0);
        }
    }

    /** Job 5: the daily-gold link shows the daily gift bag; taking it pays its gold on the server and says so. */
    @Test
    public void dailyGoldLinkOffersGiftBagThatPaysGold() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        int gold = user.get("now_gold").getAsInt();
        BannerJumpManager.handleBannerJump(main, "wawaji://daily_gold");
        // A one-element array lets the polling lambda store the dialog it finds.
        ActivityDailyGiftBagDialog[] dialog = new ActivityDailyGiftBagDialog[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The dialog is accepted only once its view exists, since the next lines read from
                // it.
                if (f instanceof ActivityDailyGiftBagDialog && f.getView() != null) dialog[0] = (ActivityDailyGiftBagDialog) f;
            }
            return dialog[0] != null;
        }));
        View view = dialog[0].getView();
        assertEquals("10", ((TextView) view.findViewById(R.id.tv_gold)).getText().toString());
        view.findViewById(R.id.btn_right).performClick();
        // Taking the gift dismisses the dialog.
        assertTrue(AppTestSupport.waitFor(() -> !dialog[0].isAdded()));
        assertEquals(main.getString(R.string.app_act_gift_daily_success_tips), ShadowToast.getTextOfLatestToast());
        // The 10 shown in the dialog is the amount the server adds.
        assertEquals(gold + 10, user.get("now_gold").getAsInt());
    }
}
