/*
 * Checks the invite-share screen: the user's own code is shown and copied, and the copy button
 * copies the share text and opens the share activity with the invite-image settings.
 * cacheStartData logs in and fills the config and user-info caches through the same presenters the
 * app uses. It also saves the SVIP flag from the config and does not return until both caches are
 * set. It is public static so other tests can reuse it. setUp also grants both storage
 * permissions, so the share path does not stop at a permission request in this test.
 */
package com.ql.prizeclaw.me.invite.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.ConfigInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteShareActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    /**
     * What the app's start leaves behind for the me tab: the server's config and the user's info,
     * cached by the presenters that StartActivity and the tabs use.
     */
    public static void cacheStartData() throws Exception {
        AppTestSupport.login();
        // Refreshes the server config, and its callback stores the config's is_kgold value as the
        // SVIP flag.
        new ConfigInfoPresenter(new IConfigInfoView() {
            public void showConfigInfo(ConfigInfoBean configInfo) {
                // As StartActivity keeps the SVIP flag of the config.
                AppControlManager.saveSvipStatus(configInfo.getIs_kgold());
            }

            public void showError(BaseBean error) {
            }
        }).refreshConfigInfo();
        // Requests the user info only to fill the cache, so the callbacks are empty.
        new UserInfoPresenter(new IUserInfoView() {
            public void showUserInfo(UserInfo_ userInfo) {
            }

            public void showError(BaseBean error) {
            }
        }).requestUserInfo();
        // New model instances see the cached values, so this waits until both requests have been
        // saved.
        assertTrue(AppTestSupport.waitFor(() -> new ConfigModelImpl().getConfigInfo() != null && new UserModelImpl().getCachedUserInfo() != null));
    }

    @Before
    public void setUp() throws Exception {
        // Reset before the requests, in case a guard from an earlier test is still active.
        AppTestSupport.resetTimeGuards();
        cacheStartData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip. It throws if nothing has been
        // copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Invite: the own code is shown and copied; the copy button copies the share text and opens the share sheet for the invite image. */
    @Test
    public void showsCodeCopiesAndOpensShareImage() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openInviteShare(me);
        InviteShareActivity activity = Robolectric.buildActivity(InviteShareActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        TextView code = activity.findViewById(R.id.tv_invite_code);
        assertEquals("QL10001", code.getText().toString());
        // A long press on the code copies it; the clipboard and the toast are checked right after.
        code.performLongClick();
        assertEquals("QL10001", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_copy).performClick();
        // The copy button puts ProtocolConfig's share text on the clipboard, replacing the code
        // copied before.
        assertEquals(ProtocolConfig.getShareCopyText(), clip());
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ql.prizeclaw.integrate.activity.ShareDialogActivity", sheet.getComponent().getClassName());
        // The share settings travel as the Parcelable extra "extra_share_info"; the test checks
        // its share type "2" and status 4.
        ShareConfig config = sheet.getParcelableExtra("extra_share_info");
        assertEquals("2", config.getShareType());
        assertEquals(4, config.getStatus());
    }
}
