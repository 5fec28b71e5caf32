/*
 * Binds a withdrawal WeChat account through UserModel and reports the result to an
 * IBindAccountView.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.WithdrawAccount;
import com.ql.prizeclaw.mvp.view.IBindAccountView;

/**
 * 绑定微信的presenter
 */
public class BindAccountPresenter extends BasePresenter {
    private IBindAccountView view;
    private UserModel model;

    public BindAccountPresenter(IBindAccountView view) {
        this.view = view;
        model = new UserModelImpl();
    }

    public void bindAccount(WithdrawAccount account) {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                view.showBindResult(account);
            }
        };
        // Only the wx_account field is sent. On success, the whole account object passed in is
        // handed back to the view unchanged.
        model.bindWxAccount(account.getWx_account(), observer);
        addDisposable(observer);
    }
}
