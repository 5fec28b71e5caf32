/*
 * Holds relative path strings for user, activity, product, pack and message endpoints; interface
 * fields are implicitly public static final, so each literal is copied into every class that
 * references it.
 */
package com.ql.prizeclaw.commen.constant;

public interface API {
    //注册用户
    String userInfoPath = "/users/info";
    //用户资金记录
    String userFlowRecordPath = "/users/flow_record";
    //用户下级
    String userParentPath = "/users/parent";
    //绑定下线
    String bindScodePath = "/users/bind_scode";
    //充值卡兑换
    String cdKeyPath = "activity/cd_key";
    //商品详情
    String productInfoPath="/products/info";
    //我的背包
    String packDollsPath = "/pack/dolls";
    //玩家的收货地址列表
    String packMyPath = "/pack/my";
    //私信内容
    String messageInfoPath = "/messages/info";
}
