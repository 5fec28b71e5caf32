/*
 * Presenter that sends a gold request for an amount through the model and reports back to the
 * view. On success it calls addGold with the same amount; on failure it passes the result to
 * showError. A flag blocks a second call while one is in flight, and the observer is registered
 * with the base presenter through addDisposable.
 */
package com.ql.prizeclaw.b.store.controller;

import com.ql.prizeclaw.b.model.B_TestGoldModelImpl;
import com.ql.prizeclaw.b.store.exchange.view.B_IGainGoldView;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

public class B_GainGoldPresenter extends BasePresenter {
    private B_IGainGoldView goldView;
    private B_TestGoldModelImpl goldModel;
    // false while a request is in flight, so repeated calls are ignored
    private boolean requesting = true;

    public B_GainGoldPresenter(B_IGainGoldView view) {
        goldModel = new B_TestGoldModelImpl();
        goldView = view;
    }
    public void gainGold(int gold) {
        // The flag is restored only in onSuccess and onFailure, so gainGold stays blocked until
        // one of them runs.
        if (!requesting) return;
        requesting = false;

        NetworkObserver<BaseBean<Object>> observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean result) {
                goldView.showError(result);
                requesting = true;
            }

            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                goldView.addGold(gold);
                requesting = true;
            }
        };

        goldModel.loadGoldDetail(gold, observer);
        addDisposable(observer);
    }
}
