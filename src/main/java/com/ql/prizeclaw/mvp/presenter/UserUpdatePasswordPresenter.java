/*
 * Sends a phone number and a password and hands the result to the view, with no local state kept
 * between calls.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.view.IUpdatePasswordView;

public class UserUpdatePasswordPresenter extends BasePresenter {
    private IUpdatePasswordView view;
    private UserModel userModel;


    public UserUpdatePasswordPresenter(IUpdatePasswordView view) {
        this.view = view;
        userModel = new UserModelImpl();

    }

    /**
     * The request goes through loginUser. Nothing is cached here: login info only goes to
     * onUpdateSuccess, and failures go to showError.
     */
    public void updatePassword(String phone, String password) {
        NetworkObserver<BaseBean<LoginUserInfo>> networkObserver = new NetworkObserver<BaseBean<LoginUserInfo>>() {

            @Override
            public void onSuccess(BaseBean<LoginUserInfo> t) {
                view.onUpdateSuccess(t.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
                // Failures are sent to showRequestError, a different view method from the
                // showError used by the other presenters in this package.
                view.showRequestError(t);

            }

        };

        // The phone and password are passed on without checks, so empty strings reach the model as
        // they are.
        userModel.loginUser(phone, password, networkObserver);
        addDisposable(networkObserver);
    }

}
