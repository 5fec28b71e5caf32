package com.ql.prizeclaw.config;

import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;

/**
 * H5 页面地址，都在当前接口域名下（AppControlManager.getWebBaseUrl），提审模式切换域名后跟着变
 */
public class ProtocolConfig {

    /**
     * Plain concatenation: the base always ends in "/" and every path in this class has no leading
     * slash, so no double slash appears.
     */
    private static String webUrl(String path) {
        return AppControlManager.getWebBaseUrl() + path;
    }

    /**
     * 用户协议
     */
    public static String userProtocolUrl() {
        return webUrl("h5/protocol/user");
    }

    public static String getUserProtocolUrl() {
        return userProtocolUrl();
    }

    /**
     * 积分兑换（SVIP 用户）
     */
    public static String defaultUrl() {
        return webUrl("h5/kgold/score_exchange");
    }

    /**
     * 任务中心
     */
    public static String taskCenterUrl() {
        return webUrl("h5/task_center");
    }

    /**
     * 充值排行
     */
    public static String rechargeRankUrl() {
        return webUrl("h5/recharge_rank");
    }

    /**
     * 氪金 VIP
     */
    public static String kryptonGoldVipUrl() {
        return webUrl("h5/kgold/vip");
    }

    /**
     * 每日签到
     */
    public static String signinUrl() {
        return webUrl("h5/activity/signin");
    }

    /**
     * 推币机英雄榜
     */
    public static String heroRankUrl() {
        return webUrl("h5/hero_rank");
    }

    /**
     * 万圣节玩法说明
     */
    public static String halloweenGuideUrl() {
        return webUrl("h5/halloween/guide");
    }

    /**
     * 充值中心
     */
    public static String rechargeListUrl() {
        return webUrl("h5/recharge_list");
    }

    /**
     * 游戏内快捷充值，type 1 金币 2 钻石
     */
    public static String quickRechargeUrl(int type) {
        // type goes into the query string unchecked, e.g. quickRechargeUrl(2) ends in
        // h5/quick_recharge?type=2.
        return webUrl("h5/quick_recharge?type=" + type);
    }

    /**
     * 网页支付（在浏览器打开，支付完成后回到 PayOnCallActivity）
     */
    public static String webPayUrl() {
        return webUrl("h5/web_pay");
    }

    /**
     * 邀请页复制的分享文案
     */
    public static String getShareCopyText() {
        return "快来" + AppPackageInfoManager.getAppName() + "和我一起抓娃娃，下载地址：" + webUrl("h5/download");
    }
}
