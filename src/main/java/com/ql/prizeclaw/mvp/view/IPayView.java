package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.PayBean;
import com.ql.prizeclaw.mvp.model.entiy.PayInfoBean;

/**
 * Pay view; the created order and the queried order status each arrive with the pay type.
 */
public interface IPayView extends IBaseView {
    void onPayOrderCreated(PayBean payBean, int payType);

    void onPayInfoResult(PayInfoBean payInfo, int payType);
}
