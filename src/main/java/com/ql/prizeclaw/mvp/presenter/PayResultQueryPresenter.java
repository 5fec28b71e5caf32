/*
 * Asks the server whether an order has been paid and hands the PayInfoBean to an IPayResultView
 * along with the caller's pay_type. A pay_type of 1 queries the "wxpay" channel and any other
 * value queries "alipay"; failures go to showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.PayModelImpl;
import com.ql.prizeclaw.mvp.model.PayModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.PayInfoBean;
import com.ql.prizeclaw.mvp.view.IPayResultView;

public class PayResultQueryPresenter extends BasePresenter {
    private IPayResultView view;
    private PayModel payModel;

    public PayResultQueryPresenter(IPayResultView view) {
        this.view = view;
        payModel = new PayModelImpl();
    }

    public void queryPayResult(String orderNo, final int pay_type) {

        NetworkObserver observer = new NetworkObserver<BaseBean<PayInfoBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<PayInfoBean> baseBean) {
                // pay_type is echoed back unchanged so the view can tell which channel the result
                // belongs to.
                view.showPayResult(baseBean.getD(), pay_type);
            }
        };
        payModel.checkPayResult(orderNo, (pay_type == 1) ? "wxpay" : "alipay", observer);
        addDisposable(observer);
    }
}
