/*
 * Prepares the invite share image and sends content to social platforms through the Umeng share
 * SDK. checkShareImageLocal builds a download descriptor from the cached config's invite image
 * URL: if that file is already on disk it renders the share image at once through
 * showLocalShareImage, otherwise it hands the descriptor to the download presenter.
 * showLocalShareImage reads that descriptor, so checkShareImageLocal must run first. shareByType
 * and shareWithType choose a path from the config's share type: null or "0" shares a web link, "1"
 * a network image, "2" a caller-supplied bitmap. User info is read from cache once and then
 * reused.
 */
package com.ql.prizeclaw.integrate.mvp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.security.MD5;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.utils.ShareImageProvider;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.DownLoadFileInfo;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.DownLoadFilePresenter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享的工具类
 */
public class SharePresenter extends BasePresenter {

    /**
     * Context for every ShareAction, UMImage and toast built here.
     */
    private Activity activity;
    private ActivityModel activityModel;
    private IShareView shareView;
    private DownLoadFilePresenter downloadPresenter;
    /**
     * Set only by checkShareImageLocal; showLocalShareImage dereferences it and fails if that has
     * not run yet.
     */
    private DownLoadFileInfo downloadFileInfo;
    /**
     * Filled lazily by getUserInfo on first access and never reloaded afterwards.
     */
    private UserInfo_ userInfo;

    public SharePresenter(DownLoadFilePresenter downloadPresenter, IShareView shareView, Activity activity) {
        super();
        this.activity = activity;
        this.shareView = shareView;
        this.downloadPresenter = downloadPresenter;
        activityModel = new ActivityModelImpl();
        // Loads the cached user info up front so later scode lookups reuse it.
        getUserInfo();
    }

    /**
     * 检查服务器端的分享图片是否保存在本地如果没有，则下载，如果已经保存了就刚好使用本地文件
     */
    public void checkShareImageLocal() {
        ConfigModelImpl configModel = new ConfigModelImpl();
        String shareImageUrl = configModel.getCachedConfig().getInvite_share();
        downloadFileInfo = new DownLoadFileInfo();
        String filename = null;
        try {
            // Hashing the URL gives a stable name, so the same URL maps to the same local file
            // across runs; if hashing throws, the timestamp name never matches an earlier file and
            // the image is downloaded again.
            filename = MD5.encode(shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            filename = String.valueOf(System.currentTimeMillis());
        }
        downloadFileInfo.setFolder_path(FileManager.getImageDir() + FileManager.SEPARATOR);
        downloadFileInfo.setFileName(filename);
        downloadFileInfo.setUrl(shareImageUrl);
        downloadFileInfo.setFileType(".jpg");

        // The existence check uses folder + name + ".jpg", and the same absolute path is stored as
        // filePath, which later feeds the image renderer.
        File file = new File(downloadFileInfo.getFolder_path(), downloadFileInfo.getFileName() + downloadFileInfo.getFileType());
        downloadFileInfo.setFilePath(file.getAbsolutePath());

        if (file.exists()) {
            TLog.logObject("checkNetImageHasSaveInLocal >>>  模板图片已经存在");
            showLocalShareImage();
        } else {
            TLog.logObject("checkNetImageHasSaveInLocal >>>  开始下载模板图片");
            // With no download presenter nothing is downloaded and no image reaches the view.
            if (downloadPresenter != null) {
                downloadPresenter.downLoadFile(downloadFileInfo);
            }
        }

    }

    public Activity getActivity() {
        return activity;
    }

    public void loadShareActivity() {
        NetworkObserver<BaseBean<Object>> shareResultObserver = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
            }

            @Override
            public void onFailure(BaseBean<Object> baseBean) {
            }
        };
        // Both callbacks are empty, so the daily share result is ignored; the observer is still
        // tracked in the base presenter's disposables.
        this.activityModel.dailyShare(AcountManager.getUserSsid(), shareResultObserver);
        this.disposables.add(shareResultObserver);
    }

    /**
     * 从本地获取，然后渲染分享图片
     */
    public void showLocalShareImage() {
        String filename = downloadFileInfo.getFileName() + "_" + getUserScode() +  downloadFileInfo.getFileType();
        File shareFile = new File(FileManager.getImageDir() + FileManager.SEPARATOR, filename);
        Bitmap bitmap = null;
        try {
            // Rendering failures are logged and reported to the view through showShareError.
            bitmap = ShareImageProvider.createShareBitmap(getActivity().getApplicationContext(), getUserScode() == null ? "" : getUserScode(),  downloadFileInfo.getFilePath());
            shareView.showShareImage(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            shareView.showShareError();
        }
    }

    public String getUserScode() {
        // Maps a missing scode to "", so callers never get null from here.
        return getUserInfo().getScode() != null ? getUserInfo().getScode() : "";
    }

    public UserInfo_ getUserInfo() {
        // First call reads the cached user from UserModelImpl; later calls return the stored
        // object even if the cache has changed.
        if (userInfo == null) {
            userInfo = new UserModelImpl().getCachedUserInfo();
        }
        return userInfo;
    }

    /**
     * 根据分享类型
     */
    public void shareByType(ShareConfig config, SHARE_MEDIA channel, Bitmap image, boolean isNewDest, UMShareListener umShareListener) {
        try {
            // A share type other than null, "0", "1" or "2" matches no branch, so nothing is
            // shared and no error is reported.
            if (config.getShareType() == null || "0".equals(config.getShareType())) {
                ShareAction action = new ShareAction(getActivity());
                action.setPlatform(channel);
                action.setCallback(umShareListener);
                UMWeb web = new UMWeb(config.getUrl());
                // Example: with isNewDest true, both the title and the description become
                // config.getDesc(); with false, the title is config.getTitle().
                if (isNewDest) {
                    web.setTitle(config.getDesc());
                } else {
                    web.setTitle(config.getTitle());
                }
                web.setDescription(config.getDesc());
                // The thumbnail here comes from the config icon, unlike shareWebLink, which uses a
                // local resource id.
                web.setThumb(new UMImage(getActivity(), config.getIcon()));
                action.withMedia(web);
                action.share();
            } else if ("1".equals(config.getShareType())) {
                shareNetImage(config, channel, umShareListener);
            } else if ("2".equals(config.getShareType())) {
                // A missing or recycled bitmap cannot be shared, so the user gets a "still
                // loading" toast and the method returns without calling showShareError.
                if (image == null || image.isRecycled()) {
                    ToastUtils.showShortForced(getActivity(), getActivity().getString(R.string.app_share_image_loading));
                    return;
                }
                shareBitmapImage(config, channel, image, umShareListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareView.showShareError();
        }
    }

    /**
     * 根据图片的分享类型
     */
    public void shareWithType(ShareConfig config, SHARE_MEDIA channel, Bitmap image, UMShareListener umShareListener) {
        try {
            // Same dispatch as shareByType, except that type "0" goes through shareWebLink (config
            // title, local thumbnail) and a different loading string is shown.
            if ((config.getShareType() == null) || "0".equals(config.getShareType())) {
                shareWebLink(config, channel, umShareListener);
            } else if ("1".equals(config.getShareType())) {
                shareNetImage(config, channel, umShareListener);
            } else if ("2".equals(config.getShareType())) {
                if (image == null || image.isRecycled()) {
                    ToastUtils.showShortForced(getActivity(), getActivity().getString(R.string.app_dialog_share_image_loading));
                    return;
                }
                shareBitmapImage(config, channel, image, umShareListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareView.showShareError();
        }
    }

    /**
     * 分享网页的链接
     */
    public void shareWebLink(ShareConfig config, SHARE_MEDIA channel, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(config.getUrl());
        web.setTitle(config.getTitle());
        // The thumbnail is built from a local image resource id, not from a URL.
        web.setThumb(new UMImage(getActivity(), config.getLocalImageResid()));
        web.setDescription(config.getDesc());
        new ShareAction(getActivity()).withMedia(web).setPlatform(channel).setCallback(umShareListener).share();
    }

    /**
     * 分享网络图片
     */
    public void shareNetImage(ShareConfig config, SHARE_MEDIA channel, UMShareListener umShareListener) {
        UMImage image = new UMImage(getActivity(), config.getNetImageUrl());
        // Falls back to the shared image's own URL as the thumbnail when the config has no icon.
        image.setThumb(new UMImage(getActivity(), config.getIcon() == null ? config.getNetImageUrl() : config.getIcon()));
        new ShareAction(getActivity()).withMedia(image).setPlatform(channel).setCallback(umShareListener).share();
    }

    /**
     * 分享图片的bitmap
     */
    public void shareBitmapImage(ShareConfig config, SHARE_MEDIA channel, Bitmap bitmap, UMShareListener umShareListener) {
        // A null bitmap is dropped silently, with no callback; otherwise the same bitmap serves as
        // both the image and its thumbnail.
        if (bitmap != null) {
            UMImage umImage = new UMImage(getActivity(), bitmap);
            umImage.setThumb(new UMImage(getActivity(), bitmap));
            new ShareAction(getActivity()).withMedia(umImage).setPlatform(channel).setCallback(umShareListener).share();
        }
    }

    public void saveShareChannel(int channel){
        // Stores the channel as an int under "share_channel" in the "other_info_file" preferences;
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor shareInfoPreferences = PreferencesUtils.getEditor("other_info_file");
        shareInfoPreferences.putInt("share_channel", channel);
        shareInfoPreferences.commit();
    }
}
