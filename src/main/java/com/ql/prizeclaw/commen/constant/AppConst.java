/*
 * Holds string keys for user, message, local and global configuration, activity, sharing, push,
 * jump, file, environment and game-setting entries, followed by numbered groups of int constants.
 * There are no methods and no instance state. Every field is public static final with a literal
 * initializer, so each one is a compile-time constant that the compiler copies into any class
 * using it. A changed value therefore reaches other classes only once they are recompiled too.
 */
package com.ql.prizeclaw.commen.constant;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance carries no
 * data, and the fields are reached through the class name, for example AppConst.userSsid.
 */
public class AppConst {

    //用户ssid
    public static final String userSsid = "user_ssid";
    //用户IM登录sign
    public static final String userImSign = "user_im_sign";
    //用户是否新用户
    public static final String userNewClient = "user_new_client";
    /**
     * Its text repeats the field name in snake case and keeps the user_ prefix shared with the
     * three keys above.
     */
    public static final String userIsSvipKgold = "user_is_svip_kgold";
    //首页消息id存储
    public static final String homeMessageLastId = "home_message_last_id";
    //app私信消息id记录
    public static final String appLastMessageId = "app_last_message_id";
    //本地配置
    public static final String localPaymentAlipayForward = "local_payment_alipay_forward";
    /**
     * Sits under the local-configuration comment with the other local_ keys; its text is distinct
     * from every other key string in this class.
     */
    public static final String localCollectionControlHeroButton = "local_collection_control_hero_button";
    /**
     * Among the local_ keys only this one continues with config_; the others go straight from
     * local_ to their subject.
     */
    public static final String localConfigMinWithdraValue = "local_config_min_withdra_value";
    //本地配置-敏感字段版本
    public static final String localDirtyWordsVersion = "local_dirty_words_version";
    //启动页配置
    public static final String startPageInfo = "start_page_info";
    //弹框活动配置
    public static final String configActivity = "config_activity";
    //是否过年签到活动
    public static final String configActivityNewYearSign = "config_activity_new_year_sign";
    /**
     * Has no comment of its own but follows the config_activity keys, and its text keeps the
     * config_ prefix used by the configuration keys around it.
     */
    public static final String configPushTimeLong = "config_push_time_long";
    //推送消息点击打开
    public static final String notificationClicked = "notification_clicked";
    //推送消息点击取消
    public static final String notificationCancelled = "notification_cancelled";
    /**
     * Like sound and vibrator further down, this text has no prefix at all; it is simply value.
     */
    public static final String valueKey = "value";
    //全局配置信息
    public static final String configGlobal = "config_global";
    //全局服务列表配置信息
    public static final String configGlobalGoldSetting = "config_global_gold_setting";
    /**
     * Pairs with the gold setting key above; the two texts differ only in gold versus diamond, so
     * renaming one calls for checking the other.
     */
    public static final String configGlobalDiamondSetting = "config_global_diamond_setting";
    //精英房列表排行状态
    public static final String configHomePageRankStatus = "config_home_page_rank_status ";
    //上次充值方式
    public static final String configLastRechargeTypeInPage = "config_last_recharge_type_in_page";
    //微信配置信息
    public static final String configWxConf = "config_wx_conf";
    //敏感词版本号
    public static final String configDirtyWordsVersion = "config_dirty_words_version";
    /**
     * Distinct from config_dirty_words_version above and from the config_vsersion_file text below,
     * although all three carry version in their names.
     */
    public static final String configVersion = "config_version";
    //活动通用配置信息
    //新人活动
    public static final String actNewGift = "act_new_gift";
    //新年签到活动
    public static final String actNewYearSignIn = "act_new_year_sign_in";
    //火炮模式弹窗信息
    public static final String actHpAwardDialog = "act_hp_award_dialog";
    //用户等级信息
    public static final String actUserLevel = "act_user_level";
    //弹框跳转标识
    public static final String actDialogForwardFlag = "act_dialog_forward_flag";
    //弹框跳转标识
    public static final String actDialogForwardRedirectFlag = "act_dialog_forward_redirect_flag";
    //分享渠道
    public static final String shareChannel = "share_channel";
    //分享型号
    public static final String shareSubject = "share_subject";
    //分享娃娃机id
    public static final String shareGameId = "share_game_id";
    //分享娃娃机类型
    public static final String shareGameType = "share_game_type";
    /**
     * These four keys share the suffix _g_e and differ only in the prefix push, pb, wwj or hw;
     * each text is distinct, so none collides with another.
     */
    public static final String pushGE = "push_g_e";
    public static final String pbGE = "pb_g_e";
    public static final String wwjGE = "wwj_g_e";
    public static final String hwGE = "hw_g_e";
    //跳转游戏通用配置信息
    //跳转房间id 推送
    public static final String pushLastRoomId = "push_last_room_id";
    /**
     * Belongs with the push_last_ keys: the room id above, this record id and the timestamp below
     * form one set under the same prefix.
     */
    public static final String pushLastGameRecordId = "push_last_game_record_id";
    //游戏房间最近更新时间
    public static final String pushLastGameTimestamp = "push_last_game_timestamp";
    /**
     * Also under push_, but without the last_ segment that the three keys above share.
     */
    public static final String pushNotShowWinningBtn = "push_not_show_winning_btn";
    //跳转房间id 万圣节主题 活动
    public static final String halloweenLastRoomId = "halloween_last_room_id";
    //跳转房间位置 万圣节主题 活动
    public static final String halloweenLastRoomLocation = "halloween_last_room_location";
    /**
     * The text is login_file, without the config_ prefix the field name suggests, so look it up
     * through this constant instead of deriving the string from the name.
     */
    public static final String configLoginFile = "login_file";
    //用户数据,当前用户信息
    public static final String usersFile = "users_file";
    //ApiBaseUrl地址
    public static final String configStartFile = "config_start_file";
    /**
     * One of the _file keys between users_file and dev_config_file; its text config_global_file is
     * distinct from the config_global key earlier.
     */
    public static final String configGlobalFile = "config_global_file";
    //配置版本信息
    public static final String configVsersionFile = "config_vsersion_file";
    //其它信息
    public static final String otherInfoFile = "other_info_file";
    //配置游戏信息
    public static final String configGameFile = "config_game_file";
    /**
     * Its text differs from config_activity only by the _file suffix, so the two constants must
     * not be swapped.
     */
    public static final String configActivityFile = "config_activity_file";
    //配置banner信息
    public static final String configBannerFile = "config_banner_file";
    //提现配置信息
    public static final String configWithdrawFile = "config_withdraw_file";
    //视频数据
    public static final String videoInfoFile = "video_info_file";
    //游戏自定义配置
    public static final String settingFile = "setting_file";
    /**
     * Last of the _file keys; like the dev_ keys further down, its text starts with dev_.
     */
    public static final String devConfigFile = "dev_config_file";
    //ApiBaseUrl地址
    public static final String baseApiMode = "base_api_mode";
    //接口domain地址
    public static final String websocketDomain = "websocket_domain";
    //application默认服务器环境
    public static final String devOpenMarketEnvironment = "dev_open_market_environment";
    //application默认登录方式environment_dev
    public static final String devOpenLoginWay = "dev_open_login_way";
    //application是否是标记用户
    public static final String devIsTestUser = "dev_is_test_user";
    //配置登录信息
    public static final String loginInfo = "login_info";
    //APIBASE
    public static final String apiBaseUrl = "api_base_url";
    //用户数据
    public static final String userInfo = "user_info";
    //游戏音乐
    public static final String bgMusic = "bg_music";
    //平板布局
    public static final String simpleLayout = "simple_layout";
    //游戏控制按钮，声音开关
    public static final String soundKey = "sound";
    //游戏控制按钮，震动开关
    public static final String vibratorKey = "vibrator";
    //游戏控制按钮，启动提审模式
    public static final String checkMode = "check_mode";
    //每日签到缓存数据
    public static final String dailySign = "b_daily_sign";
    //幸运转盘缓存数据
    public static final String luckyPanTimestamp = "b_lucky_pan_timestamp";
    //积分兑换可兑换次数
    public static final String scoreExchangeRecord = "b_score_exchange_record";
    //测试 金币、钻石互转 换弹窗样式
    public static final String paktTestFile = "b_pakc_test_file";
    //测试 金币、钻石互转 连续申请限制
    public static final String paktTestExchangeScoreFile = "b_pakc_test_exchange_score_file";
    //服务器异常通知，阻断业务
    public static final String exceptionDuration = "exception_duration";

    //数值常量，按组排列，组内依次取值
    public static final int GROUP_1_VALUE_101 = 101;
    /**
     * Group 1 runs 101 to 105, with GROUP_1_VALUE_101 just above; apart from the lone 1000 in
     * group 7, these are the only values above 100, so no other group reuses them.
     */
    public static final int GROUP_1_VALUE_102 = 102;
    public static final int GROUP_1_VALUE_103 = 103;
    public static final int GROUP_1_VALUE_104 = 104;
    public static final int GROUP_1_VALUE_105 = 105;
    /**
     * Group 2 holds 1 to 3, the same ints as group 3, group 8 and others, so an int on its own
     * cannot tell which group it came from.
     */
    public static final int GROUP_2_VALUE_1 = 1;
    public static final int GROUP_2_VALUE_2 = 2;
    public static final int GROUP_2_VALUE_3 = 3;
    /**
     * As compile-time constants these can serve as switch case labels, but GROUP_3_VALUE_1 and
     * GROUP_2_VALUE_1 are both 1, so using both in one switch is a duplicate-label compile error.
     */
    public static final int GROUP_3_VALUE_1 = 1;
    public static final int GROUP_3_VALUE_2 = 2;
    /**
     * Group 4 declares 2 before 1; each value comes only from its initializer, not from its
     * position.
     */
    public static final int GROUP_4_VALUE_2 = 2;
    public static final int GROUP_4_VALUE_1 = 1;
    /**
     * Group 5 has just 10 and 1, so a range check from 1 to 10 would also admit 2 through 9, which
     * this group does not name.
     */
    public static final int GROUP_5_VALUE_10 = 10;
    public static final int GROUP_5_VALUE_1 = 1;
    /**
     * Group 6 holds 0, 3, 4, 5, 7, 9 and 10, declared out of order; a test such as value >= 3 &&
     * value <= 5 picks out exactly GROUP_6_VALUE_3 to GROUP_6_VALUE_5.
     */
    public static final int GROUP_6_VALUE_9 = 9;
    public static final int GROUP_6_VALUE_10 = 10;
    /**
     * Zero is also the default of any int field that is never assigned, so an unset field compares
     * equal to this constant; the same holds for the 0 in groups 9, 22, 25 and 31.
     */
    public static final int GROUP_6_VALUE_0 = 0;
    public static final int GROUP_6_VALUE_3 = 3;
    public static final int GROUP_6_VALUE_4 = 4;
    public static final int GROUP_6_VALUE_5 = 5;
    public static final int GROUP_6_VALUE_7 = 7;
    /**
     * Group 7 is the single value 1000.
     */
    public static final int GROUP_7_VALUE_1000 = 1000;
    /**
     * Group 8 holds the 18 values 1 to 12 and 14 to 19; a bounds check from 1 to 19 would also
     * accept 13, which no constant in this group names.
     */
    public static final int GROUP_8_VALUE_1 = 1;
    public static final int GROUP_8_VALUE_2 = 2;
    public static final int GROUP_8_VALUE_3 = 3;
    public static final int GROUP_8_VALUE_4 = 4;
    public static final int GROUP_8_VALUE_5 = 5;
    public static final int GROUP_8_VALUE_6 = 6;
    public static final int GROUP_8_VALUE_7 = 7;
    public static final int GROUP_8_VALUE_8 = 8;
    public static final int GROUP_8_VALUE_9 = 9;
    public static final int GROUP_8_VALUE_10 = 10;
    public static final int GROUP_8_VALUE_11 = 11;
    public static final int GROUP_8_VALUE_12 = 12;
    public static final int GROUP_8_VALUE_14 = 14;
    public static final int GROUP_8_VALUE_15 = 15;
    public static final int GROUP_8_VALUE_16 = 16;
    public static final int GROUP_8_VALUE_17 = 17;
    public static final int GROUP_8_VALUE_18 = 18;
    public static final int GROUP_8_VALUE_19 = 19;
    /**
     * Group 9 holds 0, 2 and 1, again declared out of value order.
     */
    public static final int GROUP_9_VALUE_0 = 0;
    public static final int GROUP_9_VALUE_2 = 2;
    public static final int GROUP_9_VALUE_1 = 1;
    /**
     * Group 10 is contiguous from 1 to 4, so value >= GROUP_10_VALUE_1 && value <=
     * GROUP_10_VALUE_4 matches exactly its four constants.
     */
    public static final int GROUP_10_VALUE_1 = 1;
    public static final int GROUP_10_VALUE_2 = 2;
    public static final int GROUP_10_VALUE_3 = 3;
    public static final int GROUP_10_VALUE_4 = 4;
    /**
     * Groups 2, 11, 13, 18, 19 and 32 all hold exactly 1, 2 and 3; only the name shows which group
     * a value belongs to.
     */
    public static final int GROUP_11_VALUE_1 = 1;
    public static final int GROUP_11_VALUE_2 = 2;
    public static final int GROUP_11_VALUE_3 = 3;
    /**
     * Groups 12 and 14 each hold 1 to 4, the same values as group 10.
     */
    public static final int GROUP_12_VALUE_1 = 1;
    public static final int GROUP_12_VALUE_2 = 2;
    public static final int GROUP_12_VALUE_3 = 3;
    public static final int GROUP_12_VALUE_4 = 4;
    public static final int GROUP_13_VALUE_1 = 1;
    public static final int GROUP_13_VALUE_2 = 2;
    public static final int GROUP_13_VALUE_3 = 3;
    public static final int GROUP_14_VALUE_1 = 1;
    public static final int GROUP_14_VALUE_2 = 2;
    public static final int GROUP_14_VALUE_3 = 3;
    public static final int GROUP_14_VALUE_4 = 4;
    /**
     * Group 15 starts at 3 rather than 1 and holds only 3 and 4.
     */
    public static final int GROUP_15_VALUE_3 = 3;
    public static final int GROUP_15_VALUE_4 = 4;
    /**
     * Group 16 holds 2 and 3; group 17 below is the single value 1.
     */
    public static final int GROUP_16_VALUE_2 = 2;
    public static final int GROUP_16_VALUE_3 = 3;
    public static final int GROUP_17_VALUE_1 = 1;
    public static final int GROUP_18_VALUE_1 = 1;
    public static final int GROUP_18_VALUE_2 = 2;
    public static final int GROUP_18_VALUE_3 = 3;
    public static final int GROUP_19_VALUE_1 = 1;
    public static final int GROUP_19_VALUE_2 = 2;
    public static final int GROUP_19_VALUE_3 = 3;
    /**
     * Groups 20 and 23 hold only 1 and 2.
     */
    public static final int GROUP_20_VALUE_1 = 1;
    public static final int GROUP_20_VALUE_2 = 2;
    /**
     * Group 21 runs from 1 to 6, the same values as group 28.
     */
    public static final int GROUP_21_VALUE_1 = 1;
    public static final int GROUP_21_VALUE_2 = 2;
    public static final int GROUP_21_VALUE_3 = 3;
    public static final int GROUP_21_VALUE_4 = 4;
    public static final int GROUP_21_VALUE_5 = 5;
    public static final int GROUP_21_VALUE_6 = 6;
    /**
     * Group 22 runs from 0 to 2, which is three values once the zero is counted.
     */
    public static final int GROUP_22_VALUE_0 = 0;
    public static final int GROUP_22_VALUE_1 = 1;
    public static final int GROUP_22_VALUE_2 = 2;
    public static final int GROUP_23_VALUE_1 = 1;
    public static final int GROUP_23_VALUE_2 = 2;
    /**
     * Group 24 is the longest contiguous run here, 13 values from 1 to 13, so its count equals its
     * largest value.
     */
    public static final int GROUP_24_VALUE_1 = 1;
    public static final int GROUP_24_VALUE_2 = 2;
    public static final int GROUP_24_VALUE_3 = 3;
    public static final int GROUP_24_VALUE_4 = 4;
    public static final int GROUP_24_VALUE_5 = 5;
    public static final int GROUP_24_VALUE_6 = 6;
    public static final int GROUP_24_VALUE_7 = 7;
    public static final int GROUP_24_VALUE_8 = 8;
    public static final int GROUP_24_VALUE_9 = 9;
    public static final int GROUP_24_VALUE_10 = 10;
    public static final int GROUP_24_VALUE_11 = 11;
    public static final int GROUP_24_VALUE_12 = 12;
    public static final int GROUP_24_VALUE_13 = 13;
    /**
     * Group 25 is just 0 and 1.
     */
    public static final int GROUP_25_VALUE_0 = 0;
    public static final int GROUP_25_VALUE_1 = 1;
    /**
     * Group 26 runs from 1 to 7.
     */
    public static final int GROUP_26_VALUE_1 = 1;
    public static final int GROUP_26_VALUE_2 = 2;
    public static final int GROUP_26_VALUE_3 = 3;
    public static final int GROUP_26_VALUE_4 = 4;
    public static final int GROUP_26_VALUE_5 = 5;
    public static final int GROUP_26_VALUE_6 = 6;
    public static final int GROUP_26_VALUE_7 = 7;
    /**
     * Group 27 is the only negative group, -2 and -1; a check such as value > 0 excludes both.
     */
    public static final int GROUP_27_VALUE_MINUS_2 = -2;
    public static final int GROUP_27_VALUE_MINUS_1 = -1;
    public static final int GROUP_28_VALUE_1 = 1;
    public static final int GROUP_28_VALUE_2 = 2;
    public static final int GROUP_28_VALUE_3 = 3;
    public static final int GROUP_28_VALUE_4 = 4;
    public static final int GROUP_28_VALUE_5 = 5;
    public static final int GROUP_28_VALUE_6 = 6;
    /**
     * Group 29 holds 1, 4, 7, 8, 9 and 21, and only 7 to 9 are consecutive, so a range check from
     * 1 to 21 admits 15 values that this group does not name.
     */
    public static final int GROUP_29_VALUE_1 = 1;
    public static final int GROUP_29_VALUE_4 = 4;
    public static final int GROUP_29_VALUE_7 = 7;
    public static final int GROUP_29_VALUE_8 = 8;
    public static final int GROUP_29_VALUE_9 = 9;
    public static final int GROUP_29_VALUE_21 = 21;
    /**
     * Group 30 runs from 1 to 5.
     */
    public static final int GROUP_30_VALUE_1 = 1;
    public static final int GROUP_30_VALUE_2 = 2;
    public static final int GROUP_30_VALUE_3 = 3;
    public static final int GROUP_30_VALUE_4 = 4;
    public static final int GROUP_30_VALUE_5 = 5;
    /**
     * Group 31 runs from 0 to 3, which is four values once the zero is counted.
     */
    public static final int GROUP_31_VALUE_0 = 0;
    public static final int GROUP_31_VALUE_1 = 1;
    public static final int GROUP_31_VALUE_2 = 2;
    public static final int GROUP_31_VALUE_3 = 3;
    public static final int GROUP_32_VALUE_1 = 1;
    public static final int GROUP_32_VALUE_2 = 2;
    public static final int GROUP_32_VALUE_3 = 3;

}
