/*
 * Builds invite-sharing data from the user info cached when the presenter is constructed.
 * shareInvite wraps the cached scode in a ShareConfig for showShareConfig, and copyInviteCode
 * hands the same scode to showShareUrl; both make no view call if no user info was cached.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.view.IShareInviteView;

public class ShareInvitePresenter extends BasePresenter implements IShareInvitePresenter {
    private IShareInviteView view;

    /**
     * Read only in the constructor and not refreshed, so if nothing was cached at that point it
     * stays null and both methods stay silent.
     */
    private UserInfo_ userInfo;

    public ShareInvitePresenter(IShareInviteView view) {
        this.view = view;
        userInfo = new UserModelImpl().getCachedUserInfo();
    }

    @Override
    public void shareInvite() {
        if (userInfo == null) {
            return;
        }
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setScode(userInfo.getScode());
        view.showShareConfig(shareConfig);
    }

    @Override
    public void copyInviteCode() {
        if (userInfo != null) {
            view.showShareUrl(userInfo.getScode());
        }
    }
}
