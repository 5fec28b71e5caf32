/*
 * Walks the avatar change from the settings screen through the profile dialog, its picture-source
 * sheet, the gallery pick and the crop, feeding each result back through Robolectric's
 * ShadowActivity and then checking the stub server. Both tests share openAlbum and differ only in
 * the crop result: one writes a 300×300 PNG to the crop's output file and returns RESULT_OK,
 * expecting an upload under uploads/avatar_10001_; the other leaves such a file but cancels,
 * expecting the avatar unchanged. setUp clears FileProvider's static root cache first so each
 * test's new data dir is accepted.
 */
package com.ql.prizeclaw.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.SettingCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditDialogTest extends JobTest {

    /**
     * FileProvider keeps its path roots per authority in a static map, while each test gets a new
     * data dir: roots of an earlier test would refuse this test's files.
     */
    @Before
    public void setUp() throws Exception {
        // sCache is private, so it is reached by reflection and made accessible before use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // The map is static and shared by every FileProvider lookup in the process, so it is
        // cleared under its own lock.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    /**
     * Returns the first fragment of that type in the manager, or null when there is none; it does
     * not check whether the fragment has a view.
     */
    private static <T> T shown(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The profile dialog opened from settings, once its picture sheet's album row is tapped. */
    private static UserInfoEditDialog openAlbum(SettingCenterActivity settings) throws InterruptedException {
        // The click is repeated on every poll until the dialog is in the fragment manager, so a
        // click that opens nothing yet is simply tried again.
        assertTrue(AppTestSupport.waitFor(() -> {
            settings.findViewById(R.id.layout_nickname).performClick();
            // Runs the posted fragment transaction so getFragments can see the dialog on this
            // poll.
            ShadowLooper.idleMainLooper();
            return shown(settings.getSupportFragmentManager(), UserInfoEditDialog.class) != null;
        }));
        UserInfoEditDialog dialog = shown(settings.getSupportFragmentManager(), UserInfoEditDialog.class);
        dialog.getView().findViewById(R.id.iv_avatar).performClick();
        ShadowLooper.idleMainLooper();
        // The picture sheet is a child of the profile dialog, so it lives in the dialog's child
        // manager, not the activity's.
        GetPictureWayDialog way = shown(dialog.getChildFragmentManager(), GetPictureWayDialog.class);
        RecyclerView list = way.getView().findViewById(R.id.dialog_complain_problem);
        // A RecyclerView binds no rows until it is measured and laid out; without these two calls
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Row 1 is the album.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_complacin_text).performClick();
        // The dialog is returned so the caller can press its back button after the gallery and
        // crop results.
        return dialog;
    }

    /** Edit avatar: settings, the profile dialog, gallery, crop, then the upload to users/profile. */
    @Test
    public void galleryAvatarIsCroppedAndUploaded() throws Exception {
        // The seeded user's server-side object; the upload's new avatar shows up in it, and the
        // finally block puts the old value back.
        JsonObject user = AppTestSupport.server().getState().userBySsid(AppTestSupport.SEED_SSID);
        String seedAvatar = user.get("avatar").getAsString();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openSettingCenter(me);
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        try {
            UserInfoEditDialog dialog = openAlbum(settings);
            // Tapping the album row must start a gallery pick for a result.
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
            // Answering the pick with an image URI is what makes the dialog start the crop.
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

            Intent crop = shadow.getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop app writes its square into the file behind EXTRA_OUTPUT.
            String portrait = new java.io.File(com.ql.prizeclaw.manager.FileManager.getUserImageDir(), com.ql.prizeclaw.manager.FileManager.getUserPortraitFileName()).getPath();
            // No crop app runs under Robolectric, so the test writes the cropped square to the
            // portrait file itself before delivering the crop result.
            try (FileOutputStream out = new FileOutputStream(portrait)) {
                android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // The crop must write to the same user_portrait.jpg file that was filled above, or the
            // upload would read nothing.
            assertTrue(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("user_portrait.jpg"));
            shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

            // Back closes the dialog; the checks after it expect the upload to have reached the
            // server by the time the dialog is gone.
            dialog.getView().findViewById(R.id.btn_back).performClick();
            assertTrue(AppTestSupport.waitFor(() -> shown(settings.getSupportFragmentManager(), UserInfoEditDialog.class) == null));
            String avatar = user.get("avatar").getAsString();
            // The avatar is passed as the failure message so a wrong URL is shown when this fails.
            assertTrue(avatar, avatar.contains("uploads/avatar_10001_"));
            // The key is the URL from "uploads/" on; for ".../uploads/avatar_10001_x.jpg" it is
            // "uploads/avatar_10001_x.jpg", and the stored bytes must be non-empty.
            assertTrue(AppTestSupport.server().getState().uploads.get(avatar.substring(avatar.indexOf("uploads/"))).length > 0);
        } finally {
            // The avatar is put back under the state's lock whether or not the assertions passed.
            synchronized (AppTestSupport.server().getState()) {
                user.addProperty("avatar", seedAvatar);
            }
        }
    }

    /** A crop cancelled after the gallery pick keeps the avatar: saving uploads no picture, not even an earlier crop's file. */
    @Test
    public void cancelledCropUploadsNoAvatar() throws Exception {
        // JobTest puts the user back after the test.
        String seedAvatar = user.get("avatar").getAsString();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openSettingCenter(me);
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        UserInfoEditDialog dialog = openAlbum(settings);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // An earlier crop's square is still in the crop's output file; this crop is cancelled.
        try (FileOutputStream out = new FileOutputStream(new java.io.File(com.ql.prizeclaw.manager.FileManager.getUserImageDir(), com.ql.prizeclaw.manager.FileManager.getUserPortraitFileName()))) {
            // This is the square an earlier crop would leave in the output file; the dialog must
            // not upload it.
            android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cancelled crop carries no data Intent, so null is passed.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);

        dialog.getView().findViewById(R.id.btn_back).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shown(settings.getSupportFragmentManager(), UserInfoEditDialog.class) == null));
        // Unchanged avatar means no picture was uploaded on save.
        assertEquals(seedAvatar, user.get("avatar").getAsString());
    }
}
