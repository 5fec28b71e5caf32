/*
 * Declares the app's HTTP API as a Retrofit interface, with one method per server call, each
 * returning an RxJava Observable. The calls cover accounts and login, configuration, the store and
 * exchanges, four game families (pusher, catcher, halloween and ball), messages, activities,
 * packages, addresses, card exchange and file download. Every POST except the multipart avatar
 * upload sends a form-encoded body, and GETs pass their arguments as query parameters. Every
 * method except downloadFile wraps its payload in BaseBean. Several paths are bound by more than
 * one method, each sending a different set of fields to the same endpoint.
 */
package com.ql.prizeclaw.engine.http;

import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.bean.StartPageInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;
import com.ql.prizeclaw.mvp.model.entiy.AddressList;
import com.ql.prizeclaw.mvp.model.entiy.AppealProblem;
import com.ql.prizeclaw.mvp.model.entiy.BalanceRecord;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketConut;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketMessage;
import com.ql.prizeclaw.mvp.model.entiy.CashRecord;
import com.ql.prizeclaw.mvp.model.entiy.CompetitorBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.DeliveryProgressInfo;
import com.ql.prizeclaw.mvp.model.entiy.ExchanegJDCardRecord;
import com.ql.prizeclaw.mvp.model.entiy.ExchangeResult;
import com.ql.prizeclaw.mvp.model.entiy.GameBoxResultBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePinballGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GamePushGoldBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePushStartBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJRoomData;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJStartGameInfo;
import com.ql.prizeclaw.mvp.model.entiy.HomeMessageResponse;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.MyPackage;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInConfig;
import com.ql.prizeclaw.mvp.model.entiy.PayBean;
import com.ql.prizeclaw.mvp.model.entiy.PayInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.PushGlodenEggResult;
import com.ql.prizeclaw.mvp.model.entiy.QuestionInfo;
import com.ql.prizeclaw.mvp.model.entiy.RemindBean;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.model.entiy.ShareRequestResult;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.StoreListGroup;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;
import com.ql.prizeclaw.mvp.model.entiy.VersionConfig;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations, so changing a path or a
 * field name here changes the wire request directly. With RxJava2's call adapter, nothing is sent
 * until subscription, and each subscription sends its own request.
 */
public interface ApiServer {

    /**
     *登录注册
     */
    @FormUrlEncoded
    @POST("users/login")
    Observable<BaseBean<LoginUserInfo>> loginByPhone(
            @Field("type") int type,
            @Field("platform") int platform,
            @Field("push_token") String push_token,
            @Field("cne") String cne,
            @Field("android_id") String android_id,
            @Field("mac_address") String mac_address,
            @Field("uuid") String uuid,
            @Field("system_version") String system_version,
            @Field("phone_model") String phone_model,
            @Field("phone_name") String phone_name,
            @Field("phone") String phone,
            @Field("password") String password//账号/密码
    );
    /**
     * 微信授权登录
     */
    @FormUrlEncoded
    @POST("users/login")
    Observable<BaseBean<LoginUserInfo>> loginWithCode(
            @Field("type") int type,
            @Field("platform") int platform,
            @Field("push_token") String push_token,
            @Field("code") String code,//授权 code
            @Field("cne") String cne,
            @Field("android_id") String android_id,
            @Field("mac_address") String mac_address,
            @Field("uuid") String uuid,
            @Field("system_version") String system_version,
            @Field("phone_model") String phone_model,
            @Field("phone_name") String phone_name,
            @Field("wx_appid") String wx_appid//我们的 APPID
    );
    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("users/register")
    Observable<BaseBean<LoginUserInfo>> register(
            @Field("platform") int platform,
            @Field("push_token") String push_token,
            @Field("cne") String cne,
            @Field("android_id") String android_id,
            @Field("mac_address") String mac_address,
            @Field("uuid") String uuid,
            @Field("system_version") String system_version,
            @Field("phone_model") String phone_model,
            @Field("phone_name") String phone_name,
            @Field("auth_code") String auth_code,
            @Field("phone") String phone,
            @Field("password") String password
    );
    /**
     * 注销
     */
    @FormUrlEncoded
    @POST("users/logout")
    Observable<BaseBean<Object>> logout(@Field("ssid") String ssid);
    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("users/reset_password")
    Observable<BaseBean<LoginUserInfo>> resetPassword(@Field("platform") int platform,
                                      @Field("auth_code") String auth_code,
                                      @Field("phone") String phone,
                                      @Field("password") String password
    );
    /**
     * 申请验证码，注册或重置密码
     */
    @FormUrlEncoded
    @POST("users/apply_authcode")
    Observable<BaseBean<Object>> applyAuthCode(@Field("phone") String phone);
    /**
     * 获取用户手机号码
     */
    @GET("users/get_phone")
    Observable<BaseBean<UserPhoneInfo>> getUserPhone();
    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST("users/bind_scode")
    Observable<BaseBean<InviteBean>> bindInviteCode(@Field("scode") String scode);
    /**
     * 绑定微信号
     */
    @FormUrlEncoded
    @POST("users/bind_wechat")
    Observable<BaseBean<Object>> bindWechat(@Field("wx_account") String wx_account);
    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("users/update_password")
    Observable<BaseBean<LoginUserInfo>> updatePassword(
            @Field("old_password") String old_password,
            @Field("new_password") String new_password);
    /**
     * 绑定微信 openid
     */
    @FormUrlEncoded
    @POST("users/wx_openid")
    Observable<BaseBean<Object>> bindWxOpenid(@Field("openid") String openid);
    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("users/profile")
    Observable<BaseBean<LoginUserInfo>> updateProfile(@Field("ssid") String ssid,
                                      @Field("nickname") String nickname);
    /**
     * 更新头像
     */
    @Multipart
    @POST("users/profile")
    Observable<BaseBean<LoginUserInfo>> uploadProfile(@Query("ssid") String ssid,
                                      @Query("nickname") String nickname,
                                      @Part MultipartBody.Part avatar);

    /**
     * 获取手机账号
     */
    @GET("users/login")
    Observable<BaseBean<Object>> checkLoginPhone(@Query("phone") String phone);
    /**
     * 获取用户信息
     */
    @GET("users/info")
    Observable<BaseBean<UserInfo_>> getUserInfo();
    /**
     * 获取配置信息
     */
    @GET("config/get_config")
    Observable<BaseBean<ConfigInfoBean>> getConfig();
    /**
     * 每日金币领取
     */
    @FormUrlEncoded
    @POST("activity/daily_gold/fetch")
    Observable<BaseBean<Object>> fetchDailyGold(@Field("ssid") String ssid);
    /**
     *活动激活码激活
     */
    @FormUrlEncoded
    @POST("activity/cd_key")
    Observable<BaseBean<RemindBean>> activateCdKey(@Field("cd_key") String cd_key);
    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("orders/pay")
    Observable<BaseBean<PayBean>>  payOrder(@Field("price") int price, @Field("goid") String goid,
                               @Field("recharge_type") int recharge_type, @Field("channel") String channel);
    /**
     * 充值状态
     */
    @FormUrlEncoded
    @POST("orders/pay_status")
    Observable<BaseBean<PayInfoBean>> getPayStatus(@Field("out_trade_no") String out_trade_no,
                                         @Field("channel") String channel);
    /**
     * 商品下单
     */
    @FormUrlEncoded
    @POST("orders/order_good")
    Observable<BaseBean<PayBean>>  orderGood(@Field("good_name") String good_name);

    /**
     * 配置信息
     */
    /**
     * 获取版本配置
     */
    @GET("config/get_version")
    Observable<BaseBean<VersionConfig>> getVersionConfig();
    /**
     * 获取活动配置
     */
    @GET("config/get_activity")
    Observable<BaseBean<ActConfigBean>> getActivityConfig();
    /**
     *  获取栏目配置
     */
    @GET("config/column_item")
    Observable<BaseBean<StartPageInfoBean>> getStartPageInfo();
    /**
     *  获取地区信息
     */
    @GET("config/get_region")
    Observable<BaseBean<AddrRegionBean>> getRegion();
    /**
     * 获取常见问题列表
     *
     * @param classify
     * @return
     */
    @GET("config/issue")
    Observable<BaseBean<ListEntiy<QuestionInfo>>> getQuestions(@Query("classify") int classify);

    // 获取轮播
    @GET("banners/list")
    Observable<BaseBean<ListEntiy<BannerConfigBean>>> getBanners(@Query("classify") int classify);

    /**
     * 获取申诉问题列表
     *
     * @param classify
     * @return
     */
    @GET("config/get_appeals_settings")
    Observable<BaseBean<ListEntiy<AppealProblem>>> getAppealProblems(@Query("classify") int classify);

    /**
     * 获取维修问题列表
     *
     * @param classify
     * @return
     */
    @GET("machine/issues")
    Observable<BaseBean<ListEntiy<RepairProblem>>> getMachineIssues(@Query("classify") int classify);
    /**
     * 获取商品列表
     */
    @GET("products/list")
    Observable<BaseBean<ListEntiy<StoreInfoBean>>> getProductList(
            @Query("classify") Integer classify, @Query("page") int page, @Query("limit") int limit);

    /**
     * 获取商品详情
     */
    @GET("products/info")
    Observable<BaseBean<StoreProductInfo>> getProductInfo(@Query("pid") int pid);
    /**
     * 获取推荐商品列表
     */
    @GET("products/recommend")
    Observable<BaseBean<ListEntiy<StoreInfoBean>>> getRecommendedProducts();
    /**
     * 获取商品分类列表
     */
    @GET("products/classify")
    Observable<BaseBean<ListEntiy<StoreListGroup>>> getProductClassify();
    /**
     * 商品兑换
     */
    @FormUrlEncoded
    @POST("products/exchange")
    Observable<BaseBean<ExchangeResult>> exchangeProduct(@Field("pid") int pid,
                                               @Field("exchange_phone") String exchange_phone);
    /**
     * 商品兑换地址
     */
    @FormUrlEncoded
    @POST("products/exchange")
    Observable<BaseBean<ExchangeResult>> exchangeProductAddress(@Field("pid") int pid,
                                                      @Field("daid") int daid);
    /**
     * 积分兑换金币
     */
    @FormUrlEncoded
    @POST("products/score_exchange_coin")
    Observable<BaseBean<Object>> exchangeScoreCoin(@Field("score") int score);

    /**
     * 获取游戏房间列表
     */
    @GET("/rooms/list")
    Observable<BaseBean<ListEntiy<GameRoomInfo>>> getRoomList(@Query("page") int page, @Query("limit") int limit);

    /**
     * The status payload is typed as Object, so callers get only the BaseBean envelope and an
     * untyped data value. They must not expect a parsed status bean here.
     */
    @GET("pusher/rooms/status")
    Observable<BaseBean<Object>> getPusherRoomStatus(@Query("pmid") int pmid);

    /**
     * Room details for the pusher family are looked up by pmid, the same key the pusher game calls
     * below send as a form field.
     */
    @GET("pusher/rooms/info")
    Observable<BaseBean<GameRoomInfo>> getRoomInfo(@Query("pmid") int pmid);

    /**
     * Sends a single pmid field and expects GamePushGoldBean back, the same response type as
     * query, keep, apply, multi-push and finish.
     */
    @FormUrlEncoded
    @POST("pusher/game/push")
    Observable<BaseBean<GamePushGoldBean>> pushPusherGame(@Field("pmid") int pmid);

    /**
     * Uses the same pmid-only body as push but a different path, so the two can be told apart only
     * by endpoint.
     */
    @FormUrlEncoded
    @POST("pusher/game/query")
    Observable<BaseBean<GamePushGoldBean>> queryPusherGame(@Field("pmid") int pmid);

    /**
     * The leading slash makes Retrofit resolve this path against the host root of the base URL,
     * dropping any path segment the base URL carries. The neighbouring pusher paths are relative
     * and append to that base path instead.
     */
    @FormUrlEncoded
    @POST("/pusher/operate/keep")
    Observable<BaseBean<GamePushGoldBean>> keepPusherOperate(@Field("pmid") int pmid);

    /**
     * Sends both ksid and pmid. Both are primitive ints, so both fields are always present in the
     * body.
     */
    @FormUrlEncoded
    @POST("pusher/keep/apply")
    Observable<BaseBean<GamePushGoldBean>> applyPusherKeep(@Field("ksid") int ksid, @Field("pmid") int pmid);

    /**
     * Cancelling returns GamePushStartBean, whereas applying returns GamePushGoldBean, so the
     * caller must parse the two results as different shapes.
     */
    @FormUrlEncoded
    @POST("pusher/keep/cancel")
    Observable<BaseBean<GamePushStartBean>> cancelPusherKeep(@Field("pmid") int pmid);

    /**
     * The body and response type are the same as the single push; only the path differs.
     */
    @FormUrlEncoded
    @POST("pusher/game/multi_push")
    Observable<BaseBean<GamePushGoldBean>> pushMultiPusher(@Field("pmid") int pmid);
    /**
     * The response is left untyped as Object, unlike the other pusher game calls, which return
     * gold or start beans.
     */
    @FormUrlEncoded
    @POST("pusher/game/operate")
    Observable<BaseBean<Object>> operatePusherGame(
            @Field("pmid") int pmid);
    /**
     * 盈利榜信息
     */
    @GET("activity/index_ranking/info")
    Observable<BaseBean<ListEntiy<CompetitorBean>>> getActivityRanking(@Query("ssid") String ssid);


    /**
     * 游戏相关
     */

    @GET("pusher/rooms/list") // 推币机
    Observable<BaseBean<ListEntiy<GameRoomInfo>>> getPusherRoomList(@Query("page") int page, @Query("limit") int limit);

    /**
     * The catcher family keys its machines by dmid, not pmid, in the info, status, start, control,
     * finish and player-info calls.
     */
    @GET("catcher/rooms/list") // 娃娃机
    Observable<BaseBean<ListEntiy<GameRoomInfo>>> getCatcherRoomList(@Query("page") int page, @Query("limit") int limit);

    /**
     * The Java parameter is named pmid, but the query key sent is dmid, and only the annotation
     * value reaches the server. The result is the catcher-specific GameWWJRoomData rather than
     * GameRoomInfo.
     */
    @GET("catcher/rooms/info")
    Observable<BaseBean<GameWWJRoomData>> getCatcherRoomInfo(@Query("dmid") int pmid);

    /**
     * As with the info call, the parameter name pmid has no effect; the request carries dmid.
     */
    @GET("catcher/rooms/status")
    Observable<BaseBean<Object>> getCatcherRoomStatus(@Query("dmid") int pmid);

    /**
     * Pagination here matches the other room lists: page and limit are always sent as ints,
     * because primitives cannot be null.
     */
    @GET("halloween/rooms/list") // 万圣节
    Observable<BaseBean<ListEntiy<GameRoomInfo>>> getHalloweenRoomList(@Query("page") int page, @Query("limit") int limit);

    /**
     * The parameter is named pmid but is sent under the halloween key hmid, and the result reuses
     * the generic GameRoomInfo.
     */
    @GET("halloween/rooms/info")
    Observable<BaseBean<GameRoomInfo>> getHalloweenRoomInfo(@Query("hmid") int pmid);

    /**
     * Odds are fetched by ssid, not by machine, and come back as a list of GameHwOdds.
     */
    @GET("halloween/odds")
    Observable<BaseBean<ListEntiy<GameHwOdds>>> getHalloweenOdds(@Query("ssid") String ssid);

    /**
     * Posts to the same start path as startHalloweenGameAt but also sends an odds field, so the
     * server receives hmid, location and odds together.
     */
    @FormUrlEncoded
    @POST("halloween/game/start")
    Observable<BaseBean<GameHwStartBean>> startHalloweenGame(@Field("hmid") int hmid,
                                                             @Field("location") int location,@Field("odds") int odds);
    /**
     * Shares the start path with the method above but leaves out odds entirely. The field is
     * absent from the body, not sent as zero.
     */
    @FormUrlEncoded
    @POST("halloween/game/start")
    Observable<BaseBean<GameHwStartBean>> startHalloweenGameAt(@Field("hmid") int hmid,
                                                               @Field("location") int location);

    /**
     * This and the following halloween game calls each send the same hmid, optid and location
     * triple, and each returns GameHalloweenGameBean. Auto adds an integer status.
     */
    @FormUrlEncoded
    @POST("halloween/game/auto")
    Observable<BaseBean<GameHalloweenGameBean>> autoHalloweenGame(@Field("hmid") int hmid, @Field("optid") int optid,
                                                                  @Field("status") int status, @Field("location") int location);

    /**
     * Move adds an action string to the shared triple. Its values are chosen by the caller and
     * sent as plain text.
     */
    @FormUrlEncoded
    @POST("halloween/game/move")
    Observable<BaseBean<GameHalloweenGameBean>> moveHalloweenGame(@Field("hmid") int hmid, @Field("optid") int optid,
                                                                  @Field("action") String action, @Field("location") int location);

    /**
     * The body has the same shape as move (hmid, optid, action, location) and differs only in
     * path.
     */
    @FormUrlEncoded
    @POST("halloween/game/weapon")
    Observable<BaseBean<GameHalloweenGameBean>> switchHalloweenWeapon(@Field("hmid") int hmid, @Field("optid") int optid,
                                                                      @Field("action") String action, @Field("location") int location);

    /**
     * Launch sends only the shared hmid, optid and location fields, with no action.
     */
    @FormUrlEncoded
    @POST("halloween/game/launch")
    Observable<BaseBean<GameHalloweenGameBean>> launchHalloweenGame(@Field("hmid") int hmid, @Field("optid") int optid,
                                                                    @Field("location") int location);

    /**
     * The body is identical to launch and finish, so the path alone selects the operation.
     */
    @FormUrlEncoded
    @POST("halloween/game/score")
    Observable<BaseBean<GameHalloweenGameBean>> scoreHalloweenGame(@Field("hmid") int hmid, @Field("optid") int optid,
                                                                   @Field("location") int location);

    /**
     * The finish body matches launch and score, and it returns the same GameHalloweenGameBean
     * envelope.
     */
    @FormUrlEncoded
    @POST("halloween/game/finish")
    Observable<BaseBean<GameHalloweenGameBean>> finishHalloweenGame(@Field("hmid") int hmid, @Field("optid") int optid,
                                                                    @Field("location") int location);

    /**
     * The parameter name pmid has no effect; the query key is hmid, and the payload is untyped.
     */
    @GET("halloween/rooms/status")
    Observable<BaseBean<Object>> getHalloweenRoomStatus(@Query("hmid") int pmid);

    /**
     * Record lists are paged with page and limit. Pusher, catcher and ball records all come back
     * in the common ListEntiy wrapper.
     */
    @GET("pusher/records") // 游戏记录  推币机
    Observable<BaseBean<ListEntiy<GameRecordInfo>>> getPusherRecords(@Query("page") int page, @Query("limit") int limit);

    /**
     * Same paging and result type as the pusher records, differing only in path.
     */
    @GET("catcher/records") // 娃娃机
    Observable<BaseBean<ListEntiy<GameRecordInfo>>> getCatcherRecords(@Query("page") int page, @Query("limit") int limit);

    /**
     * Same paging and result type as the pusher and catcher records.
     */
    @GET("ball/records") // 投币机
    Observable<BaseBean<ListEntiy<GameRecordInfo>>> getBallRecords(@Query("page") int page, @Query("limit") int limit);

    /**
     * Unlike the other three record lists, this one parses into GameRecordListEntiy, so it has its
     * own list envelope.
     */
    @GET("halloween/records/list") // 万圣节
    Observable<BaseBean<GameRecordListEntiy<GameRecordInfo>>> getHalloweenRecords(@Query("page") int page, @Query("limit") int limit);

    /**
     * Each family's player-info call sends that family's machine key. This one sends pmid.
     */
    @GET("pusher/game/player_info") // 推币机
    Observable<BaseBean<GamePlayerInfo>> getPusherPlayerInfo(@Query("pmid") int pmid);

    /**
     * Sends the catcher key dmid.
     */
    @GET("catcher/game/player_info") // 娃娃机
    Observable<BaseBean<GamePlayerInfo>> getCatcherPlayerInfo(@Query("dmid") int dmid);

    /**
     * Sends the ball key bmid.
     */
    @GET("ball/game/player_info") // 投币机
    Observable<BaseBean<GamePlayerInfo>> getBallPlayerInfo(@Query("bmid") int bmid);

    /**
     * Sends the halloween key hmid.
     */
    @GET("halloween/game/player_info") // 万圣节
    Observable<BaseBean<GamePlayerInfo>> getHalloweenPlayerInfo(@Query("hmid") int hmid);

    /**
     * Posts to the same start path as startPusherGameRoll but leaves the use_roll field out of the
     * body altogether.
     */
    @FormUrlEncoded
    @POST("pusher/game/start")
    Observable<BaseBean<GamePushStartBean>> startPusherGame(@Field("pmid") int pmid);
    /**
     * 游戏开始
     * @param pmid 房间号
     * @param use_roll 是否使用轮子
     */
    @FormUrlEncoded
    @POST("pusher/game/start")
    Observable<BaseBean<GamePushStartBean>> startPusherGameRoll(@Field("pmid") int pmid, @Field("use_roll") int use_roll);

    /**
     * 游戏结束
     * @param pmid 房间号
     */
    @FormUrlEncoded
    @POST("pusher/game/finish")
    Observable<BaseBean<GamePushGoldBean>> finishPusherGame(@Field("pmid") int pmid);

    /**
     * Catcher start returns GameWWJStartGameInfo, which differs from the pusher and halloween
     * start beans.
     */
    @FormUrlEncoded
    @POST("catcher/game/start")
    Observable<BaseBean<GameWWJStartGameInfo>> startCatcherGame(@Field("dmid") int dmid);

    /**
     * The Java parameter is pmid, but the field is sent as dmid, together with optid and an action
     * string chosen by the caller.
     */
    @FormUrlEncoded
    @POST("catcher/game/control")
    Observable<BaseBean<Object>> controlCatcherGame(
            @Field("dmid") int pmid, @Field("optid") int optid, @Field("action") String action);

    /**
     * The finish body holds only dmid, and the response is left untyped.
     */
    @FormUrlEncoded
    @POST("catcher/game/finish")
    Observable<BaseBean<Object>> finishCatcherGame(@Field("dmid") int dmid);

    /**
     * 娃娃机申诉
     * @param reason
     * @param crid
     * @return
     */
    @FormUrlEncoded
    @POST("catcher/records/appeal")
    Observable<BaseBean<Object>> appealCatcherRecord(@Field("reason") String reason, @Field("crid") int crid);


    /**
     * Pusher appeals identify the record by prid. The reason is sent as a free-text form field,
     * which form encoding escapes.
     */
    @FormUrlEncoded
    @POST("pusher/records/appeal")
    Observable<BaseBean<Object>> appealPusherRecord(@Field("reason") String reason, @Field("prid") int prid);

    /**
     * The halloween appeal sends an extra apid field besides the reason and record id hrid, which
     * the pusher and catcher appeals do not send.
     */
    @FormUrlEncoded
    @POST("halloween/records/appeal")
    Observable<BaseBean<Object>> appealHalloweenRecord(@Field("reason") String reason,
                                                       @Field("hrid") int hrid,@Field("apid") int apid);

    /**
     * Each ball game call from start to finish returns GamePinballGameBean and sends bmid.
     */
    @FormUrlEncoded
    @POST("ball/game/start")
    Observable<BaseBean<GamePinballGameBean>> startBallGame(@Field("bmid") int bmid);

    /**
     * Drop sends only bmid, with no amount or power.
     */
    @FormUrlEncoded
    @POST("ball/game/drop")
    Observable<BaseBean<GamePinballGameBean>> dropBall(@Field("bmid") int bmid);

    /**
     * The bet amount travels as the integer field gold alongside bmid.
     */
    @FormUrlEncoded
    @POST("ball/game/bet")
    Observable<BaseBean<GamePinballGameBean>> betBall(@Field("bmid") int bmid, @Field("gold") int gold);

    /**
     * Launch strength is sent as the integer field power. The method adds no range check of its
     * own.
     */
    @FormUrlEncoded
    @POST("ball/game/launch")
    Observable<BaseBean<GamePinballGameBean>> launchBallGame(@Field("bmid") int bmid, @Field("power") int power);

    /**
     * The finish body holds only bmid, like start and drop.
     */
    @FormUrlEncoded
    @POST("ball/game/finish")
    Observable<BaseBean<GamePinballGameBean>> finishBallGame(@Field("bmid") int bmid);

    /**
     * Looks up a ball record by optid through a GET query, returning the same GamePinballGameBean
     * as the live game calls.
     */
    @GET("ball/records/query")
    Observable<BaseBean<GamePinballGameBean>> queryBallRecord(@Query("optid") int optid);
    /**
     * 投币机申诉
     * @param reason
     * @param bgrid
     * @return
     */
    @FormUrlEncoded
    @POST("ball/records/appeal")
    Observable<BaseBean<Object>> appealBallRecord(@Field("reason") String reason, @Field("bgrid") int bgrid);

    /**
     * The ball room status payload is untyped Object, as it is for the other families.
     */
    @GET("ball/rooms/status")
    Observable<BaseBean<Object>> getBallRoomStatus(@Query("bmid") int bmid);

    /**
     * Paged like the other room lists, through ball/rooms/list.
     */
    @GET("ball/rooms/list")
    Observable<BaseBean<ListEntiy<GameRoomInfo>>> getBallRoomList(@Query("page") int page, @Query("limit") int limit);

    /**
     * Ball room details come back as the generic GameRoomInfo, keyed by bmid.
     */
    @GET("ball/rooms/info")
    Observable<BaseBean<GameRoomInfo>> getBallRoomInfo(@Query("bmid") int bmid);


    /**
     * Message 相关
     */

    @GET("messages/info") // 消息列表
    Observable<BaseBean<ListEntiy<MessageInfoBean>>> getMessageInfo(
            @Query("type") Integer type, @Query("page") int page, @Query("limit") int limit);

    /**
     * The chat history is selected only by the ssid query value, with no paging parameters.
     */
    @GET("messages/admin") // 获取当前用户与官方的所有聊天记录
    Observable<BaseBean<ListEntiy<ChatBean>>> getAdminChats(@Query("ssid") String ssid);


    /**
     * 游戏公告
     */
    @GET("announce/records") // 获取首页消息
    Observable<BaseBean<HomeMessageResponse>> getHomeMessages(@Query("ssid") String ssid);

    /**
     * Reads the sign-in state with a GET. The POST below returns the same NewYearSignInConfig
     * type, so both can refresh the same view.
     */
    @GET("activity/newyear_sign/info")
    Observable<BaseBean<NewYearSignInConfig>> getNewYearSignInfo(@Query("ssid") String ssid);

    /**
     * Performs the sign-in as a form POST of ssid and returns the updated NewYearSignInConfig.
     */
    @FormUrlEncoded
    @POST("activity/newyear_sign")
    Observable<BaseBean<NewYearSignInConfig>> startNewYearSign(@Field("ssid") String ssid);

    /**
     * Award popups come back as a list, so one response can carry several HuopinMsg entries.
     */
    @GET("huopin/award_popup")
    Observable<BaseBean<ListEntiy<HuopinMsg>>> getAwardPopup(@Query("ssid") String ssid);
    /**
     * 分享回调
     *
     * @param shareType
     * @param subject
     * @param result
     * @return
     */
    @FormUrlEncoded
    @POST("callback/share")
    Observable<BaseBean<ShareRequestResult>> shareCallback(@Field("type") int shareType, @Field("subject") int subject,
                                             @Field("result") int result, @Field("record_id") int recordId, @Field("game_type") Integer gameType);


    /**
     * 轮子相关
     */
    @FormUrlEncoded
    @POST("pusher/roll/continue")
    Observable<BaseBean<GamePushStartBean>> continuePusherRoll(@Field("pmid") int pmid);

    /**
     * Shares the pmid-only body with the continue call above but returns an untyped payload
     * instead of GamePushStartBean.
     */
    @FormUrlEncoded
    @POST("pusher/roll/push")
    Observable<BaseBean<Object>> rollPusher(@Field("pmid") int pmid);

    /**
     * 有效投币数
     * @param ssid
     * @return
     */
    @GET("pusher/roll/nums")
    Observable<BaseBean<BookMachineTicketConut>> getRollNums(@Query("ssid") String ssid);

    /**
     * 轮子提示框
     * @param ssid
     * @return
     */
    @GET("pusher/roll/overtime_popup")
    Observable<BaseBean<BookMachineTicketMessage>> getPusherOvertimePopup(@Query("ssid") String ssid);


    /**
     * Sends both the machine key pmid and the record id prid.
     */
    @FormUrlEncoded
    @POST("activity/pusher_hero")
    Observable<BaseBean<Object>> pushHero(@Field("pmid") int pmid, @Field("prid") int prid);

    /**
     * Only ssid is posted, and the payload is untyped.
     */
    @FormUrlEncoded
    @POST("activity/daily_share")
    Observable<BaseBean<Object>> dailyShare(@Field("ssid") String ssid);

    /**
     * The box result is keyed by the record id prid alone and parsed as GameBoxResultBean.
     */
    @FormUrlEncoded
    @POST("activity/pusher/box")
    Observable<BaseBean<GameBoxResultBean>>pusherBox(@Field("prid") int prid);


    /**
     * Paged with page and limit, with no currency filter.
     */
    @GET("users/flow_record") // 金币流水记录
    Observable<BaseBean<ListEntiy<BalanceRecord>>> getFlowRecords(
            @Query("page") int page, @Query("limit") int limit);

    /**
     * Cash records are paged the same way but parsed as CashRecord, not BalanceRecord.
     */
    @GET("users/cash_records") // 提现记录
    Observable<BaseBean<ListEntiy<CashRecord>>> getCashRecords(
            @Query("page") int page, @Query("limit") int limit);

    /**
     * The newer flow path adds a currency_type filter on top of paging and reuses BalanceRecord as
     * its item type.
     */
    @GET("users/new_flow_record") // 金币流水记录
    Observable<BaseBean<ListEntiy<BalanceRecord>>> getBalanceFlow(
            @Query("currency_type") int currency_type,
            @Query("page") int page, @Query("limit") int limit);


    /**
     * 娃娃屋
     * @param page
     * @param limit
     * @return
     */
    @GET("pack/my")
    Observable<BaseBean<ListEntiy<MyPackage>>> getMyPackages(
            @Query("page") int page, @Query("limit") int limit);

    /**
     * 公仔列表
     * @param page
     * @param limit
     * @return
     */
    @GET("pack/dolls")
    Observable<BaseBean<ListEntiy<MyPackage>>> getDollPackages(@Query("page") int page, @Query("limit") int limit);

    /**
     * 公仔物流信息
     * @param coid
     * @return
     */
    @GET("pack/dolls/info")
    Observable<BaseBean<DeliveryProgressInfo>> getDollInfo(@Query("coid") int coid);
    /**
     * 确认收货地址
     */
    @FormUrlEncoded
    @POST("pack/confirm_address")
    Observable<BaseBean<Object>> confirmPackAddress(@Field("poid") int poid,
                                          @Field("coid") int coid, @Field("daid") int daid);

    /**
     * 物流跟踪
     */
    @GET("pack/info")
    Observable<BaseBean<DeliveryProgressInfo>> getDeliveryProgress(@Query("poid") int poid);


    /**
     * 地址管理
     */
    @FormUrlEncoded
    @POST("address/edit")
    Observable<BaseBean<Object>> editAddress(@Field("daid") int daid,
                                   @Field("name") String name, @Field("phone") String phone, @Field("province") String province,
                                   @Field("city") String city, @Field("district") String district, @Field("address") String address,
                                   @Field("is_prior") int is_prior);

    /**
     * Takes no arguments, so the request URL is just the path, and the list comes back wrapped in
     * AddressList.
     */
    @GET("address/list")
    Observable<BaseBean<AddressList>> getAddressList();

    /**
     * Posts to the same address/edit path as editAddress but sends no daid or is_prior field, so
     * only the six address strings reach the server.
     */
    @FormUrlEncoded
    @POST("address/edit")
    Observable<BaseBean<Object>> saveAddress(@Field("name") String name,
                                   @Field("phone") String phone,
                                   @Field("province") String province,
                                   @Field("city") String city,
                                   @Field("district") String district,
                                   @Field("address") String address);
    /**
     * Also targets address/edit but sends only daid and is_delete, without any address fields.
     */
    @FormUrlEncoded
    @POST("address/edit")
    Observable<BaseBean<Object>> editAddressDelete(@Field("daid") int daid, @Field("is_delete") int is_delete);

    /**
     * 测试充值
     */
    @FormUrlEncoded
    @POST("users/test_charge")
    Observable<BaseBean<Object>> testCharge(@Field("gold") int gold);





    /**
     * 京东卡
     * @param jeid
     * @return
     */
    @FormUrlEncoded
    @POST("jd_card/exchange")
    Observable<BaseBean<Object>> exchangeJdCard(@Field("jeid") int jeid);

    /**
     * Exchange options are fetched with no parameters and listed as JDCardInfo.
     */
    @GET("jd_card/exchange/settings")
    Observable<BaseBean<ListEntiy<JDCardInfo>>> getJdCardSettings();

    /**
     * The leading slash resolves this path against the host root of the base URL, dropping any
     * base path segment, unlike the relative jd_card settings path above.
     */
    @GET("/jd_card/exchange/records")
    Observable<BaseBean<ListEntiy<ExchanegJDCardRecord>>> getJdCardRecords(@Query("page") int page, @Query("limit") int limit);


    /**
     * The whole payload travels as one form field named data. Its format is set entirely by the
     * caller, and form encoding escapes it.
     */
    @FormUrlEncoded
    @POST("collection/data")
    Observable<BaseBean<Object>> uploadCollectionData(@Field("data") String data);


    // 金币充值
    @FormUrlEncoded
    @POST("orders/pay_cash")
    Observable<BaseBean<Object>> payCash(@Field("recharge_type") int recharge_type,
                                         @Field("price") int price);


    // 金蛋取消
    @FormUrlEncoded
    @POST("activity/gold_egg/cancel")
    Observable<BaseBean<Object>> cancelGoldEgg(@Field("prid") int prid);

    // 金蛋领奖
    @FormUrlEncoded
    @POST("activity/gold_egg/award")
    Observable<BaseBean<PushGlodenEggResult>> awardGoldEgg(@Field("prid") int prid);

    /**
     * Reads through GET on the same users/wx_openid path that bindWxOpenid posts to, with ssid
     * sent as a query value.
     */
    @GET("users/wx_openid")
    Observable<BaseBean<Object>> getWxOpenid(@Query("ssid") String ssid);

    /**
     * Returns InviteBean, the same type that bindInviteCode yields, with no parameters sent.
     */
    @GET("users/parent")
    Observable<BaseBean<InviteBean>> getParent();

    /**
     * 故障上报
     */
    @FormUrlEncoded
    @POST("machine/issues/commit")
    Observable<BaseBean<Object>> commitMachineIssue(@Field("busid") int busid,
                                                    @Field("miid") int miid);


    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


}
