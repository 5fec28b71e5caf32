/*
 * Holds string codes for refresh, tab, recharge, game, share, address, login, payment, download
 * and room events, one public static final literal per code. With no methods or state, the class
 * only supplies text; nothing here sends or receives. Because the constants are compile-time
 * literals, they can serve as case labels in a switch on a String, and they compare equal by
 * equals to any string with the same text. Several codes are prefixes of others, for example
 * game_finish and game_finish_in_service, so matching has to compare whole strings.
 */
package com.ql.prizeclaw.commen.constant;

/**
 * No constructor is declared, so the default public one exists, but every member is static and
 * needs no instance.
 */
public class MesCode {

    /**
     * Its text is a prefix of the ForGameType code below, so a startsWith test would match both;
     * compare with equals instead.
     */
    public static final String notifyRefreshMachiceList = "notify_refresh_machice_list";
    /**
     * Comparing with == holds only when both sides are compile-time constants or interned strings;
     * a code built or read at runtime needs equals.
     */
    public static final String gameCloseRecord = "game_close_record";
    /**
     * Belongs to the notify_refresh_ family along with notifyRefreshMachiceList and
     * notifyRefreshPakageList.
     */
    public static final String notifyRefreshRechargeList = "notify_refresh_recharge_list";
    //首页更新主播数据
    public static final String updateVideoList = "update_video_list";
    //刷新通知机铃列表
    public static final String notifyRefreshMachiceListForGameType = "notify_refresh_machice_list_for_game_type";
    //游戏中推送item
    public static final String gameFinishInService= "game_finish_in_service";
    //刷新通知机铃列表
    public static final String notifyRefreshWithoutList= "notify_refresh_without_list";
    //游戏中推送item
    public static final String gameGrabInService= "game_grab_in_service";
    // 分享成功
    public static final String shareSuccessEvent = "share_success_event";
    // 游戏中查看倍率
    public static final String gameSelectOdds = "game_select_odds";
    // 分享取消
    public static final String shareCancelEvent = "share_cancel_event";
    //领取活动礼包
    public static final String activityGiftBag = "activity_gift_bag";
    // 分享失败
    public static final String shareFailEvent = "share_fail_event";
    /**
     * activity_preload and activity_normal below share the activity_ prefix with the award and
     * home codes.
     */
    public static final String activityPreload = "activity_preload";
    // 首页
    public static final String tabHome = "tab_home";
    public static final String activityNormal = "activity_normal";
    /**
     * tab_store completes the four tab_ codes, together with tab_home, tab_bag and tab_my, each
     * declared separately.
     */
    public static final String tabStore = "tab_store";
    //开始中奖通知
    public static final String activityHuopinAwardMsg = "activity_huopin_award_msg";
    // 背包
    public static final String tabBag = "tab_bag";
    //开始中奖通知
    public static final String activityHuopinShowNewDialog = "activity_huopin_show_new_dialog";
    // 我的
    public static final String tabMy = "tab_my";

    //首页榜单系统更新消息
    public static final String activityHomeRankDataRefresh = "activity_home_rank_data_refresh";
    //跳转
    public static final String jumpUri = "jump_uri";
    //首页
    public static final String activityHomeMessage = "activity_home_message";
    //跳转万圣节房间
    public static final String jumpHalloweenRoom = "jump_halloween_room";
    /**
     * No comment of its own; it is the only code in this class whose text starts with exchange_.
     */
    public static final String exchangeExecuteRequest = "exchange_execute_request";
    //跳转push房间
    public static final String jumpPushScoreRoom = "jump_push_score_room";
    //open recharge
    public static final String openDialogRechargeInGame = "open_dialog_recharge_in_game";
    //网络链接波动
    public static final String netConnection = "net_connection";
    //close in game recharge
    public static final String closeRechargeDialogInGame = "close_recharge_dialog_in_game";
    //返回大厅
    public static final String returnHome = "return_home";
    //open select payway dialog
    public static final String openDialogRechargeSelectPaywayDialog = "open_dialog_recharge_select_payway_dialog";
    //房间消息更新
    public static final String roomMessage = "room_message";
    //通用充值页面处理
    public static final String openRechargePage = "open_recharge_page";
    /**
     * gameOtherStartGame and gameOtherFinishGame, two lines down, share the game_other_ start with
     * the hand-up finish and cancel codes further down.
     */
    public static final String gameOtherStartGame = "game_other_start_game";
    /**
     * Shares only the open_recharge_ start with openRechargePage, so a prefix check on
     * open_recharge_ would catch both.
     */
    public static final String openRechargePayChannelSellect = "open_recharge_pay_channel_sellect";
    public static final String gameOtherFinishGame = "game_other_finish_game";
    /**
     * open_dialog_recharge_page differs from open_recharge_page only by the dialog_ segment; keep
     * the two apart when matching.
     */
    public static final String openDialogRechargePage = "open_dialog_recharge_page";
    //游戏中开始游戏item 数据
    public static final String gameJoinGroup = "game_join_group";
    //充值成功
    public static final String rechargeRechargeSuccess = "recharge_recharge_success";
    //游戏中结束游戏item 数据
    public static final String gameQuitGroup = "game_quit_group";
    //充值失败
    public static final String rechargeRechargeFail = "recharge_recharge_fail";
    //游戏通知分享结果
    public static final String gameResultShare = "game_result_share";
    //充值通知用户充值金额
    public static final String activityFishCharge = "activity_fish_charge";
    /**
     * Placed among the recharge codes, though its text carries the game_ prefix.
     */
    public static final String gameUpdateMachiceStatus = "game_update_machice_status";
    //钻石快捷充值
    public static final String rechargeFastDiamond = "recharge_fast_diamond";
    /**
     * The only code here starting with global_machice_; every other global_ code starts with
     * global_action_.
     */
    public static final String globalMachiceListRefreshData = "global_machice_list_refresh_data";
    //快捷充值金币
    public static final String rechargeFastGold = "recharge_fast_gold";
    //游戏中挂机
    public static final String gameOtherHandUpFinishGame = "game_other_hand_up_finish_game";
    //外部app 跳转app
    public static final String outsideBackOpenApp = "outside_back_open_app";
    //挂机后开始游戏
    public static final String gameOtherCancelHandUpStartGame = "game_other_cancle_hand_up_start_game";
    //地址相关通知
    public static final String addressAdd = "address_add";
    //重登录通知
    public static final String mainRelogin = "main_relogin";
    //全局通知结果
    public static final String globalActionPushResultNotification = "global_action_push_result_notinfication";
    //地址删除
    public static final String addressDelete = "address_delete";
    /**
     * One of the wx_ codes, together with wxAuthDenied, wxUserCancel, wxUnsupport, wxOk,
     * wxPayStatus and wxPayCancel; each text is distinct.
     */
    public static final String wxUninstalled = "wx_uninstalled";
    //全局通知结果 现金
    public static final String globalActionCashPushResultNotification = "global_action_cash_push_result_notinfication";
    //地址相关通知修改
    public static final String addressModify = "address_modify";
    //微信授权失败
    public static final String wxAuthDenied = "wx_auth_denied";
    //全局通知结果 购卡
    public static final String globalActionBookMachinePushResultNotification = "global_action_book_machine_push_result_notinfication";
    //兑换成功
    public static final String productExchangeSuccess = "product_exchange_success";
    //微信用户取消
    public static final String wxUserCancel = "wx_user_cancel";
    //全局通知结果
    public static final String globalActionPinballResultNotification = "global_action_pinball_result_notinfication";
    //兑换成功返回
    public static final String productExchangeSuccessAck = "product_exchange_success_ack";
    //不支持微信
    public static final String wxUnsupport = "wx_unsupport";
    //全局通知结果
    public static final String globalActionWwjResultNotification = "global_action_wwj_result_notinfication";
    //用户信息变更
    public static final String userProfileChange = "user_profile_change";
    //微信请求成功
    public static final String wxOk = "wx_ok";
    //全局通知结果
    public static final String globalActionHwResultNotification = "global_action_hw_result_notinfication";
    //重新从本地读取配置
    public static final String configRefreshLoadLocal = "config_refresh_load_local";
    //微信支付状态
    public static final String wxPayStatus = "wx_pay_status";
    //全局通知结果
    public static final String globalActionHwResultNotificationTips = "global_action_hw_result_notinfication_tips";
    //重新从本地读取配置
    public static final String userInfoRefreshLoadLocal = "user_info_refresh_load_local";
    //微信支付取消
    public static final String wxPayCancel = "wx_pay_cancel";
    //全局通知结果
    public static final String scoreExchangeGoldSuccessNotificationTips = "score_exchange_gold_success_notinfication_tips";
    /**
     * Shares user_info_ with user_info_refresh_load_local, so a user_info_ prefix test matches
     * both.
     */
    public static final String userInfoUpdatePwdSuccess = "user_info_update_pwd_success";
    /**
     * Its text starts with pay_, not wx_, so it stands apart from the wx_pay_ codes.
     */
    public static final String payFinish = "pay_finish";
    //全局通知结果
    public static final String cashExchangeDiamondSuccessNotificationTips = "cash_exchange_diamond_success_notinfication_tips";
    /**
     * Uncommented, and declared between the exchange success tip codes.
     */
    public static final String updateUserBalanceData = "update_user_balance_data";
    //登录通知
    public static final String login  = "login";
    //积分兑换钻石金币
    public static final String cashExchangeDiamondGoldSuccessNotificationTips = "cash_exchange_diamond_gold_success_notinfication_tips";
    /**
     * The text is oncancel with no underscore, like ondismiss below.
     */
    public static final String onCancel = "oncancel";
    //登出通知
    public static final String logout = "logout";
    /**
     * One of the global_action_ codes, distinct from global_action_custom further down.
     */
    public static final String globalActionAdminMsg = "global_action_admin_msg";
    //ondismiss
    public static final String onDismiss  = "ondismiss";
    //apk下载完成
    public static final String updateServiceReloadApk  = "update_service_reload_apk";
    /**
     * Pairs by name with userGlobalActionEggResult below, but the two texts share only the user_
     * start.
     */
    public static final String userActionActivityGoldenEgg  = "user_action_activity_golden_egg";
    public static final String baseDialogDestroy =  "base_dialog_destroy";
    //apk下载成功
    public static final String updateServiceInstallApk  = "update_service_install_apk";
    public static final String userGlobalActionEggResult = "user_global_action_egg_result";
    //游戏投诉成功
    public static final String gameRecordComplainSuccess = "game_record_complain_success";
    //退出房间
    public static final String roomMessageQuit = "room_message_quit";
    //房间消息通用配置
    public static final String globalActionCustom = "global_action_custom";
    //退出房间结束当前房间游戏页面
    public static final String roomMessageFinish = "room_message_finish";
    //关闭首页dialog
    public static final String homeCloseDialog = "home_close_dialog";
    //进入房间 使用 购卡 数据uodate
    public static final String gameUseBookMachineTicket  = "game_use_book_machine_ticket";
    /**
     * home_dialog_action and home_close_dialog above both start with home_, and neither is a
     * prefix of the other.
     */
    public static final String homeDialogAction = "home_dialog_action";
    // 游戏中通知数据
    public static final String gameContinueUseBookMachineTicket  = "game_continue_use_book_machine_ticket";
    //ws链接
    public static final String wsocketConnect = "wsocket_connect";
    //游戏中购卡倒计时
    public static final String gameUseBookMachineCutdown  = "game_use_book_machine_cutdown";
    //ws断开
    public static final String wsocketDisconnect = "wsocket_disconnect";


    // 进入房间购卡结束后，充值发生变化
    public static final String gameUseBookMachineTicketRechargeChange  = "game_use_book_machine_ticket_recharge_change";
    /**
     * Shares the notify_mian_ start with notifyMianEnterPage further down.
     */
    public static final String notifyMianNotStopBgMusic = "notify_mian_not_stop_bg_music";
    // 推送游戏中 显示中奖按钮
    public static final String gamePushWinningShowBtn = "game_push_winning_show_btn";
    /**
     * The foreground and background codes differ only in their final word, so only an exact
     * comparison tells them apart.
     */
    public static final String appChangeEnvironmentForeground = "app_change_environment_foreground";
    //推送游戏 中奖 弹窗处理
    public static final String gamePushWinningShowDialog = "game_push_winning_show_dialog";
    public static final String appChangeEnvironmentBackground = "app_change_environment_background";

    // 游戏中  获取发最后一条消息数据
    public static final String gameHeroRankNewMessage = "game_hero_rank_new_message";
    /**
     * Shares game_record_complain_ with gameRecordComplainSuccess; neither text is a prefix of the
     * other.
     */
    public static final String gameRecordComplainStatusChange = "game_record_complain_status_change";
    // 游戏中  刷新房间信息
    public static final String gameHeroRankRefreshRoomData = "game_hero_rank_refresh_room_data";
    public static final String notifyMianEnterPage = "notify_mian_enter_page";
    //游戏中推送停止游戏
    public static final String gameFixMachineHangUp= "game_fix_machine_hang_up";
    /**
     * A separate code in the notify_refresh_ family, beside the store, recharge-list and
     * notifyRefreshMachiceList codes.
     */
    public static final String notifyRefreshPakageList = "notify_refresh_pakage_list";
    //游戏中推送item
    public static final String gameFinish= "game_finish";
    //我的 - 商店 刷新提示代办的数据
    public static final String notifyRefreshStoreList = "notify_refresh_store_list";
    //游戏中推送重启游戏,弹框提示，游戏重新启动后再重新进房间
    public static final String gameRestartGame= "game_restart_game";

}
