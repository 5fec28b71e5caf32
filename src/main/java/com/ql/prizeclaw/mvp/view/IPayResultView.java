package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.PayInfoBean;

/**
 * Pay result view; the status arrives with the pay_type it was queried with.
 */
public interface IPayResultView extends IBaseView {
    void showPayResult(PayInfoBean payInfo, int payType);
}
