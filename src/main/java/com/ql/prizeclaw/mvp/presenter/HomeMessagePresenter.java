/*
 * Fetches home-screen announcement records through MainModel.requestMainByKey, keyed by the
 * current user's ssid from AcountManager. The response's getAnnounce_records() goes to
 * IHomeMessageView, and failures go to showError unchanged.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.Impl.MainModelImpl;
import com.ql.prizeclaw.mvp.model.MainModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.HomeMessageResponse;
import com.ql.prizeclaw.mvp.view.IHomeMessageView;

public class HomeMessagePresenter extends BasePresenter {
    private MainModel mainModel;

    private IHomeMessageView view;

    public HomeMessagePresenter(IHomeMessageView view) {
        this.view = view;
        this.mainModel = new MainModelImpl();
    }

    public void loadHomeMessage() {
        NetworkObserver observer = new NetworkObserver<BaseBean<HomeMessageResponse>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }

            @Override
            public void onSuccess(BaseBean<HomeMessageResponse> response) {
                // Only the announcement records reach the view; other fields of
                // HomeMessageResponse are ignored here.
                view.showHomeMessage(response.getD().getAnnounce_records());
            }
        };
        String userId = AcountManager.getUserSsid();
        mainModel.requestMainByKey(userId, observer);
        addDisposable(observer);
    }

}
