/*
 * Redeems an exchange code through the activity model and routes the server reply to the view. On
 * success, the reply's payload from getD goes to showRemind. On failure, the whole bean goes to
 * showError, which the view inherits from IBaseView. The observer is handed to addDisposable right
 * after the request starts.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.RemindBean;
import com.ql.prizeclaw.mvp.view.IWelfareCodeView;

public class WelfareCodePresenter extends BasePresenter implements IWelfarePresenter {

    private IWelfareCodeView view;
    private ActivityModel activityModel;

    public WelfareCodePresenter(IWelfareCodeView view) {
        this.view = view;
        activityModel = new ActivityModelImpl();
    }

    @Override
    public void loadWelfare(String exchange) {
        // Typed to BaseBean<RemindBean>, so onSuccess can pass getD straight to showRemind without
        // a cast.
        NetworkObserver<BaseBean<RemindBean>> netObserver = new NetworkObserver<BaseBean<RemindBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<RemindBean> remindBeanBaseBean) {
                view.showRemind(remindBeanBaseBean.getD());
            }
        };
        activityModel.activateCdKey(exchange, netObserver);
        // Registers the same observer that was given to the model, so the base presenter tracks
        // this request.
        addDisposable(netObserver);
    }
}
