/*
 * View callback for binding a WeChat withdrawal account; on success it receives the bound account.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.WithdrawAccount;

/**
 * 绑定提现微信账号，成功后返回提交的账号
 */
public interface IBindAccountView extends IBaseView {
    void showBindResult(WithdrawAccount account);
}
