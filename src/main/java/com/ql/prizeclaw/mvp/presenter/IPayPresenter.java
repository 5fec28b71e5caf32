package com.ql.prizeclaw.mvp.presenter;

import android.app.Activity;
import android.os.Handler;

import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.mvp.model.entiy.PayBean;

/**
 * Creates pay orders, queries their status and starts WeChat or Alipay payment.
 */
public interface IPayPresenter extends IBasePresenter {
    void requestPay(int goods_id, String car_address_id, int goods_number, int pay_type);

    void requestPayInfo(String orderNo, int pay_type);

    void sendWxPay(PayBean payBean, int pay_type);

    void payByAlipay(PayBean payBean, Activity activity, int pay_type, int SDK_PAY_FLAG, Handler mHandler);
}
