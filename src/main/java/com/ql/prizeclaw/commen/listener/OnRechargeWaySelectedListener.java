/*
 * Single-method interface, so a lambda can implement it. It receives the recharge info and the
 * config together.
 */
package com.ql.prizeclaw.commen.listener;

import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

/**
 * 选好支付方式（或支付失败后重试）时回调，rechargeConfig 的 TAG 标记发起充值的页面
 */
public interface OnRechargeWaySelectedListener {
    void onRechargeWaySelected(RechargeInfo rechargeInfo, RechargeConfig rechargeConfig);
}
