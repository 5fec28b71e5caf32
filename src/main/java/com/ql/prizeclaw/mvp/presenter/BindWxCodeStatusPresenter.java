/*
 * Checks whether the current user has a WeChat account bound, using the session id from
 * AcountManager. It reports the answer to an IBindWxCodeStatusView as a status of 1 or 0.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IBindWxCodeStatusView;

//绑定微信状态
public class BindWxCodeStatusPresenter extends BasePresenter {
    private IBindWxCodeStatusView view;
    private UserModel model;

    public BindWxCodeStatusPresenter(IBindWxCodeStatusView view) {
        this.view = view;
        model = new UserModelImpl();
    }

    public void checkBindStatus() {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                // Failure code -2074 is treated as an answer, status 0, rather than an error. Any
                // other failure goes to showError, and any success gives status 1.
                if(bean.getC()==-2074){
                    view.showBindStatus(0);
                }else{
                    view.showError(bean);
                }
            }

            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.showBindStatus(1);
            }
        };
        String ssid = AcountManager.getUserSsid();
        model.checkWxBindStatus(ssid, observer);
        addDisposable(observer);
    }
}
