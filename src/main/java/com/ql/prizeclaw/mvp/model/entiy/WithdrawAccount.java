/*
 * Read-only holder for the WeChat account used for withdrawals.
 */
package com.ql.prizeclaw.mvp.model.entiy;

/**
 * 提现账号（微信）
 */
public class WithdrawAccount {
    private String wx_account;

    public String getWx_account() {
        return wx_account;
    }
}
