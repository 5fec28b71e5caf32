/*
 * Event that may carry a RechargeInfo fixed at construction. The code-only constructor leaves it
 * null, so receivers should check it before use.
 */
package com.ql.prizeclaw.commen.event;

import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

/**
 * 充值页面/弹窗事件
 */
public class RechargeEvent extends BaseEvent {
    private RechargeInfo rechargeInfo;

    public RechargeEvent(String code) {
        super(code);
    }

    public RechargeEvent(String code, RechargeInfo rechargeInfo) {
        super(code);
        this.rechargeInfo = rechargeInfo;
    }

    public RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }
}
