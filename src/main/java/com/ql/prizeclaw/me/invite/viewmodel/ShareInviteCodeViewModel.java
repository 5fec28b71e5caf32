/*
 * Supplies the share screen with values read from local caches rather than requested remotely. The
 * user info is read once when the view model is built; the config is read each time loadBanner
 * runs. Each load writes a SUCCESS value straight into its MediatorLiveData with setValue, so it
 * must be called on the main thread. When a cache gives null, nothing is posted and that observer
 * never fires.
 */
package com.ql.prizeclaw.me.invite.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.data.viewmodel.BaseViewModel;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

/**
 * 分享邀请码viewmodel
 */
public class ShareInviteCodeViewModel extends BaseViewModel {

    //通用配置Model
    private ConfigModel configModel = new ConfigModelImpl();
    //邀请码结果
    private final MediatorLiveData<Resource<String>> inviteCodeLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<String>> bannerLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<ShareConfig>> shareConfigLiveData = new MediatorLiveData<>();
    //个人信息
    private final UserInfo_ userInfo = new UserModelImpl().getCachedUserInfo();
    //邀请码
    private String inviteCode;

    public LiveData<Resource<String>> getBannerResult() {
        return bannerLiveData;
    }

    public void loadBanner() {
        ConfigInfoBean configInfoBean = configModel.getConfigInfo();
        if (configInfoBean != null) {
            // The banner value is posted as given, even if it is null; the activity's observer
            // then reports it as an error.
            bannerLiveData.setValue(Resource.success(configInfoBean.getInvite_banner(), 0));
        }
    }

    /**
     * 加载邀请码
     */
    public void loadInviteCode() {
        if (userInfo != null) {
            // The cached field and the LiveData receive the same scode, so the copy checks and the
            // displayed code agree.
            inviteCode = userInfo.getScode();
            inviteCodeLiveData.setValue(Resource.success(userInfo.getScode(), 0));
        }
    }

    /**
     * 邀请码结果
     *
     * @return
     */
    public LiveData<Resource<String>> getInviteCodeResult() {
        return inviteCodeLiveData;
    }

    /**
     * 邀请码
     *
     * @return
     */
    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * 分享配置结果
     *
     * @return
     */
    public LiveData<Resource<ShareConfig>> getShareConfigResult() {
        return shareConfigLiveData;
    }

    /**
     * 构建分享配置
     */
    public void buildShareConfig() {
        if (userInfo == null) {
            return;
        }
        // Only the scode is filled in on this config.
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setScode(userInfo.getScode());
        shareConfigLiveData.setValue(Resource.success(shareConfig, 0));
    }
}
