package com.ql.prizeclaw.webmodule.web;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.fragment.MachineFragment;
import com.ql.prizeclaw.fragment.MyUserFragment;
import com.ql.prizeclaw.integrate.activity.RegisterLoginActivity;
import com.ql.prizeclaw.kgold.ActiveKgoldSuccessDialog;
import com.ql.prizeclaw.kgold.ActiveKgoldUserTipsDialog;

import org.junit.After;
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
public class KryptonGoldVipWebActivityTest extends JobTest {

    private JsonObject config;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        config = server.getState().seed.getAsJsonObject("config");
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            config.addProperty("is_svip", 0);
            config.addProperty("is_kgold", 0);
        }
    }

    private static View shown(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && !f.isRemoving()) return f.getView();
        }
        return null;
    }

    /** The main screen's tab fragment of the type, once its view is made (after a tap on the tab). */
    private Fragment tab(int tabId, Class<? extends Fragment> type) throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        Fragment[] tab = new Fragment[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) tab[0] = f;
            }
            return tab[0] != null;
        }));
        return tab[0];
    }

    /** The VIP page that the main screen started, once its config has come. */
    private KryptonGoldVipWebActivity vipPage() throws InterruptedException {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KryptonGoldVipWebActivity.class.getName(), intent.getComponent().getClassName());
        KryptonGoldVipWebActivity vip = Robolectric.buildActivity(KryptonGoldVipWebActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) vip.findViewById(R.id.btn_next)).getText().length() > 0));
        return vip;
    }

    /** From the home tab's score exchange (a user without kgold): the tips dialog, then the VIP page. */
    private KryptonGoldVipWebActivity openFromHome() throws InterruptedException {
        Fragment home = tab(R.id.item_home, MachineFragment.class);
        home.getView().findViewById(R.id.layout_score_exchange).performClick();
        View[] tips = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (tips[0] = shown(home.getChildFragmentManager(), ActiveKgoldUserTipsDialog.class)) != null));
        tips[0].findViewById(R.id.btn_next).performClick();
        return vipPage();
    }

    /** The VIP page of a user who is not SVIP offers the SVIP price and leads to recharge. */
    @Test
    public void vipPageLeadsToRecharge() throws Exception {
        KryptonGoldVipWebActivity vip = openFromHome();
        assertEquals("充值30元成为SVIP", ((TextView) vip.findViewById(R.id.btn_next)).getText().toString());
        vip.findViewById(R.id.btn_next).performClick();
        assertEquals(WebRechargeActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    /** An SVIP activates kgold: the success dialog, then the main screen logs in again to load the new account. */
    @Test
    public void svipActivatesKgold() throws Exception {
        synchronized (server.getState()) {
            config.addProperty("is_svip", 1);
        }
        KryptonGoldVipWebActivity vip = openFromHome();
        assertEquals(vip.getString(R.string.app_user_svip_install), ((TextView) vip.findViewById(R.id.btn_next)).getText().toString());
        vip.findViewById(R.id.btn_next).performClick();
        View[] dialog = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (dialog[0] = shown(vip.getSupportFragmentManager(), ActiveKgoldSuccessDialog.class)) != null));
        dialog[0].findViewById(R.id.btn_next).performClick();
        assertTrue(vip.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A user who already has kgold is told so, and no dialog opens. */
    @Test
    public void kgoldUserIsToldSo() throws Exception {
        synchronized (server.getState()) {
            config.addProperty("is_svip", 1);
            config.addProperty("is_kgold", 1);
        }
        // A kgold user's home opens the score page itself; the VIP page is on the me tab.
        tab(R.id.item_me, MyUserFragment.class).getView().findViewById(R.id.layout_enter_vip).performClick();
        KryptonGoldVipWebActivity vip = vipPage();
        vip.findViewById(R.id.btn_next).performClick();
        assertEquals("您已是氪金用户了", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shown(vip.getSupportFragmentManager(), ActiveKgoldSuccessDialog.class));
    }
}
