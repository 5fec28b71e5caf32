/*
 * View contract fed either an open id string or a WithdrawAccount, through separate callbacks.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.WithdrawAccount;

public interface IBindWxOpenIdView extends IBaseView {
    void showOpenId(String openId);
    void showWithdrawAccount(WithdrawAccount withdrawAccount);
}
