/*
 * Presenter that sends an exchange request keyed by Id through the model and reports back to the
 * view. On success it hands both coin and Id to onExchangeSuccess; on failure it passes the result
 * to showError. The same single-request flag guards against overlapping calls, and the observer is
 * registered through addDisposable.
 */
package com.ql.prizeclaw.b.store.controller;

import com.ql.prizeclaw.b.model.B_TestGoldModelImpl;
import com.ql.prizeclaw.b.store.exchange.view.B_IScoreExchangeCoinGoldView;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

public class B_ScoreExchangeCoinPresenter extends BasePresenter {
    private B_IScoreExchangeCoinGoldView goldView;
    private B_TestGoldModelImpl goldModel;
    // false while a request is in flight, so repeated calls are ignored
    private boolean requesting = true;

    public B_ScoreExchangeCoinPresenter(B_IScoreExchangeCoinGoldView view) {
        goldModel = new B_TestGoldModelImpl();
        goldView = view;
    }
    public void exchangeCoin(int coin,int Id) {
        // While a request is pending, a second call returns at once and its arguments are dropped.
        // The flag comes back only through one of the two callbacks.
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
                goldView.onExchangeSuccess(coin, Id);
                requesting = true;
            }
        };

        // Only Id goes to the model; coin is carried solely to the success callback.
        goldModel.loadGoldRecords(Id, observer);
        addDisposable(observer);
    }
}
