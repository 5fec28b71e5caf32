/*
 * Drives the add-address flow of the settings screen against the stub server. Each test starts
 * with the seed user's addresses emptied, opens the settings screen through the intent the app
 * itself starts, waits for the empty-list view and taps its add button, so the edit dialog is
 * already showing. The tests then type into the dialog, pick a region through the region picker
 * and press save. They check the toast, the on-screen list and the addresses the stub server
 * stored. The addresses taken away in setUp are held in a field and put back in tearDown, so the
 * two run as a pair around each test.
 */
package com.ql.prizeclaw.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.dialog.AddressEditDialog;
import com.ql.prizeclaw.dialog.AddressRegionSelectDialog;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.SettingCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseAddressListActivityTest {

    /**
     * Stub backend whose in-memory state holds the seed user; the tests read and change that state
     * while holding a lock on the state object.
     */
    private StubServer server;
    private SettingCenterActivity activity;
    /**
     * Root view of the add-address dialog, found in setUp; fill and the tests look up the dialog's
     * fields through it.
     */
    private View dialog;
    /**
     * The seed user's addresses as they were before setUp emptied the list; tearDown puts this
     * same array back.
     */
    private JsonArray keptAddresses;

    /** The settings screen, as the app opens it, with the add-address dialog open on it. */
    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        // The seed user starts without addresses (other tests' addresses are put back after).
        JsonObject user = server.getState().userBySsid(AppTestSupport.SEED_SSID);
        // The list is read and replaced while holding the state's monitor, the same lock that
        // tearDown and the other tests take for every change to the state.
        synchronized (server.getState()) {
            // The array kept here is not changed afterwards: a new empty array replaces it under
            // the same key, so tearDown can restore it as it was.
            keptAddresses = StubState.list(user, "addresses");
            user.add("addresses", new JsonArray());
        }
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.openSettingCenter(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The screen is built from the intent that IntentUtil started, not from a bare intent, so
        // it gets the same extras as in the app.
        activity = Robolectric.buildActivity(SettingCenterActivity.class, intent).setup().get();
        View emptyAdd = activity.findViewById(R.id.layout_empty_add);
        // The empty-list view turns visible only after the address list has come back, so it is
        // polled before add is tapped.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
        emptyAdd.performClick();
        // The dialog is a fragment whose view exists only once its transaction has run, so
        // shownView is polled; the assignment inside the lambda keeps the view in the field.
        assertTrue(AppTestSupport.waitFor(() -> (dialog = shownView(AddressEditDialog.class)) != null));
    }

    @After
    public void tearDown() {
        synchronized (server.getState()) {
            server.getState().userBySsid(AppTestSupport.SEED_SSID).add("addresses", keptAddresses);
        }
    }

    /**
     * Returns the view of the first attached fragment of the given type that has a view and is not
     * being removed, or null; a dialog that is being dismissed but is still in the manager is
     * skipped.
     */
    private View shownView(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && !f.isRemoving()) return f.getView();
        }
        return null;
    }

    /**
     * Sets all three text fields each time, so an empty argument leaves that field empty; the
     * refusal test relies on this.
     */
    private void fill(String name, String phone, String detail) {
        ((TextView) dialog.findViewById(R.id.et_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) dialog.findViewById(R.id.et_address_detail)).setText(detail);
    }

    /**
     * The addresses the stub server has stored for the seed user, read straight from its state
     * rather than through the app.
     */
    private JsonArray serverAddresses() {
        return server.getState().userBySsid(AppTestSupport.SEED_SSID).getAsJsonArray("addresses");
    }

    @Test
    public void addedAddressShowsInListAndOnServer() throws Exception {
        fill("张三", "13912345678", "天河路1号");
        // The region picker opens once the regions have come; its first entries are taken.
        View[] picker = new View[1];
        // The region field is clicked on every poll: until the regions have come, a click opens
        // nothing, so retrying is what makes the picker appear.
        assertTrue(AppTestSupport.waitFor(() -> {
            dialog.findViewById(R.id.tv_address_region).performClick();
            return (picker[0] = shownView(AddressRegionSelectDialog.class)) != null;
        }));
        // Confirms the picker's default choice; the next assertion fixes that choice as 广东省 广州市
        // 天河区.
        picker[0].findViewById(R.id.btnSubmit).performClick();
        assertEquals("广东省 广州市 天河区", ((TextView) dialog.findViewById(R.id.tv_address_region)).getText().toString());
        dialog.findViewById(R.id.tv_save_use).performClick();

        RecyclerView list = activity.findViewById(R.id.recycler_view2);
        // A row at position 0 carrying the typed name shows that the list has reloaded after the
        // save.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0
                && "张三".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString())));
        JsonArray saved = serverAddresses();
        assertEquals(1, saved.size());
        JsonObject address = saved.get(0).getAsJsonObject();
        assertEquals("13912345678", address.get("phone").getAsString());
        assertEquals("天河路1号", address.get("address").getAsString());
        assertEquals("广州市", address.get("city").getAsString());
    }

    @Test
    public void emptyNamePhoneOrDetailIsRefused() throws Exception {
        // Each row holds name, phone, detail and the toast expected on save; the first row refuses
        // an empty name, the second an empty phone.
        String[][] cases = {
                {"", "13912345678", "天河路1号", activity.getString(R.string.app_addr_edit_name_tips)},
                {"张三", "", "天河路1号", activity.getString(R.string.app_addr_edit_phone_tips)},
        };
        // The same dialog is refilled on each pass, and fill overwrites all three fields, so one
        // case's input does not carry over into the next.
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            dialog.findViewById(R.id.tv_save_use).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // An empty detail is refused once a region is chosen.
        fill("张三", "13912345678", "");
        View[] picker = new View[1];
        // The same click-until-shown polling as in the add test, because a region has to be chosen
        // before the empty detail is checked.
        assertTrue(AppTestSupport.waitFor(() -> {
            dialog.findViewById(R.id.tv_address_region).performClick();
            return (picker[0] = shownView(AddressRegionSelectDialog.class)) != null;
        }));
        picker[0].findViewById(R.id.btnSubmit).performClick();
        dialog.findViewById(R.id.tv_save_use).performClick();
        assertEquals(activity.getString(R.string.app_addr_edit_addr_tips), ShadowToast.getTextOfLatestToast());

        // After all three refusals the dialog is still showing, and the server still holds no
        // address, as setUp left it.
        assertNotNull(shownView(AddressEditDialog.class));
        assertEquals(0, serverAddresses().size());
    }
}
