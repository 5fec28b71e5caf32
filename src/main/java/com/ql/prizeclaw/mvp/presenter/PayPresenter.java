/*
 * Drives purchases through WeChat Pay and Alipay. requestPay creates an order on the server for
 * the chosen channel and hands the returned PayBean to the view. sendWxPay and payByAlipay take
 * such a bean and launch the matching SDK, and requestPayInfo asks the server for an order's
 * payment state. A pay_type of 1 selects WeChat and any other value selects Alipay, and pay_type
 * is passed back to the view unchanged so the callback can tell which flow it belongs to.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.config.SDKConfig;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.WxSdkUtil;
import com.ql.prizeclaw.mvp.model.Impl.PayModelImpl;
import com.ql.prizeclaw.mvp.model.PayModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.PayBean;
import com.ql.prizeclaw.mvp.model.entiy.PayInfoBean;
import com.ql.prizeclaw.mvp.view.IPayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class PayPresenter extends BasePresenter implements IPayPresenter {

    private PayModel payModel;
    private IPayView view;

    public PayPresenter(IPayView view) {
        this.view = view;
        payModel = new PayModelImpl();
    }

    @Override
    public void requestPay(int goods_id, String car_address_id, int goods_number, final int pay_type) {
        NetworkObserver observer = new NetworkObserver<BaseBean<PayBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<PayBean> baseBean) {
                view.onPayOrderCreated(baseBean.getD(), pay_type);
            }
        };
        // A pay_type of 1 maps to the channel string "wxpay", and every other value, 0 or 2
        // included, maps to "alipay".
        payModel.createPayWithChannel(goods_id, car_address_id, goods_number, (pay_type == 1) ? "wxpay" : "alipay", observer);
        addDisposable(observer);
    }

    @Override
    public void requestPayInfo(String orderNo, final int pay_type) {
        NetworkObserver observer = new NetworkObserver<BaseBean<PayInfoBean>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<PayInfoBean> baseBean) {
                view.onPayInfoResult(baseBean.getD(), pay_type);
            }
        };
        // Uses the same channel mapping as requestPay, so the query should pass the pay_type the
        // order was created with.
        payModel.checkPayResult(orderNo, (pay_type == 1) ? "wxpay" : "alipay", observer);
        addDisposable(observer);
    }

    @Override
    public void sendWxPay(PayBean payBean, int pay_type) {
        // When no WeChat API handle is available, no request is sent and the view instead gets an
        // error bean with code -1 and a fixed message.
        IWXAPI api = WxSdkUtil.getWxApi();
        if (api != null) {
            PayReq request = new PayReq();
            // The app id comes from local config, while the partner id, prepay id, nonce,
            // timestamp and signature all come from the server's wxpay block; the timestamp is
            // turned into a string by concatenation.
            request.appId = SDKConfig.getWxAppId();
            request.partnerId = payBean.getWxpay().getPartnerid();
            request.prepayId = payBean.getWxpay().getPrepay_id();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payBean.getWxpay().getNonce_str();
            request.timeStamp = payBean.getWxpay().getTimestamp() + "";
            request.sign = payBean.getWxpay().getSign();
            api.sendReq(request);
        } else {
            BaseBean baseBean = new BaseBean();
            baseBean.setM("微信授权失败");
            baseBean.setC(-1);
            view.showError(baseBean);
        }
    }

    @Override
    public void payByAlipay(final PayBean payBean, final Activity activity, final int pay_type, final int SDK_PAY_FLAG, final Handler mHandler) {
        //支付宝支付
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the Alipay flow finishes, so this call belongs off the main thread.
        // Its result map is then posted to mHandler, tagged with SDK_PAY_FLAG, for the caller to
        // read on the handler's thread.
        Map<String, String> result = alipay.payV2(payBean.getAlipay().getOrder_sign(), true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }
}
