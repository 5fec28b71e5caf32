/*
 * Supplies user info to a view, using the cached copy when there is one and fetching it otherwise.
 * requestUserInfo calls fetchUserSummary, and on success it stores the result with cacheUserInfo
 * before showing it, so the next loadUserInfo can skip the network. Both callbacks return early
 * once the inherited destroyed flag is set.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

public class UserInfoPresenter extends BasePresenter {
    private IUserInfoView view;

    private UserModel userModel;

    public UserInfoPresenter(IUserInfoView view) {
        this.view = view;
        userModel = new UserModelImpl();

    }

    public void loadUserInfo() {
        UserInfo_ userInfo = userModel.getCachedUserInfo();
        if (userInfo != null) {
            view.showUserInfo(userInfo);
        } else {
            requestUserInfo();
        }
    }

    public void requestUserInfo() {
        NetworkObserver<BaseBean<UserInfo_>> networkObserver = new NetworkObserver<BaseBean<UserInfo_>>() {

            @Override
            public void onSuccess(BaseBean<UserInfo_> t) {
                // A response that arrives after destroyed is set updates neither the cache nor the
                // view.
                if (destroyed) {
                    return;
                }
                userModel.cacheUserInfo(t.getD());
                view.showUserInfo(t.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
                if (destroyed) {
                    return;
                }
                view.showError(t);
            }
        };

        userModel.fetchUserSummary(networkObserver);
        addDisposable(networkObserver);
    }

    /**
     * The callbacks read this field when they run, so a view set while a request is in flight is
     * the one that receives the result.
     */
    public void setView(IUserInfoView view) {
        this.view = view;
    }
}
