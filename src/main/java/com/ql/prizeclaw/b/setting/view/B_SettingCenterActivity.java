/*
 * Settings screen that shows the user's sound, music and vibration switches, cache size, version
 * and profile, and handles avatar change, cache clearing, feedback, protocol page and logout.
 * Settings and user info are requested in onAttachContext and come back through showSetting and
 * showUserInfo. An avatar change runs dialog choice, permission check, camera or album, crop, JPEG
 * re-save, then profile upload, carrying imageUri and avatarPath across activity results.
 * Permission requests that are not yet granted resume in onRequestPermissionsResult with codes
 * 103, 104 and 105.
 */
package com.ql.prizeclaw.b.setting.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.b.util.B_DrawUtils;
import com.ql.prizeclaw.b.util.B_PictureUtils;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
import com.ql.prizeclaw.commen.utils.file.BitmapUtil;
import com.ql.prizeclaw.commen.utils.file.StorageUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.SwitchButton2;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.EditUserInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.SettingPresent;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.ISettingView;
import com.ql.prizeclaw.mvp.view.IUpdateProfileView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class B_SettingCenterActivity extends B_BaseActivity implements ISettingView, IUserInfoView, IUpdateProfileView, View.OnClickListener{

    /**
     * Null until showSetting stores it after setting the switches, so switch listeners save
     * nothing before settings load.
     */
    SettingBean settingBean;
    /**
     * Output path returned by cropImage; the crop result reloads, re-saves and uploads the image
     * at this path.
     */
    private String avatarPath;
    /**
     * Uri from openCamera, passed to cropImage once the camera returns.
     */
    private Uri imageUri;
    private TextView versionText, cacheText,nickNameText;
    private SwitchButton2 soundSwitch, musicSwitch, vibratorSwitch;
    private ImageView avatarImage;
    private UserInfo_ userInfo;

    /**
     * Camera capture also asks for storage access, so this array is the storage set plus CAMERA.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Mirrors of the saved switch states; listeners flip them instead of reading isChecked.
     */
    private boolean vibratorOn,soundOn,bgMusicOn;

    private SettingPresent settingPresenter;
    private UserInfoPresenter userInfoPresenter;
    private EditUserInfoPresenter editUserInfoPresenter;

    /**
     * Activity request codes; permission requests use the separate codes 103 (album), 104 (camera)
     * and 105 (cache).
     */
    public static final int REQUEST_TAKE_PHOTO = 2003;
    public static final int REQUEST_PICK_PHOTO = 2004;
    public static final int REQUEST_CROP = 1009;

    /**
     * Set in onDestroy and read by the cache-clearing thread only when it starts.
     */
    private boolean destroyed2;

    /**
     * Position 0 starts the camera path and any other position the album path, matching the
     * dialog's row order; the dialog is dismissed after the permission check or launch.
     */
    OnClickItemViewListener avatarPickListener = (OnClickItemViewListener<RepairProblem>) (fragment, position, problem) -> {
        if (position == 0){
            checkCameraPermission();
        }else{
            checkPickPhotoPermission();
        }
        if (fragment != null){
            fragment.dismiss();
        }
    };

    /**
     * The loop stops at the first missing permission and requests the whole array once; for
     * example, write granted but read missing makes storagePerm 1, so clearing waits for the code
     * 105 result.
     */
    private void checkClearCachePermission() {
        int code = 105;
        int storagePerm = 0;
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), storagePermissions, code);
                storagePerm++;
                break;
            }
        }
        if (storagePerm == 0) {
            clearCache();
        }
    }

    /**
     * Same check as for cache clearing; with both storage permissions granted the album opens at
     * once, otherwise code 103 resumes it.
     */
    private void checkPickPhotoPermission() {
        int code = 103;
        int storagePerm = 0;
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), storagePermissions, code);
                storagePerm++;
                break;
            }
        }
        if (storagePerm == 0) {
            B_PictureUtils.openAlbum(getActivity(), null, REQUEST_PICK_PHOTO);
        }
    }

    /**
     * Checks all three camera permissions; when granted, the returned uri is kept for the later
     * crop, otherwise code 104 resumes.
     */
    private void checkCameraPermission() {
        int code = 104;
        int storagePerm = 0;
        for (String permission : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), cameraPermissions, code);
                storagePerm++;
                break;
            }
        }
        if (storagePerm == 0) {
            imageUri = B_PictureUtils.openCamera(getActivity(), null, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Blocks a second clearing thread while one runs; it is set back to true on the UI thread
     * after a successful clear, or when clearing throws.
     */
    private volatile boolean canClearCache = true;
    /**
     * Runs the deletion off the UI thread; only the result display hops back through
     * runOnUiThread.
     */
    private void clearCache() {
        if (!canClearCache) {return;}
        canClearCache = false;
        new Thread(() -> {
            try {
                if (destroyed2) {
                    return;
                }
                // Clears the app cache, then deletes the APK directory when it exists.
                StorageUtils.clearCache(getActivity());
                File roomDir = new File(FileManager.getApkPath());
                if (roomDir.exists()) {
                    StorageUtils.deleteFile(roomDir);
                }
                // canClearCache is reset on the UI thread together with the refreshed size and
                // success toast.
                getActivity().runOnUiThread(() -> {
                    canClearCache = true;
                    cacheText.setText(StorageUtils.getCacheSize(getActivity()));
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_dialog_setting_clear_success));
                });
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the flag is reset without a toast, so the user may try again.
                canClearCache = true;
            }
        }).start();
    }


    @Override
    public void showProfileUpdated() {
        hideLoading();
        // Tells other subscribers the profile changed after an avatar upload, with loading hidden
        // first.
        EventProxy.post(new AcountInfoChangeEvent("user_profile_change"));
    }


    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_nickname).setOnClickListener(this);
        findViewById(R.id.layout_clean_cache).setOnClickListener(this);
        findViewById(R.id.layout_protocal).setOnClickListener(this);
        findViewById(R.id.layout_feedback).setOnClickListener(this);
        // Saves the negation of the stored flag and then flips it; for example soundOn true saves
        // false and becomes false, whatever isChecked holds.
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (settingBean != null) {
                settingPresenter.saveSetting("sound",!soundOn);
                soundOn = !soundOn;
            }
        });
        vibratorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (settingBean != null) {
                settingPresenter.saveSetting("vibrator",!vibratorOn);
                vibratorOn = !vibratorOn;
            }
        });
        musicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (settingBean != null) {
                settingPresenter.saveSetting("bg_music",!bgMusicOn);
                bgMusicOn = !bgMusicOn;
            }
        });
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Turns on EventBus delivery so onAccountInfoChange receives account events.
        setEventBusEnabled(true);
    }

    @Override
    public void showLogoutSuccess() {
        IntentUtil.startLogin(getActivity(), 2, false);
        finish();
    }



    @Override
    public void initView(View view) {
        super.initView(view);
        versionText = (TextView) findViewById(R.id.tv_project_release_version);
        cacheText = (TextView) findViewById(R.id.tv_cache);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        soundSwitch = (SwitchButton2) findViewById(R.id.sw_sound);
        musicSwitch = (SwitchButton2) findViewById(R.id.sw_music);
        vibratorSwitch = (SwitchButton2) findViewById(R.id.sw_vibrator);
        soundSwitch.setFocusable(false);
        musicSwitch.setFocusable(false);
        vibratorSwitch.setFocusable(false);

        String version = AppPackageInfoManager.getAppVersionName();
        versionText.setText(version);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_setting_center;
    }



    @Override
    public IBasePresenter createPresenter() {
        // The presenters are kept in fields and null is returned; onAttachContext uses
        // settingPresenter and userInfoPresenter, so they must be created before it runs.
        editUserInfoPresenter = new EditUserInfoPresenter(this);
        settingPresenter = new SettingPresent(this);
        userInfoPresenter = new UserInfoPresenter(this);
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result first rewrites the photo at photoPath with orientation applied, then
        // crops from imageUri when that uri was kept.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (B_PictureUtils.photoPath != null) {
                B_DrawUtils.decodeFileWithOrientation(B_PictureUtils.photoPath, true);
            }
            if (imageUri != null) {
                avatarPath = B_PictureUtils.cropImage(imageUri, null, getActivity(), REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            // The album result crops the uri returned in the result intent.
            avatarPath = B_PictureUtils.cropImage(data.getData(), null, getActivity(), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped file is reloaded and re-saved as JPEG at the same path before display;
            // the upload keeps the current nickname and needs userInfo to be loaded, and its
            // loading dialog is hidden by showProfileUpdated or showError.
            Bitmap bitmap = BitmapUtil.loadBitmap(avatarPath);
            if (bitmap != null) {
                BitmapUtil.saveBitmapAsJpeg(bitmap, avatarPath);
            }
            avatarImage.setImageBitmap(BitmapUtil.loadBitmap(avatarPath));
            if (editUserInfoPresenter != null && userInfo != null) {
                editUserInfoPresenter.updateUserInfo(userInfo.getNickname(), avatarPath);
                showLoading(UIUtil.getString(getActivity(), R.string.mb_user_update_loading),false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.layout_nickname) {
            if (userInfo != null){
                // Nickname and avatar edits open only after showUserInfo has stored the profile.
                B_UserInfoEditDialog.newInstance(userInfo).show2(getSupportFragmentManager());
            }
        } else if (id == R.id.layout_avatar) {
            if (userInfo != null){
                B_GetPictureWayDialog pictureWayDialog = B_GetPictureWayDialog.newInstance();
                pictureWayDialog.show2(getSupportFragmentManager());
                // Setting the listener after show2 works because the dialog reads it only on a
                // tap.
                pictureWayDialog.setOnClickItemViewListener(avatarPickListener);
            }
        } else if (id == R.id.layout_clean_cache) {
            checkClearCachePermission();
        } else if (id == R.id.layout_protocal) {
            IntentUtil.startWebView(getActivity(), ProtocolConfig.getUserProtocolUrl(), true);
        } else if (id == R.id.layout_feedback) {
            B_FeedbackActivity.start(getActivity());
        } else if (id == R.id.tv_logout) {
            // With no token the login screen opens directly; otherwise logout goes through the
            // presenter.
            if ( TextUtils.isEmpty(AcountManager.getToken()) ) {
                IntentUtil.startLogin(getActivity(), 2, false);
            } else {
                settingPresenter.logout();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets a clearing thread that has not started its work yet return early.
        destroyed2 = true;
        if (settingPresenter != null) {
            // Presenters are destroyed and nulled; onActivityResult and onAccountInfoChange check
            // for null before using them.
            settingPresenter.destroy();
            settingPresenter = null;
        }
        if (editUserInfoPresenter != null) {
            editUserInfoPresenter.destroy();
            editUserInfoPresenter = null;
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        // Hides any loading dialog still shown by a pending profile update.
        hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case counts denied results and goes on only when none were denied and at least one
        // result exists, so an empty array does nothing; for example {GRANTED, DENIED} gives code
        // 1 and nothing opens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int code;
        switch (requestCode) {
            case 103: {
                code = 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        code++;
                    }
                }
                if (code == 0 && grantResults.length > 0) {
                    B_PictureUtils.openAlbum(getActivity(), null, REQUEST_PICK_PHOTO);
                }
                return;
            }
            case 104: {
                code = 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        code++;
                    }
                }
                if (code == 0 && grantResults.length > 0) {
                    imageUri = B_PictureUtils.openCamera(getActivity(), null, REQUEST_TAKE_PHOTO);
                }
                return;
            }
            case 105: {
                code = 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        code++;
                    }
                }
                if (code == 0 && grantResults.length > 0) {
                    clearCache();
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Results return through showSetting and showUserInfo.
        settingPresenter.loadSettings();
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // The stored profile gates nickname and avatar taps and the upload after cropping.
        this.userInfo = userInfo;
        nickNameText.setText(userInfo.getNickname());
        ImageUtil.loadImage(this,userInfo.getAvatar(), avatarImage);
    } 

    public static void start(Context context) {
        Intent intent = new Intent(context, B_SettingCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showSetting(SettingBean bean) {
        // Posted to the UI thread; the flags are set before the switches and settingBean is
        // assigned last, so if setChecked fires the switch listeners, they skip saving because
        // settingBean is still null on the first load.
        getActivity().runOnUiThread(() -> {
            soundOn = bean.isSound();
            bgMusicOn = bean.isBackground_music();
            vibratorOn = bean.isVibrator();
            cacheText.setText(StorageUtils.getCacheSize(getActivity()));
            soundSwitch.setChecked(soundOn);
            musicSwitch.setChecked(bgMusicOn);
            vibratorSwitch.setChecked(vibratorOn);
            settingBean = bean;
        });
    }

    @Override
    public void showError(BaseBean bean) {
        // Hides any loading dialog left by a profile update, then shows the request error tips.
        hideLoading();
        RequestErrorTipsManager.showErrorTips(getActivity(),bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChange(AcountInfoChangeEvent event){
        // Only this code reloads the profile; the user_profile_change event this screen posts is
        // ignored here.
        if ("user_info_refresh_load_local".equals(event.getCode())){
            if (userInfoPresenter != null){
                userInfoPresenter.loadUserInfo();
            }
        }
    }

}
