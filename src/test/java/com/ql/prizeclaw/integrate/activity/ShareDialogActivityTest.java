/*
 * Runs ShareDialogActivity opened for the invite image, with the stub server granting the daily
 * share reward. setUp caches start data through InviteShareActivityTest, grants storage
 * permissions, and records the seeded user's gold. tearDown restores that gold and removes
 * daily_share_day, so a claim made in one test does not carry into the next. QQ is made to look
 * installed by adding its package to the package manager; WeChat is never installed.
 */
package com.ql.prizeclaw.integrate.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.commen.utils.security.MD5;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.invite.view.InviteShareActivityTest;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

    /**
     * The seeded user's record as the server holds it; the tests read it to see rewards and
     * claims.
     */
    private JsonObject user;
    /**
     * Gold at the start, both the baseline for the reward and the value tearDown restores.
     */
    private int gold;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetTimeGuards();
        InviteShareActivityTest.cacheStartData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        synchronized (AppTestSupport.server().getState()) {
            user = AppTestSupport.server().getState().userBySsid(AppTestSupport.SEED_SSID);
            gold = user.get("now_gold").getAsInt();
        }
    }

    @After
    public void tearDown() throws Exception {
        synchronized (AppTestSupport.server().getState()) {
            // Restored under the same lock that the server state is guarded by elsewhere in these
            // tests.
            user.addProperty("now_gold", gold);
            user.remove("daily_share_day");
        }
    }

    /** The sheet for the invite image, opened as InviteShareActivity opens it. */
    private ShareDialogActivity openInviteSheet() {
        ShareConfig config = new ShareConfig();
        config.setStatus(4);
        config.setSubject(1);
        config.setShareType("2");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.startShare(host, config);
        // The sheet is built from the intent that startShare started on the bare host.
        return Robolectric.buildActivity(ShareDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Share sheet: the invite image is made from the server's template and the user's code; a QQ share claims the daily share reward. */
    @Test
    public void inviteImageShareToQqClaimsDailyShare() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package with QQ's name is what makes the QQ target usable in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ShareDialogActivity sheet = openInviteSheet();
        // The image layout becomes visible once the invite image has been made from the template.
        assertTrue(AppTestSupport.waitFor(() -> sheet.findViewById(R.id.layout_img).getVisibility() == View.VISIBLE));
        sheet.findViewById(R.id.dialog_share_qq).performClick();
        // A QQ share claims the daily reward: gold rises by 10 and the server records
        // daily_share_day.
        assertTrue(AppTestSupport.waitFor(() -> user.get("now_gold").getAsInt() == gold + 10));
        assertTrue(user.has("daily_share_day"));
        // The sheet stays open after sharing.
        assertFalse(sheet.isFinishing());
    }

    /** Without WeChat the WeChat targets only tell the user so; nothing is shared or claimed. */
    @Test
    public void wechatTargetsWithoutWechatShowTip() throws Exception {
        ShareDialogActivity sheet = openInviteSheet();
        sheet.findViewById(R.id.dialog_share_wx).performClick();
        // With no WeChat package installed, the WeChat target only shows this toast.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        AppTestSupport.resetTimeGuards();
        sheet.findViewById(R.id.dialog_share_wx_friends).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // No daily share request was sent.
        assertFalse(user.has("daily_share_day"));
    }

    /** A share image that can't be made (the kept template file is corrupt) closes the sheet. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the file's bytes
    public void unreadableTemplateClosesSheet() throws Exception {
        // The template's cache file is the image dir plus the MD5 of the invite_share URL plus
        // ".jpg"; writing text bytes there makes the cached template impossible to decode.
        String url = new ConfigModelImpl().getCachedConfig().getInvite_share();
        File template = new File(FileManager.getImageDir(), MD5.encode(url) + ".jpg");
        // mkdirs is needed because the image directory may not exist yet in a fresh test
        // environment.
        template.getParentFile().mkdirs();
        Files.write(template.toPath(), "not an image".getBytes());
        ShareDialogActivity sheet = openInviteSheet();
        // The message is shown if the wait times out with the sheet still open.
        assertTrue("the sheet stays open", AppTestSupport.waitFor(sheet::isFinishing));
    }
}
