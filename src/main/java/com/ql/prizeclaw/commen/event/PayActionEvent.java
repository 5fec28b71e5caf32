/*
 * Event holding a RechargeInfo and an int recharge type, both supplied through setters after
 * construction. code may come from the constructor or from setCode, and rechargetype reads 0 until
 * it is set.
 */
package com.ql.prizeclaw.commen.event;

import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

/**
 * 支付结果事件，rechargetype 为充值的支付方式
 */
public class PayActionEvent extends BaseEvent {
    private RechargeInfo rechargeInfo;
    private int rechargetype;

    public PayActionEvent() {
    }

    public PayActionEvent(String code) {
        super(code);
    }

    public RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    public void setRechargeInfo(RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public int getRechargetype() {
        return rechargetype;
    }

    public void setRechargetype(int rechargetype) {
        this.rechargetype = rechargetype;
    }
}
