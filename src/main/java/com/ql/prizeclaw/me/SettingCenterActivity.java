/*
 * Settings screen that shows the app version, cache size, the sound, music and vibration toggles,
 * and the user's avatar and nickname, and passes each action to a presenter or another screen. On
 * attach, the setting and user-info presenters load data that come back through showSetting and
 * showUserInfo. Those results gate the toggle listeners and the avatar and nickname taps. Cache
 * clearing, gallery picking and camera capture each check permissions first; if one is missing,
 * they resume in onRequestPermissionsResult under codes 105, 103 and 104. A picked or captured
 * image is cropped, re-saved as JPEG and uploaded, with onActivityResult driving those steps in
 * order.
 */
package com.ql.prizeclaw.me;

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

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.BaseAddressListActivity;
import com.ql.prizeclaw.b.setting.view.B_FeedbackActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.listener.OnClickItemViewListener;
import com.ql.prizeclaw.commen.utils.DrawUtils;
import com.ql.prizeclaw.commen.utils.PictureUtils;
import com.ql.prizeclaw.commen.utils.file.BitmapUtil;
import com.ql.prizeclaw.commen.utils.file.StorageUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.SwitchButton2;
import com.ql.prizeclaw.config.AppConfig;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.dialog.GetPictureWayDialog;
import com.ql.prizeclaw.dialog.UserInfoEditDialog;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.integrate.dialog.UpdatePasswordSuccessDialog;
import com.ql.prizeclaw.integrate.dialog.UpdatePwdDialog;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.EditUserInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.SettingPresent;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.ISettingView;
import com.ql.prizeclaw.mvp.view.IUpdateProfileView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.webmodule.web.WebViewActivity;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingCenterActivity extends BaseAddressListActivity
        implements ISettingView, IUserInfoView, IUpdateProfileView {

    private TextView versionText, cacheSizeText;
    private SwitchButton2 soundSwitch, musicSwitch, vibratorSwitch;
    private ImageView avatarView;
    private TextView nicknameText;
    private boolean soundOn, bgMusicOn, vibratorOn;

    private UserInfo_ userInfo;

    public final static int REQUEST_CROP_PICTURE = 1009;// 图片裁剪--在onActivityResult()中要用
    public final static int REQUEST_TAKE_PHOTO = 2003;// 拍照
    public final static int REQUEST_PICK_GALLERY = 2004;

    private String picturePath;
    private Uri cameraImageUri;

    private UserInfoPresenter userInfoPresenter;
    private EditUserInfoPresenter editUserInfoPresenter;

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        versionText = findViewById(R.id.tv_project_release_version);
        cacheSizeText = findViewById(R.id.tv_cache);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickName);
        soundSwitch = findViewById(R.id.sw_sound);
        musicSwitch = findViewById(R.id.sw_music);
        vibratorSwitch = findViewById(R.id.sw_vibrator);
        soundSwitch.setFocusable(false);
        musicSwitch.setFocusable(false);
        vibratorSwitch.setFocusable(false);
        // The version line fills the string resource's placeholders in this order: app name,
        // success code, max type, default type, then version name.
        versionText.setText(UIUtil.getString(getActivity(), R.string.app_project_release_version,
                AppPackageInfoManager.getAppName(),
                AppControlManager.getSuccessCode(),
                AppControlManager.getMaxType(),
                AppControlManager.getDefaultType(),
                AppPackageInfoManager.getAppVersionName()));
        // The debug-info row and its divider keep their layout visibility unless the app runs on
        // the VIP channel.
        if (AppControlManager.isVipChannel()) {
            findViewById(R.id.view_divider_debug_info).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_show_debug_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds CAMERA to the storage pair; openCamera and request code 104 use this array, while cache
     * clearing and the gallery use only storagePermissions.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Stops at the first missing permission and requests the whole array under code 105, so count
     * ends as 0 or 1. With everything granted the cache is cleared at once; otherwise clearing
     * waits for onRequestPermissionsResult.
     */
    private void checkPermissionsForClearCache() {
        int count = 0;
        for (String c : storagePermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), c)
                    != PackageManager.PERMISSION_GRANTED)  // 被禁止
            {// 没有权限
                ActivityCompat.requestPermissions(getActivity(),
                        storagePermissions,
                        105);
                count++;
                break;
            }
        }
        if (count == 0) {
            clearCache();
        }
    }

    /**
     * Same check as cache clearing but under code 103; the picked image comes back to
     * onActivityResult as REQUEST_PICK_GALLERY.
     */
    private void openGallery() {
        // 判断是否有权限,如没有则申请权限
        int count = 0;
        for (String c : storagePermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), c)
                    != PackageManager.PERMISSION_GRANTED)  // 被禁止
            {// 没有权限
                ActivityCompat.requestPermissions(getActivity(),
                        storagePermissions,
                        103);
                count++;
                break;
            }
        }
        if (count == 0) {
            PictureUtils.openAlbum(getActivity(), null, REQUEST_PICK_GALLERY);
        }

    }

    /**
     * Uses code 104. The URI returned by PictureUtils.openCamera is kept in cameraImageUri because
     * the crop step in onActivityResult starts from it.
     */
    private void openCamera() {
        // 判断是否有权限,如没有则申请权限
        int count = 0;
        for (String c : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), c)
                    != PackageManager.PERMISSION_GRANTED)  // 被禁止
            {// 没有权限
                ActivityCompat.requestPermissions(getActivity(),
                        cameraPermissions,
                        104);
                count++;
                break;
            }
        }

        if (count == 0) {
            cameraImageUri = PictureUtils.openCamera(getActivity(), null, REQUEST_TAKE_PHOTO);
        }

    }

    /**
     * Set false when a clear starts and back to true on the UI thread after it finishes, or when
     * clearing throws, so repeated taps start at most one thread.
     */
    private volatile boolean canClearCache = true;

    /**
     * Deletes files on a background thread; canClearCache makes repeated taps return early while a
     * clear is running.
     */
    private void clearCache() {
        if (!canClearCache) {
            return;
        }
        canClearCache = false;
        new Thread(() -> {
            try {
                // Read once when the thread starts; if the screen was already destroyed, nothing
                // is deleted.
                if (!destroyed3) {
                    StorageUtils.clearCache(getActivity());
                    // Besides the general cache, the APK directory from FileManager is deleted
                    // when it exists.
                    File apkCache = new File(FileManager.getApkPath());
                    if (apkCache.exists()) {
                        StorageUtils.deleteFile(apkCache);
                    }
                    // The size text and toast must be updated on the UI thread, so the flag is
                    // reset there together with the refreshed cache size.
                    getActivity().runOnUiThread(() -> {
                        canClearCache = true;
                        cacheSizeText.setText(StorageUtils.getCacheSize(getActivity()));
                        ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_dialog_setting_clear_success));
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                canClearCache = true;
            }
        }).start();
    }


    /**
     * Reached after the avatar upload started in onActivityResult; it ends the loading shown there
     * and broadcasts the "user_profile_change" code through EventProxy.
     */
    @Override
    public void showProfileUpdated() {
        hideLoading();
        EventProxy.post(new AcountInfoChangeEvent("user_profile_change"));
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Enabling the event bus lets the two @Subscribe methods below receive
        // AcountInfoChangeEvent.
        setEventBusEnabled(true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.layout_clean_cache).setOnClickListener(v -> checkPermissionsForClearCache());
        findViewById(R.id.layout_update_password).setOnClickListener(v -> {
            UpdatePwdDialog.newInstance().show2(getSupportFragmentManager());
        });

        findViewById(R.id.layout_protocal).setOnClickListener(v -> {
            WebViewActivity.start(getActivity(), ProtocolConfig.userProtocolUrl());
        });

        findViewById(R.id.layout_feedback).setOnClickListener(v -> {
            B_FeedbackActivity.start(getActivity());
        });

        findViewById(R.id.layout_show_debug_info).setOnClickListener(v -> {
            IntentUtil.openDebugInfo(getActivity());
        });

        // Ignored until showUserInfo has set userInfo; the chosen dialog item is handled by
        // dialogItemListener.
        findViewById(R.id.layout_avatar).setOnClickListener(v -> {
            if (userInfo != null) {
                GetPictureWayDialog dialog = GetPictureWayDialog.newInstance();
                dialog.show2(getSupportFragmentManager());
                dialog.setOnItemClickListener(dialogItemListener);
            }
        });
        findViewById(R.id.layout_nickname).setOnClickListener(v -> {
            if (userInfo != null) {
                UserInfoEditDialog.newInstance(userInfo).show2(getSupportFragmentManager());
            }
        });
        // An empty ssid means there is no session to end, so the login screen opens directly;
        // otherwise the logout result arrives in showLogoutSuccess.
        findViewById(R.id.tv_logout).setOnClickListener(v -> {
            if (TextUtils.isEmpty(AcountManager.getUserSsid())) {
                IntentUtil.openRegisterLogin(getActivity(), 2, false);
            } else {
                settingPresenter.logout();
            }

        });
        // Saves the negation of the cached flag and then flips it, rather than reading isChecked,
        // so soundOn follows each change. The settingBean check skips the setChecked calls that
        // showSetting makes before it assigns settingBean.
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (settingBean != null) {
                settingPresenter.saveSetting("sound", !soundOn);
                soundOn = !soundOn;
            }
        });
        vibratorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (settingBean != null) {
                settingPresenter.saveSetting("vibrator", !vibratorOn);
                vibratorOn = !vibratorOn;
            }
        });
        musicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (settingBean != null) {
                settingPresenter.saveSetting("bg_music", !bgMusicOn);
                bgMusicOn = !bgMusicOn;
            }
        });
        // Hidden switch: taps are counted and the eighth one turns on logging and debug mode.
        // Example: seven taps do nothing, the eighth sets both flags. The counter is never reset,
        // so later taps change nothing.
        if (findViewById(R.id.toolbar) != null) {
            findViewById(R.id.toolbar).setOnClickListener(v -> {
                debugTapCount++;
                if (debugTapCount == 8) {
                    AppConfig.logEnabled = true;
                    AppConfig.debugMode = true;
                }
            });
        }
    }

    int debugTapCount;

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_setting_center;
    }

    /**
     * Left empty: this screen shows no address from the base address-list activity.
     */
    @Override
    public void applyPriorAddress(AddressInfo addressInfo) {

    }

    @Override
    public void showLogoutSuccess() {
        IntentUtil.openRegisterLogin(getActivity(), 2, false);
        finish();
    }


    @Override
    public IBasePresenter createPresenter() {
        // onAttachContext calls settingPresenter and userInfoPresenter directly, so all three are
        // assigned here first; the base class's presenter is what gets returned.
        editUserInfoPresenter = new EditUserInfoPresenter(this);
        settingPresenter = new SettingPresent(this);
        userInfoPresenter = new UserInfoPresenter(this);
        return super.createPresenter();
    }

    /**
     * Position 0 of the picture-way dialog starts the camera and any other position opens the
     * gallery; the dialog is dismissed after either.
     */
    OnClickItemViewListener dialogItemListener = (OnClickItemViewListener<RepairProblem>) (dialog, position, o) -> {
        if (position == 0) {
            openCamera();
        } else {
            openGallery();
        }
        if (dialog != null)
            dialog.dismiss();
    };

    private SettingPresent settingPresenter;
    /**
     * Stays null until showSetting has applied the loaded values; the switch listeners use it as
     * their ready flag.
     */
    SettingBean settingBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: the static cameraImagePath set by PictureUtils is passed to DrawUtils
        // before cropping. The crop's output path is kept in picturePath for the
        // REQUEST_CROP_PICTURE result.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (PictureUtils.cameraImagePath != null) {
                DrawUtils.decodeBitmapWithExif(PictureUtils.cameraImagePath, true);
            }
            if (cameraImageUri != null) {
                picturePath = PictureUtils.cropImage(cameraImageUri, null, getActivity(), REQUEST_CROP_PICTURE);
            }
        } else if (requestCode == REQUEST_PICK_GALLERY && resultCode == Activity.RESULT_OK) {
            // Gallery branch: the picked content URI from the result intent is sent straight to
            // cropping.
            picturePath = PictureUtils.cropImage(data.getData(), null, getActivity(), REQUEST_CROP_PICTURE);
        } else if (requestCode == REQUEST_CROP_PICTURE && resultCode == Activity.RESULT_OK) {
            // 更换头像
            Bitmap bitmap = BitmapUtil.loadBitmap(picturePath);
            if (bitmap != null)
                BitmapUtil.saveBitmapAsJpeg(bitmap, picturePath);
            Bitmap circleBitmap = BitmapUtil.loadBitmap(picturePath);
            avatarView.setImageBitmap(circleBitmap);
            // The upload reuses the current nickname, so it needs userInfo. The loading shown here
            // is hidden by showProfileUpdated or showError.
            if (editUserInfoPresenter != null && userInfo != null) {
                editUserInfoPresenter.updateUserInfo(userInfo.getNickname(), picturePath);
                showLoading(UIUtil.getString(getActivity(), R.string.app_user_update_loading), false);
            }
        }
    }

    /**
     * Set in onDestroy; the cache-clearing thread and onPasswordUpdateEvent read it to skip work
     * after destruction.
     */
    private boolean destroyed3;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed3 = true;
        if (settingPresenter != null) {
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
        hideLoading();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case proceeds only when no result is denied and the array is non-empty; an empty
        // grantResults would pass the count test alone, so the length check keeps an interrupted
        // request from acting.
        switch (requestCode) {
            case 105:
                int count = 0;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
                if (count == 0) {
                    if (grantResults.length > 0) {
                        clearCache();
                    }
                }
                break;
            case 103:
                count = 0;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
                if (count == 0) {
                    if (grantResults.length > 0) {
                        PictureUtils.openAlbum(getActivity(), null, REQUEST_PICK_GALLERY);
                    }
                }
                break;
            case 104:
                count = 0;
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        count++;
                    }
                }
                if (count == 0) {
                    if (grantResults.length > 0) {
                        cameraImageUri = PictureUtils.openCamera(getActivity(), null, REQUEST_TAKE_PHOTO);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Both presenters were created in createPresenter; their results come back through
        // showSetting and showUserInfo.
        settingPresenter.loadSettings();
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo_) {
        userInfo = userInfo_;
        nicknameText.setText(userInfo_.getNickname());
        ImageUtil.loadAvatar(this, userInfo_.getAvatar(), avatarView);
    }

    @Override
    public void showSetting(SettingBean bean) {
        // The update is posted to the UI thread. settingBean is assigned last, so the setChecked
        // calls on a first load reach the listeners while it is still null and save nothing.
        getActivity().runOnUiThread(() -> {
            soundOn = bean.isSound();
            bgMusicOn = bean.isBackground_music();
            vibratorOn = bean.isVibrator();
            cacheSizeText.setText(StorageUtils.getCacheSize(getActivity()));
            soundSwitch.setChecked(soundOn);
            musicSwitch.setChecked(bgMusicOn);
            vibratorSwitch.setChecked(vibratorOn);
            settingBean = bean;
        });

    }

    /**
     * This subscriber and onPasswordUpdateEvent share one event type and each acts only on its own
     * code; the null check covers events after onDestroy has released the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefreshEvent(AcountInfoChangeEvent event) {
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }
        }
    }


    @Override
    public void showError(BaseBean baseBean) {
        hideLoading();
        RequestErrorTipsManager.showError(getActivity(), baseBean);
    }

    /**
     * Launches the screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingCenterActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordUpdateEvent(AcountInfoChangeEvent event) {
        // destroyed3 stops the dialog from being shown on a fragment manager of a destroyed
        // screen.
        if (!destroyed3) {
            if ("user_info_update_pwd_success".equals(event.getCode())) {
                UpdatePasswordSuccessDialog.newInstance().show2(getSupportFragmentManager());
            }
        }
    }
}
