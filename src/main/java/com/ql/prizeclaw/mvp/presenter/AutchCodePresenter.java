/*
 * Sends a verification code to UserModel's checkAuthCode and reports the result to an
 * IAutchCodeView.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IAutchCodeView;

public class AutchCodePresenter extends BasePresenter {
    private IAutchCodeView view;
    private UserModel model;

    public AutchCodePresenter(IAutchCodeView view) {
        this.view = view;
        model = new UserModelImpl();
    }

    public void verifyCode(String code) {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> stringBaseBean) {
                // The code handed back is the one the caller passed in, captured by the callback;
                // the response body is not read.
                view.showAuthCode(code);
            }
        };
        model.checkAuthCode(code, observer);
        addDisposable(observer);
    }
}
