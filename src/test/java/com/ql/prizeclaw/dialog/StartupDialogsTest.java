package com.ql.prizeclaw.dialog;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.manager.AppControlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pop-ups that the main screen shows one after another when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class StartupDialogsTest extends JobTest {

    private MainActivity main;

    /** The app's start: the start screen gathers the user's pop-ups and opens the main screen with them. */
    private void startApp() throws Exception {
        ActivityController<StartActivity> start = track(Robolectric.buildActivity(StartActivity.class).setup());
        Intent[] toMain = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (toMain[0] = shadowOf(start.get()).getNextStartedActivity()) != null));
        main = launch(MainActivity.class, toMain[0]);
    }

    /** The dialog of this class once it shows; the start-up dialogs queued before it are closed as a user does. */
    private <T extends Fragment> T dialog(Class<T> cls) throws Exception {
        List<T> found = new ArrayList<>();
        Set<Fragment> closed = new HashSet<>();
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof DialogFragment) || f.getView() == null) continue;
                if (cls.isInstance(f)) return found.add(cls.cast(f));
                View close = f.getView().findViewById(R.id.iv_close);
                if (close != null && closed.add(f)) close.performClick();
            }
            return false;
        }));
        return found.get(0);
    }

    private boolean showing(Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return true;
        }
        return false;
    }

    /** The next screen that the main screen starts with this class name. */
    private Intent started(String className) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent != null && className.equals(intent.getComponent().getClassName())) next[0] = intent;
            return next[0] != null;
        }));
        return next[0];
    }

    /** Job 5: a new user binds an inviter's code in the award dialog; a wrong code gets the server's message and binds nothing. */
    @Test
    public void newUserBindsInvitersCode() throws Exception {
        PreferencesUtils.getEditor("users_file").putBoolean("user_new_client", true).commit();
        startApp();
        NewUserAwardDialog dialog = dialog(NewUserAwardDialog.class);
        EditText code = dialog.getView().findViewById(R.id.et_code);
        // users/parent: no inviter yet, so the code input opens.
        assertTrue(AppTestSupport.waitFor(code::isEnabled));

        code.setText("QL99999");
        dialog.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, user.get("parent_uid").getAsInt());

        code.setText("QL10002");
        dialog.getView().findViewById(R.id.btn_next).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !dialog.isAdded()));
        assertEquals(main.getString(R.string.app_bind_invite_success), ShadowToast.getTextOfLatestToast());
        assertEquals(10002, user.get("parent_uid").getAsInt());
    }

    /** Job 5: while the new-year sign-in runs, its start-up dialog signs the user in for the day and shows the award. */
    @Test
    public void newYearSignInDialogSignsIn() throws Exception {
        JsonObject signIn = server.getState().seed.getAsJsonObject("activity").getAsJsonObject("newyear_login");
        int gold = user.get("now_gold").getAsInt();
        synchronized (server.getState()) {
            signIn.addProperty("status", 1);
        }
        try {
            startApp();
            View dialog = dialog(NewYearSignInDialog.class).getView();
            TextView days = dialog.findViewById(R.id.tv_sign_sum);
            assertTrue(AppTestSupport.waitFor(() -> "已连续签到1天".equals(days.getText().toString())));
            assertEquals("累计获得30金币", ((TextView) dialog.findViewById(R.id.tv_sign_gold)).getText().toString());
            assertEquals(gold + 30, user.get("now_gold").getAsInt());
        } finally {
            synchronized (server.getState()) {
                signIn.addProperty("status", 0);
            }
        }
    }

    /** Job 5: the booked-machine notice shows the turns left; its button opens the booked pusher room. */
    @Test
    public void bookedMachineNoticeOpensTheBookedRoom() throws Exception {
        synchronized (server.getState()) {
            user.add("overtime_popup", new JsonParser().parse("{\"popup_status\": 1, \"pmid\": 201, \"roll_nums\": 3, \"overtime\": 30}"));
        }
        startApp();
        View dialog = dialog(HomeBookMachineMessageDialog.class).getView();
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_ticket_count)).getText().toString());
        dialog.findViewById(R.id.view_next).performClick();
        Intent room = started("com.ql.prizeclaw.playmodule.activity.PushGameActivity");
        assertEquals(201, room.getIntExtra("extra_push_game_pmid", -1));
    }

    /** Job 5: prize messages show one after another on close; the button opens the win record page. */
    @Test
    public void prizeMessagesShowInTurnAndOpenWinRecord() throws Exception {
        JsonObject second = new JsonParser().parse("{\"gpid\": 2, \"uid\": 10001, \"period_no\": 13, \"good_name\": \"小刺猬公仔\"}").getAsJsonObject();
        synchronized (server.getState()) {
            server.getState().seed.getAsJsonArray("huopin_awards").add(second);
        }
        try {
            startApp();
            View dialog = dialog(ForwardHuopinAwardListTypeDialog.class).getView();
            TextView title = dialog.findViewById(R.id.tv_title);
            assertEquals("第12期", title.getText().toString());
            dialog.findViewById(R.id.iv_close).performClick();
            assertEquals("第13期", title.getText().toString());
            assertEquals("小刺猬公仔", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());
            dialog.findViewById(R.id.btn_next).performClick();
            Intent web = started("com.ql.prizeclaw.webmodule.web.WebViewActivity");
            assertEquals(AppControlManager.getHuopinUrl() + "win_record", web.getStringExtra("url"));
        } finally {
            synchronized (server.getState()) {
                server.getState().seed.getAsJsonArray("huopin_awards").remove(second);
            }
        }
    }

    /** Job 5: the start-up activity banner opens its link; a once-a-day banner (action 3), once tapped, is not offered again that day. */
    @Test
    public void activityBannerOpensItsLinkOncePerDay() throws Exception {
        JsonObject banner = server.getState().select("banners", "bid", 4).get(0);
        synchronized (server.getState()) {
            banner.addProperty("action", 3);
        }
        try {
            startApp();
            View dialog = dialog(ActivityBannerDialog.class).getView();
            dialog.findViewById(R.id.iv_banner_img).performClick();
            started("com.ql.prizeclaw.webmodule.web.WebRechargeActivity");
            assertTrue(AppTestSupport.waitFor(() -> !showing(ActivityBannerDialog.class)));

            // Back on the home tab the main screen asks for the pop-up banners again.
            main.findViewById(R.id.item_store).performClick();
            main.findViewById(R.id.item_home).performClick();
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertFalse(showing(ActivityBannerDialog.class));
        } finally {
            synchronized (server.getState()) {
                banner.addProperty("action", 2);
            }
        }
    }
}
