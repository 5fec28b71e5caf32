/*
 * Creates a cash payment order for a price and pay type and reports the outcome to an
 * IPaybyCashView. On success the response body is ignored and showCashPaySuccess is called, and on
 * failure the error bean goes to showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.PayModelImpl;
import com.ql.prizeclaw.mvp.model.PayModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IPaybyCashView;

public class PayByCashPresenter extends BasePresenter {

    private IPaybyCashView view;
    private PayModel payModel;

    public PayByCashPresenter(IPaybyCashView view) {
        this.view = view;
        payModel = new PayModelImpl();
    }

    public void payByCash(int price, int payType) {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                view.showCashPaySuccess();
            }
        };
        // The model takes payType first and price second, the reverse of this method's parameter
        // order.
        payModel.createPayOrder(payType, price, observer);
        addDisposable(observer);
    }
}
