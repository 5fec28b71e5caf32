/*
 * View contract for code redemption: a loading callback plus showRemind, which
 * WelfareCodePresenter fills with the reply payload.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.RemindBean;

public interface IWelfareCodeView extends IBaseView {

    void showLoading();

    void showRemind(RemindBean t);
}
