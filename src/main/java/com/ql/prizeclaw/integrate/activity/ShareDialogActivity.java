/*
 * Shows a share dialog over the current screen, driven by a ShareConfig read from the launching
 * intent, and hands the chosen platform to SharePresenter with this activity as the share SDK's
 * listener. When the config's share type is "2", a layout with an image preview is used, and
 * storage permission is requested before the presenter is asked to check for the share image
 * locally. The resulting bitmap arrives through showShareImage and is passed along with every
 * later share. A canShare flag blocks new shares while one is running; it is cleared by the SDK
 * callbacks or by a ShareActionEvent from the event bus.
 */
package com.ql.prizeclaw.integrate.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.app.BaseApplication;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.BaseEvent;
import com.ql.prizeclaw.commen.event.ShareActionEvent;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.mvp.IShareView;
import com.ql.prizeclaw.integrate.mvp.SharePresenter;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.UmenUtil;
import com.ql.prizeclaw.mvp.model.bean.DownLoadFileInfo;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.ShareRequestResult;
import com.ql.prizeclaw.mvp.presenter.DownLoadFilePresenter;
import com.ql.prizeclaw.mvp.view.IDownLoadNetWorkFileView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/integrate/ShareDialogActivity")
public class ShareDialogActivity extends BasePresenterCommonActivity implements IShareView, IDownLoadNetWorkFileView, View.OnClickListener, UMShareListener {



    /**
     * Parcelable from the "extra_share_info" extra; it is null when the intent lacks it, which
     * makes getLayoutId finish the screen.
     */
    private ShareConfig shareConfig;
    /**
     * Preview bitmap set by showShareImage. It stays null until then, so a share started before
     * the image arrives passes null to the presenter. It is recycled in onDestroy.
     */
    private Bitmap shareBitmap;


    private ImageView shareImageView;
    private View closeButton;
    private View imageLayout;
    private DownLoadFilePresenter downLoadFilePresenter;
    private SharePresenter sharePresenter;
    /**
     * Guard against overlapping shares: shareTo clears it, and onResult, onError, onCancel or a
     * matching ShareActionEvent set it again.
     */
    private boolean canShare;
    /**
     * Both storage permissions are requested together whenever either one is missing.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Reset at the start of every click and set only by the WEIXIN_CIRCLE button; it is passed to
     * shareByType so the presenter can tell that target apart.
     */
    private boolean isWeixinCircle = false;


    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Registers this activity on the event bus so onShareActionEvent receives share outcomes,
        // including the success event that onResult posts itself.
        setEventBusEnabled(true);
        canShare = true;
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        if (getIntent() != null) {
            shareConfig = getIntent().getParcelableExtra("extra_share_info");
        }
    }


    @Override
    public void showShareError() {
        finish();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        try {
            findViewById(R.id.iv_close).setOnClickListener(this);
            findViewById(R.id.dialog_share_wx).setOnClickListener(this);
            findViewById(R.id.dialog_share_wx_friends).setOnClickListener(this);
            findViewById(R.id.dialog_share_qq).setOnClickListener(this);
            findViewById(R.id.dialog_share_qq_zone).setOnClickListener(this);

            closeButton = findViewById(R.id.iv_close);
            shareImageView = (ImageView) findViewById(R.id.iv_share_img);
            imageLayout = findViewById(R.id.layout_img);
            // Only the image share type needs the stored picture, so only it asks for permission.
            // A null shareConfig throws here, and the catch below then closes the dialog.
            if (shareConfig.getShareType().equals("2")) {
                requestStoragePermissions();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShareError();
        }
    }

    /**
     * Picks the layout from the config: type "2" gets the layout with the image preview, and any
     * other type gets the plain one. With no config the activity is finished but is still given
     * the plain layout to inflate.
     */
    @Override
    public int getLayoutId() {
        if (shareConfig == null) {
            showShareError();
            return R.layout.app_dialog_shared_not_image;
        }
        if (shareConfig.getShareType().equals("2")) {
            return R.layout.app_dialog_shared_url_image;
        } else {
            return R.layout.app_dialog_shared_not_image;
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        // Both presenters are kept in fields, and the download presenter is handed to
        // SharePresenter. Returning null gives the base class no presenter of its own.
        downLoadFilePresenter = new DownLoadFilePresenter(this);
        sharePresenter = new SharePresenter(downLoadFilePresenter, this, getActivity());
        return null;
    }

    @Override
    public void showShareResult(ShareRequestResult shareResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results so the share SDK can complete flows that ran in another activity and
        // then deliver its callbacks to this listener.
        UmenUtil.handleShareResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        TLog.logInfo("onGameShare onCancel");
        canShare = true;
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are ignored entirely, the close button
        // included.
        if (ClickUtil.isFastClick()) return;

        isWeixinCircle = false;
        if (view.getId() == R.id.iv_close) {
            showShareError();
        } else if (view.getId() == R.id.dialog_share_wx) {
            if (!canShare) return;
            if (BaseApplication.getInstance().getShareApi().isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                // Each platform records its own channel number before sharing: WEIXIN 1,
                // WEIXIN_CIRCLE 2, QQ 3, QZONE 5. A missing app shows a reminder toast instead and
                // leaves canShare untouched.
                sharePresenter.saveShareChannel(1);
                shareTo(shareConfig, SHARE_MEDIA.WEIXIN);
            } else {
                ToastUtils.showShortForced(getActivity(), getString(R.string.app_wx_uninstall_remind_text));
            }

        } else if (view.getId() == R.id.dialog_share_wx_friends) {
            isWeixinCircle = true;
            if (!canShare) return;
            if (BaseApplication.getInstance().getShareApi().isInstall(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE)) {
                sharePresenter.saveShareChannel(2);
                shareTo(shareConfig, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                ToastUtils.showShortForced(getActivity(), getString(R.string.app_wx_uninstall_remind_text));
            }

        } else if (view.getId() == R.id.dialog_share_qq) {
            if (!canShare) return;
            if (UmenUtil.isQqInstalled((Context) getActivity())) {
                sharePresenter.saveShareChannel(3);
                shareTo(shareConfig, SHARE_MEDIA.QQ);
            } else {
                ToastUtils.showShortForced(getActivity(), getString(R.string.app_qq_uninstall_remind_text));
            }

        } else if (view.getId() == R.id.dialog_share_qq_zone) {
            if (!canShare) return;
            if (UmenUtil.isQqInstalled((Context) getActivity())) {
                sharePresenter.saveShareChannel(5);
                shareTo(shareConfig, SHARE_MEDIA.QZONE);
            } else {
                ToastUtils.showShortForced(getActivity(), getString(R.string.app_qq_uninstall_remind_text));
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Build.VERSION.SDK holds the API level as a string. Below Lollipop the transparent theme
        // is applied, and it must be set before super.onCreate so the window is created with it.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.LOLLIPOP) {
            setTheme(R.style.Transparent);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Releases the share SDK's hold on this activity before the bitmap is freed.
        UMShareAPI.get(getActivity()).release();
        try {
            // Recycling frees the preview's pixel memory at once; the isRecycled check prevents
            // recycling it twice.
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        TLog.logInfo("onGameShare onError");
        canShare = true;
    }

    private void requestStoragePermissions() {
        // Counts at most one missing permission, because the loop breaks after issuing the first
        // request. Zero means both permissions are already granted, so the image check runs right
        // away.
        int permissionsGrantedResult = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Request code 103 is matched again in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(getActivity(), permissions, 103);
                permissionsGrantedResult++;
                break;
            }
        }
        if (permissionsGrantedResult == 0) {
            sharePresenter.checkShareImageLocal();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 103) {
            int permissionsGrantedResult = 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionsGrantedResult++;
                }
            }

            // Continues only when the array is non-empty and every result is granted; an empty
            // array, as from an interrupted request, does nothing. Example: results {GRANTED,
            // DENIED} give a count of 1, so no image check runs.
            if (permissionsGrantedResult == 0 && grantResults.length > 0) {
                sharePresenter.checkShareImageLocal();
            }
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        TLog.logInfo("onGameShare onResult");
        canShare = true;

        // The success event goes out on the event bus, and this activity's own subscriber also
        // receives it and sets canShare again.
        BaseEvent event = new ShareActionEvent();
        event.setCode("share_success_event");
        EventProxy.post(event);

        ToastUtils.showShort(getActivity(), getString(R.string.app_shared_success));
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        TLog.logInfo("onGameShare onStart");
    }


    private void shareTo(ShareConfig shareInfo, SHARE_MEDIA shareMedia) {

        canShare = false;
        // The status is read from the field, and every caller passes that same field as shareInfo.
        // Status 3 shares by type with the circle flag, and 4 loads the share activity and then
        // shares. With any other status no share starts and canShare stays false until an event
        // resets it.
        int status = shareConfig.getStatus();
        if (status == 3) {
            sharePresenter.shareByType(shareInfo, shareMedia, shareBitmap, isWeixinCircle, this);
        } else if (status == 4) {
            sharePresenter.loadShareActivity();
            sharePresenter.shareWithType(shareInfo, shareMedia, shareBitmap, this);
        }
    }

    @Override
    public void onDownLoadFileSuccess(DownLoadFileInfo downLoadFileInfo) {
        TLog.logObject("checkNetImageHasSaveInLocal >>  下载成功 >> " + downLoadFileInfo);
        // Once the download finishes, the presenter is asked to display the locally stored image.
        sharePresenter.showLocalShareImage();
    }

    @Override
    public void showShareImage(Bitmap bitmap) {
        this.shareBitmap = bitmap;

        // imageLayout is null when the inflated layout has no image area. Visibility is changed on
        // the calling thread, while the image load below is posted to the UI thread.
        if (imageLayout != null) {
            imageLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }

        getActivity().runOnUiThread(() -> {
            if (shareBitmap != null && !shareBitmap.isRecycled()) {
                // The 20dp radius is converted to pixels for the rounded corners, for example 60
                // px on a 3x density screen. The recycled check covers a posted load that runs
                // after onDestroy.
                ImageUtil.loadBitmapRounded(getActivity(), shareBitmap, UIUtil.dp2px(getActivity(), 20.0F), shareImageView);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareActionEvent(ShareActionEvent event) {
        // Any of the three outcome codes re-enables sharing; all other codes are ignored.
        switch (event.getCode()) {
            case "share_success_event":
            case "share_cancel_event":
            case "share_fail_event":
                canShare = true;
                break;
        }
    }

}
