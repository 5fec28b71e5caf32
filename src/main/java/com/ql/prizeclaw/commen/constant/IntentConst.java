/*
 * Holds string keys for address, recharge and payment, exchange, game and push, login, dialog,
 * user, home-message and product values, grouped under short comments. Most texts begin with
 * extra_ and some with extral_, while a few, such as url, have no prefix. All are public static
 * final literals, so they are compile-time constants copied into each class that uses them. Some
 * field names also appear in AppConst or MesCode with different text, for example userInfo and
 * jumpUri, so always qualify them with the class name.
 */
package com.ql.prizeclaw.commen.constant;

/**
 * Holds only static constants; the implicit public constructor creates instances with no state.
 */
public class IntentConst {

    //地址 编辑 订单id
    public static final String addressEditPosition = "extra_address_edit_positon";
    //地址 编辑 来源
    public static final String addressEditFrom = "extra_address_edit_from";
    //商品 地址 信息
    public static final String addressInfo = "extra_address_info";
    //娃娃 背包 选中页面
    public static final String bagIndex = "extra_bag_index";
    //充值页面 跳转
    public static final String payFromSource = "extra_pay_from_source";
    /**
     * Its text, extra_payway_selet_rechargeinfo, does not follow the field name word for word, so
     * use this constant rather than rebuilding the string from the name.
     */
    public static final String paywaySelectRechargeInfo = "extra_payway_selet_rechargeinfo";
    // 快捷支付 选择模式
    public static final String fastRechargeType = "extra_fast_recharge_type";
    /**
     * The text ends in _flg while the name ends in Flag; the constant is the one reliable
     * spelling.
     */
    public static final String fastRechargeUseTicketFlag = "extra_fast_recharge_use_ticket_flg";

    //1级充值方式 2级支付方式
    public static final String rechargeType = "extra_recharge_type";
    /**
     * Paired with rechargeType above; the two texts differ only by the original_ segment.
     */
    public static final String rechargeOriginalType = "extra_recharge_original_type";
    //兑换页面 跳转
    public static final String exchangeType = "extra_exchange_type";
    /**
     * Together with exchangeType above and exchangeValue below, this forms three exchange keys,
     * each with its own text.
     */
    public static final String exchangeRatio = "extra_exchange_ratio";
    public static final String exchangeValue = "extra_exchange_value";
    //推送弹窗 游戏信息
    public static final String pushGamePmid = "extra_push_game_pmid";
    /**
     * From here down to gameType, every key text starts with extra_game_, unlike pushGamePmid just
     * above.
     */
    public static final String gameBusid = "extra_game_busid";
    public static final String gameRecordId = "extra_game_record_id";
    public static final String gameOptid = "extra_game_optid";
    public static final String gameHwLocation = "extra_game_hw_location";
    public static final String gamePushExplainType = "extra_game_push_explain_type";
    /**
     * gameResult, gameCashResult and gameResultText are three distinct keys; extra_game_result is
     * only the start of the text-result key, not equal to it.
     */
    public static final String gameResult = "extra_game_result";
    public static final String gameCashResult = "extra_game_cash_result";
    public static final String gameResultText = "extra_game_result_text";
    public static final String gameType = "extra_game_type";
    //游戏
    public static final String gameRoomType = "extra_game_room_type";
    /**
     * Room info and repair info sit with room type under the game comment and keep the extra_game_
     * prefix.
     */
    public static final String gameRoomInfo = "extra_game_room_info";
    public static final String gameRepairInfo = "extra_game_repair_info";
    /**
     * The only key in this group without the extra_ prefix; its text is simply url.
     */
    public static final String urlKey = "url";
    public static final String gameCost = "extra_game_cost";
    //登录
    public static final String loginPhone = "extra_login_phone";
    //游戏去挂机配置表
    public static final String gameHandUpConfig = "extra_game_hand_up_config";
    /**
     * Declared between the two hand-up entries, yet its text extra_login_type shares the
     * extra_login_ start with loginPhone.
     */
    public static final String loginType = "extra_login_type";
    //游戏推送仍去挂机 信息
    public static final String gameHandUpInfo = "extra_game_hand_up_info";
    public static final String webShowToolbar = "extra_web_show_toolbar";
    public static final String gameBookMachineResult = "extra_game_book_machine_result";
    //传递是否超过累计充值额度
    public static final String myGold = "extra_mygold";
    //关闭此activity发起充值
    public static final String closeActivityRecharge = "extra_close_activity_recharge";

    /**
     * listPosition and fragmentTag below have no comment; both use the plain extra_ prefix.
     */
    public static final String listPosition = "extra_list_position";
    //pb游戏中奖 图片链接
    public static final String gamePushAwardExplainImgUrl = "extra_game_push_award_explain_img_url";

    public static final String fragmentTag = "extra_fragment_tag";
    /**
     * Shares the extra_game_hw_ start with gameHwLocation above.
     */
    public static final String gameHwOddsList = "extra_game_hw_odds_list";
    //分享
    public static final String shareInfo = "extra_share_info";
    //标题弹窗
    public static final String dialogCommemTitle = "extral_dialog_commem_title";
    //活动配置信息
    public static final String configActivityInfo = "extra_config_activity_info";
    //内容弹窗
    public static final String dialogCommemContent = "extral_dialog_commem_content";
    //跳转url
    public static final String jumpUri = "extra_jump_uri";
    //弹窗类型
    public static final String dialogCommemStyle = "extral_dialog_commem_style";
    //启动页窗信息卡
    public static final String bannerInfo = "extra_banner_info";
    //左侧弹窗文案
    public static final String dialogCommemLeftText = "extral_dialog_commem_left_text";
    //等级礼包配置信息
    public static final String levelGiftInfo = "extra_level_gift_info";
    //右侧弹窗文案
    public static final String dialogCommemRightText = "extral_dialog_commem_right_text";
    //用户信息
    public static final String userInfo = "extra_user_info";
    //弹窗文案
    public static final String dialogCommemText = "extral_dialog_commem_text";
    //用户当前现金信息
    public static final String userInfoNowCash = "extra_user_info_now_cash";
    //消息内容公共样式
    public static final String dialogMessageInfo = "extral_dialog_message_info";
    //用户当前积分信息
    public static final String userInfoNowScore = "extra_user_info_now_score";
    //当前加载的布局文件
    public static final String layoutRes = "extral_layout_res";
    //用户绑定手机号
    public static final String userInfoBindPhone = "extra_user_info_bind_phone";
    //加载文本
    public static final String loadingText = "extral_loadding_text";
    //货品中奖消息
    public static final String huopinAwardMsg = "extra_huopin_award_msg";
    //可提现历史账户
    public static final String kgoldWithdrawInfo = "extral_kgold_withdraw_info";
    //首页消息存储
    public static final String homeMessage = "extra_home_message";
    //可提现历史账户
    public static final String kgoldWithdrawAccount = "extral_kgold_withdraw_account";
    //首页一肴消息保存
    public static final String homeBookMachineTicketMessage = "home_book_machine_ticket_message";
    //商品详情 pid
    public static final String productPid = "extra_product_pid";
    //盲盒的传参
    public static final String productPoid = "extra_product_poid";
    //商品列表 type
    public static final String productType = "extra_product_type";
    //商品列表 price
    public static final String productPrice = "extra_product_price";
    //商品信息
    public static final String productInfo = "extra_product_info";
    //商品兑换 选择地址
    public static final String addressList = "extra_address_list";
    //商品兑换 新增地址
    public static final String addressEdit = "extra_address_edit";
}
