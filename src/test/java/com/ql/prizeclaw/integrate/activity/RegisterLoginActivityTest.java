/*
 * Walks the phone register and log-in flow of RegisterLoginActivity against the stub server. The
 * flow is a ViewPager of four fragment pages (check phone, SMS code, password log-in, set
 * password), moved through by filling an input and tapping the page's next button. Each test opens
 * the activity the way the start screen does, then waits on the pager position, toasts or the
 * server's user records. Known seeded numbers log in by password, a fresh random number registers
 * with the code the server issued, and the forgotten-password path runs through
 * UpdatePasswordActivity.
 */
package com.ql.prizeclaw.integrate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.ql.prizeclaw.AppTestSupport.resetTimeGuards;
import static com.ql.prizeclaw.AppTestSupport.server;
import static com.ql.prizeclaw.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterLoginActivityTest {

    /** Before the first application starts: HttpController takes the API URL when the application is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        com.ql.prizeclaw.AppTestSupport.server();
    }

    private RegisterLoginActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server();
        resetTimeGuards();
        // Granted up front so that no runtime permission request stands between the test and the
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The start screen opens the log-in this way.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openRegisterLogin(start, 2, false);
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The activity is built from the intent openRegisterLogin started, so it gets the same
        // extras as in the app.
        activity = Robolectric.buildActivity(RegisterLoginActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.vp_fragment);
    }

    /** Types into the page's view and taps its next button. */
    private void enter(int page, int inputId, String text) {
        // The page is found by its fragment class, not by pager index, because the pager's child
        // order is not relied on.
        android.view.View view = pagerPage(page);
        ((EditText) view.findViewById(inputId)).setText(text);
        view.findViewById(R.id.iv_next).performClick();
    }

    /**
     * findFirst().get() throws if that page's fragment has not been added yet.
     */
    private android.view.View pagerPage(int page) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == pageClass(page)).findFirst().get().getView();
    }

    /**
     * Maps a page index to its fragment class. Any index other than 0 to 2 maps to
     * SetPasswordFragment, which is why page(reset, 3) finds the reset screen's set-password page
     * even though that pager stops at item 2.
     */
    private Class<?> pageClass(int page) {
        switch (page) {
            case 0: return com.ql.prizeclaw.integrate.fragment.CheckPhoneStatusFragment.class;
            case 1: return com.ql.prizeclaw.integrate.fragment.ApplyAuthCodeFragment.class;
            case 2: return com.ql.prizeclaw.integrate.fragment.PasswordLoginFragment.class;
            default: return com.ql.prizeclaw.integrate.fragment.SetPasswordFragment.class;
        }
    }

    @Test
    public void knownPhoneLogsInWithPassword() throws Exception {
        // A registered number moves the pager to item 2, the password page.
        enter(0, R.id.et_phone, "13800000001");
        assertTrue(waitFor(() -> pager.getCurrentItem() == 2));
        enter(2, R.id.et_pwd, "123456");
        assertTrue(waitFor(() -> activity.isFinishing()));
        String ssid = AcountManager.getUserSsid();
        assertNotNull(ssid);
        // The ssid the app saved must map, on the server, to the user with this phone.
        assertEquals("13800000001", server().getState().userBySsid(ssid).get("phone").getAsString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        enter(0, R.id.et_phone, "13800000001");
        assertTrue(waitFor(() -> pager.getCurrentItem() == 2));
        // A wrong password keeps the page open and shows the server's own message as a toast.
        enter(2, R.id.et_pwd, "000000");
        assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void shortPhoneIsRefusedByForm() throws Exception {
        // A 7-digit number is refused by the form before any request is made, so the toast is
        // checked at once and the pager stays at 0.
        enter(0, R.id.et_phone, "1380000");
        assertEquals(activity.getString(R.string.app_bind_phone_et_phone_tips1), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newPhoneRegistersWithSmsCode() throws Exception {
        StubServer server = server();
        // The suffix is 100 to 899 (for example, 437 gives "13900000437", 11 digits), so each run
        // most likely uses a number the server has not registered.
        String phone = "13900000" + (100 + (int) (Math.random() * 800));
        enter(0, R.id.et_phone, phone);
        assertTrue(waitFor(() -> pager.getCurrentItem() == 1));
        // The code page asks for the SMS code as it shows.
        assertTrue(waitFor(() -> server.getAuthCode(phone) != null));
        enter(1, R.id.et_code, server.getAuthCode(phone));
        // A correct code for a new number leads to item 3, the set-password page.
        assertTrue(waitFor(() -> pager.getCurrentItem() == 3));
        android.view.View page = pagerPage(3);
        ((EditText) page.findViewById(R.id.et_pwd1)).setText("abc123");
        enter(3, R.id.et_pwd2, "abc123");
        assertTrue(waitFor(() -> activity.isFinishing()));
        // The server stores the password exactly as it was typed.
        assertEquals("abc123", server.getState().userByPhone(phone).get("password").getAsString());
        assertEquals(phone, server.getState().userBySsid(AcountManager.getUserSsid()).get("phone").getAsString());
    }

    @Test
    public void forgotPasswordResetsIt() throws Exception {
        StubServer server = server();
        String phone = "13800000002";
        enter(0, R.id.et_phone, phone);
        assertTrue(waitFor(() -> pager.getCurrentItem() == 2));
        // The forget link starts UpdatePasswordActivity, which is built below from the captured
        // intent.
        pagerPage(2).findViewById(R.id.tv_forget).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UpdatePasswordActivity reset = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
        ViewPager resetPager = reset.findViewById(R.id.vp_fragment);
        android.view.View check = page(reset, 0);
        // The number comes filled in.
        assertEquals(phone, ((EditText) check.findViewById(R.id.et_phone)).getText().toString());
        check.findViewById(R.id.iv_next).performClick();
        assertTrue(waitFor(() -> resetPager.getCurrentItem() == 1));
        assertTrue(waitFor(() -> server.getAuthCode(phone) != null));
        ((EditText) page(reset, 1).findViewById(R.id.et_code)).setText(server.getAuthCode(phone));
        page(reset, 1).findViewById(R.id.iv_next).performClick();
        // On the reset screen item 2 is the set-password step, found by class through index 3.
        assertTrue(waitFor(() -> resetPager.getCurrentItem() == 2));
        ((EditText) page(reset, 3).findViewById(R.id.et_pwd1)).setText("new654");
        ((EditText) page(reset, 3).findViewById(R.id.et_pwd2)).setText("new654");
        page(reset, 3).findViewById(R.id.iv_next).performClick();
        // The wait is on server state, since the reset finishes asynchronously.
        assertTrue(waitFor(() -> "new654".equals(server.getState().userByPhone(phone).get("password").getAsString())));
        assertTrue(waitFor(reset::isFinishing));
        // The test puts this seeded user's password back to 654321, so other tests do not see
        // new654.
        synchronized (server.getState()) {
            server.getState().userByPhone(phone).addProperty("password", "654321");
        }
    }

    /**
     * The same lookup as pagerPage, but for any host, so the reset screen's pages can be found
     * too.
     */
    private android.view.View page(android.support.v4.app.FragmentActivity host, int page) {
        return host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == pageClass(page)).findFirst().get().getView();
    }
}
