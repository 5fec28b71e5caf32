/*
 * Screen tests for MainActivity, built on ScreenTest's launch and track helpers. They cover tab
 * switching after the start screen hands over, the page kept across recreation after a link jump,
 * the login redirect for an expired session, and exit on a double back press. They also cover the
 * order of the startup dialogs and the pay-way sheet opened by a topup link. Every test first
 * stores a login with a chosen ssid through UserModelImpl. The main looper is idled after each
 * action, so posted UI work has run before the assertions.
 */
package com.ql.prizeclaw.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.ScreenTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.integrate.activity.RegisterLoginActivity;
import com.ql.prizeclaw.integrate.dialog.VpRechargeDialog;
import com.ql.prizeclaw.manager.BannerJumpManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.webmodule.web.WebRechargeActivity;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.support.v4.app.Fragment;

import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.dialog.ForwardHuopinAwardListTypeDialog;
import com.ql.prizeclaw.dialog.NewUserAwardDialog;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {

    /**
     * Saves a login record that holds only the ssid; the app then treats that session as the
     * current user.
     */
    private static void login(String ssid) {
        LoginUserInfo login = new LoginUserInfo();
        login.setSsid(ssid);
        new UserModelImpl().saveLoginUser(login);
    }

    @Test
    public void tabsSwitch() throws Exception {
        login(AppTestSupport.SEED_SSID);
        // The start screen hands over to MainActivity with its data in the intent.
        StartActivity start = launch(StartActivity.class, null);
        StartActivityTest.skip(start);
        Intent intent = StartActivityTest.nextStarted(start);
        MainActivity main = launch(MainActivity.class, intent);
        // Runs work posted during startup before any tab is clicked.
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.vp_home);
        // Pairs each tab with the pager page it must show: store 1, bag 2, me 3, home 0; home
        // comes last, so the loop also checks switching back to the first page.
        int[] tabs = {R.id.item_store, R.id.item_bag, R.id.item_me, R.id.item_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    /** A page chosen by a link (TabChangeEvent, here the bag) is the page and tab a re-created main screen comes back on. */
    @Test
    public void pageFromLinkSurvivesRecreation() throws Exception {
        login(AppTestSupport.SEED_SSID);
        ActivityController<MainActivity> controller = track(Robolectric.buildActivity(MainActivity.class, null).setup());
        ShadowLooper.idleMainLooper();
        // The backpack link moves to page 2 through the app's link handling rather than through a
        // tab click.
        BannerJumpManager.handleBannerJump(controller.get(), "wawaji://backpack");
        ShadowLooper.idleMainLooper();
        assertEquals(2, controller.get().<ViewPager>findViewById(R.id.vp_home).getCurrentItem());
        // recreate destroys and rebuilds the activity with its saved state; the assertions that
        // follow read from controller.get(), which is the new instance.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(2, controller.get().<ViewPager>findViewById(R.id.vp_home).getCurrentItem());
        // The tab's selected state must follow the restored page rather than fall back to home.
        assertTrue(controller.get().findViewById(R.id.item_bag).isSelected());
        assertFalse(controller.get().findViewById(R.id.item_home).isSelected());
    }

    @Test
    public void expiredSessionSendsUserToLogin() throws Exception {
        // The server no longer knows this session: its first answer to MainActivity is -2005.
        login("stub-ssid-expired");
        MainActivity main = launch(MainActivity.class, null);
        Intent next = StartActivityTest.nextStarted(main);
        assertNotNull(next);
        assertEquals(RegisterLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with login type 2, the value this expired-session path
        // passes.
        assertEquals(2, next.getIntExtra("extra_login_type", -1));
    }

    @Test
    public void backPressedTwiceExits() throws Exception {
        login(AppTestSupport.SEED_SSID);
        MainActivity main = launch(MainActivity.class, null);
        ShadowLooper.idleMainLooper();
        // The first press only shows the exit toast and keeps the activity; the second press, with
        // no time passing in between, finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_application_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A new client's award dialog comes first; the award messages from the intent show after it closes. */
    @Test
    public void startupDialogsShowOneAfterAnother() throws Exception {
        login(AppTestSupport.SEED_SSID);
        // Marks the user as a new client, so the new-user award dialog is due at startup.
        PreferencesUtils.getEditor("users_file").putBoolean("user_new_client", true).commit();
        ArrayList<HuopinMsg> msgs = new ArrayList<>();
        // One empty HuopinMsg is enough to make the award-list dialog due as well.
        msgs.add(new HuopinMsg());
        Intent intent = new Intent().putParcelableArrayListExtra("extra_huopin_award_msg", msgs);
        MainActivity main = launch(MainActivity.class, intent);
        ShadowLooper.idleMainLooper();
        NewUserAwardDialog first = shown(main, NewUserAwardDialog.class);
        assertNotNull(first);
        // While the first dialog is open, the second is not shown.
        assertEquals(null, shown(main, ForwardHuopinAwardListTypeDialog.class));
        first.getView().findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shown(main, NewUserAwardDialog.class));
        assertNotNull(shown(main, ForwardHuopinAwardListTypeDialog.class));
    }

    /** A topup link on the main screen shows the pay-way sheet, also after the recharge page, which sets its own tag, was open. */
    @Test
    public void topupLinkShowsPayWaySheet() throws Exception {
        login(AppTestSupport.SEED_SSID);
        ActivityController<MainActivity> controller = track(Robolectric.buildActivity(MainActivity.class, null).setup());
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        // Main is paused before the recharge page is built, in the order one activity leaves the
        // foreground for another.
        controller.pause();
        IntentUtil.openWebRecharge(main);
        // The recharge page runs its whole lifecycle; the test then checks that the tag it sets
        // does not stop the main screen's sheet.
        track(Robolectric.buildActivity(WebRechargeActivity.class, shadowOf(main).getNextStartedActivity()).setup()).pause().stop().destroy();
        controller.resume();
        // The topup link carries its order as JSON after the path: price 30, goid g30, 300 gold,
        // recharge_type 1.
        BannerJumpManager.handleBannerJump(main, "wawaji://topup/{\"price\":30,\"goid\":\"g30\",\"gold\":300,\"recharge_type\":1}");
        ShadowLooper.idleMainLooper();
        assertNotNull(shown(main, VpRechargeDialog.class));
    }

    /**
     * Returns the first attached fragment of the type that has a view, or null; fragments being
     * removed are not skipped here.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }
}
