/*
 * Asks ConfigModel for a keyed config, using the current user's session id as the key, and tells
 * an IActivityDailyGiftBagView the outcome. The response body is never read: any success calls
 * showDailyGiftBag and any failure passes the error bean to showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IActivityDailyGiftBagView;

public class ActivityDailyGiftBagPresenter extends BasePresenter {
    private IActivityDailyGiftBagView view;
    private ConfigModel model;

    public ActivityDailyGiftBagPresenter(IActivityDailyGiftBagView view) {
        this.view = view;
        model = new ConfigModelImpl();
    }

    public void loadGiftBag() {
        NetworkObserver<BaseBean<Object>> onLoadWelfareListener = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showError(bean);
            }

            @Override
            public void onSuccess(BaseBean<Object> bean) {
                view.showDailyGiftBag();
            }
        };
        // The session id is read each time loadGiftBag runs, so a later login or logout only
        // affects the next call.
        String ssid = AcountManager.getUserSsid();
        model.loadConfigByKey(ssid, onLoadWelfareListener);
        addDisposable(onLoadWelfareListener);
    }

    public void setView(IActivityDailyGiftBagView view) {
        this.view = view;
    }
}
