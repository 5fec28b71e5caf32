/*
 * TAG is public and final and is set once in the constructor, so a config cannot be re-tagged.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 充值入口配置：TAG 标记发起充值的页面，支付结果只交给 TAG 相同的页面
 */
public class RechargeConfig {
    public final String TAG;

    public RechargeConfig(String tag) {
        this.TAG = tag;
    }
}
