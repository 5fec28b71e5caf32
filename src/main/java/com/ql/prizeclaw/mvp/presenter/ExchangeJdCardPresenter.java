/*
 * Exchanges a JDCardInfo through PayModel.queryPayOrder using its jeid. A flag allows only one
 * exchange to be pending at a time.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.PayModelImpl;
import com.ql.prizeclaw.mvp.model.PayModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.mvp.view.IExchangeJDCardView;

public class ExchangeJdCardPresenter extends BasePresenter {
    private PayModel payModel;
    private IExchangeJDCardView view;
    // true while no exchange request is pending
    private boolean requesting = true;

    public ExchangeJdCardPresenter(IExchangeJDCardView view) {
        this.view = view;
        this.payModel = new PayModelImpl();
    }

    public void exchangeJdCard(JDCardInfo info) {
        // A second call while a request is pending returns here without a request. The flag
        // becomes true again only in onFailure or onSuccess, so further calls are ignored until
        // one of those callbacks has run.
        if (!requesting) return;
        requesting = false;
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
                requesting = true;
            }

            @Override
            public void onSuccess(BaseBean<Object> response) {
                view.showExchangeSuccess();
                requesting = true;
            }
        };
        payModel.queryPayOrder(info.getJeid(), observer);
        addDisposable(observer);
    }
}
