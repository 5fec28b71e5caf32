/*
 * View contract told, without data, that a cash payment succeeded.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IPaybyCashView extends IBaseView {
    void showCashPaySuccess();
}
