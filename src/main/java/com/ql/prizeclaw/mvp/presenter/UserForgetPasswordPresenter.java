/*
 * Sends a password-reset request and reports the outcome to the view. resetPassword passes the key
 * code and both password entries to submitUserFeedback, with 2 as the first argument. Unlike
 * registration, the returned login info is not stored through saveLoginUser here.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.view.IFotgetPasswordView;

public class UserForgetPasswordPresenter extends BasePresenter {
    private IFotgetPasswordView view;
    private UserModel userModel;


    public UserForgetPasswordPresenter(IFotgetPasswordView view) {
        this.view = view;
        userModel = new UserModelImpl();

    }

    /**
     * Failures go to showError, and on success the returned login info goes to onLoginSuccess.
     */
    public void resetPassword(String keyCode, String passwordSecond, String passwordFirst) {
        NetworkObserver<BaseBean<LoginUserInfo>> networkObserver = new NetworkObserver<BaseBean<LoginUserInfo>>() {
            @Override
            public void onSuccess(BaseBean<LoginUserInfo> t) {
                view.onLoginSuccess(t.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
                view.showError(t);

            }
        };

        // The argument order differs from the method's own order: passwordFirst is passed before
        // keyCode, and passwordSecond after it.
        userModel.submitUserFeedback(2, passwordFirst, keyCode, passwordSecond, networkObserver);
        addDisposable(networkObserver);
    }

}
