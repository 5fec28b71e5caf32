/*
 * Starts pages with explicit intents that intentFor builds from fully qualified class-name
 * strings, so a renamed or moved target class fails only when it is started. Extras use fixed
 * string keys, and every game room receives its id as extra_push_game_pmid. Methods that need
 * startActivityForResult or a transition override take an Activity; the rest accept any Context.
 * Web pages get their address from ProtocolConfig at call time, and openExternalWebPay leaves the
 * app for the browser.
 */
package com.ql.prizeclaw.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.model.entiy.VersionInfo;

/**
 * 打开各个页面。ARouter 在这里找不到路由表，所以都用显式 Intent；目标页用类名字符串指定，
 * extra 的 key 和目标页 readIntentExtras 读的一致
 */
public class IntentUtil {

    /**
     * 开发设置里选的默认登录方式：1 验证码，2 密码，3 微信
     */
    public static int defaultType = 1;

    /**
     * StartActivity 等登录结果用的 requestCode
     */
    public static final int REQUEST_LOGIN = 1000;

    /**
     * Outside an Activity, for example with the application context, FLAG_ACTIVITY_NEW_TASK is
     * added, because Android refuses to start an activity from a non-Activity context without it.
     */
    private static Intent intentFor(Context context, String className) {
        // setClassName takes the package from the given context, so every target must live in this
        // application.
        Intent intent = new Intent().setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 手机号登录/注册。forResult 为 true 时用 startActivityForResult(REQUEST_LOGIN)
     */
    public static void openRegisterLogin(Activity activity, int loginType, boolean forResult) {
        Intent intent = intentFor(activity, "com.ql.prizeclaw.integrate.activity.RegisterLoginActivity");
        intent.putExtra("extra_login_type", loginType);
        // With forResult, the caller gets the result in onActivityResult with request code 1000
        // (REQUEST_LOGIN).
        if (forResult) {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startLogin(Activity activity, int loginType, boolean forResult) {
        openRegisterLogin(activity, loginType, forResult);
    }

    /**
     * 忘记密码：用手机号重设密码（loginType 3）
     */
    public static void openUpdatePassword(Activity activity, String phone) {
        Intent intent = intentFor(activity, "com.ql.prizeclaw.integrate.activity.UpdatePasswordActivity");
        // The login type is fixed at 3 here, whatever mode the caller is in.
        intent.putExtra("extra_login_type", 3);
        intent.putExtra("extra_login_phone", phone);
        activity.startActivity(intent);
    }

    /**
     * 提审模式的首页：渠道 57 是魔方小游戏，其他按 channelId（见 AppControlManager.getChannelId）
     * 选皮肤，6 为正常首页
     */
    public static void openExternalUrl(Activity activity, int channelId) {
        // The special-channel check comes first and overrides channelId, and only this path uses a
        // fade transition.
        if (ChannelManager.isSpecialChannel(activity)) {
            activity.startActivity(intentFor(activity, "com.ql.prizeclaw.module_magicring.MagicringGameActivity"));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }
        String className;
        // E.g. channelId 6 opens MainActivity and 8 the ad skin; 1, 5, 7 and any other unlisted
        // value fall through to B_Hw_MainActivity.
        switch (channelId) {
            case 2:
                className = "com.ql.prizeclaw.b.main.view.B_Hw2_MainActivity";
                break;
            case 3:
                className = "com.ql.prizeclaw.b.main.view.B_Ww_MainActivity";
                break;
            case 4:
                className = "com.ql.prizeclaw.c.home.main.view.C_Ww_MainActivity";
                break;
            case 6:
                className = "com.ql.prizeclaw.activity.MainActivity";
                break;
            case 8:
                className = "com.ql.prizeclaw.d.main.view.D_Hw_AD_MainActivity";
                break;
            default:
                className = "com.ql.prizeclaw.b.main.view.B_Hw_MainActivity";
                break;
        }
        activity.startActivity(intentFor(activity, className));
    }

    public static void openStartActivity(Context context, String jumpUri) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.activity.StartActivity");
        intent.putExtra("extra_jump_uri", jumpUri);
        // From a non-Activity context this starts in a new task, through intentFor.
        context.startActivity(intent);
    }

    /**
     * 回到已打开的首页（onNewIntent 处理 jumpUri）
     */
    public static void openMainActivity(Context context, String jumpUri) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.activity.MainActivity");
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward,
        // the pages above it are finished and the existing instance is reused instead of a new one
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_jump_uri", jumpUri);
        context.startActivity(intent);
    }

    public static void openWebView(Context context, String url, boolean showToolbar) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.webmodule.web.WebViewActivity");
        // The address key is the plain "url", shared by every web page starter in this class.
        intent.putExtra("url", url);
        intent.putExtra("extra_web_show_toolbar", showToolbar);
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String url, boolean showToolbar) {
        openWebView(context, url, showToolbar);
    }

    public static void openHeroRank(Context context, String url) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.webmodule.web.HeroRankActivity");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 充值中心
     */
    public static void openWebRecharge(Context context) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.webmodule.web.WebRechargeActivity");
        // The address is built at call time, so it follows the current domain.
        intent.putExtra("url", ProtocolConfig.rechargeListUrl());
        intent.putExtra("extra_web_show_toolbar", true);
        context.startActivity(intent);
    }

    /**
     * 游戏内充值：type 1 金币，2 钻石；gameType 是当前游戏，充值页收到关闭事件时据此关闭
     */
    public static void openWebGameRecharge(Context context, int type, int gameType) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.webmodule.web.WebGameRechargeActivity");
        // type is forwarded to quickRechargeUrl, e.g. 2 opens h5/quick_recharge?type=2; gameType
        // travels only as an extra.
        intent.putExtra("url", ProtocolConfig.quickRechargeUrl(type));
        intent.putExtra("extra_web_show_toolbar", true);
        intent.putExtra("extra_game_type", gameType);
        context.startActivity(intent);
    }

    /**
     * 选支付方式并支付
     */
    public static void openPay(Activity activity, RechargeInfo rechargeInfo, boolean fromSource) {
        Intent intent = intentFor(activity, "com.ql.prizeclaw.integrate.activity.PayActivity");
        // Passed as an extra, so RechargeInfo must be Parcelable or Serializable for putExtra to
        // accept it.
        intent.putExtra("extra_payway_selet_rechargeinfo", rechargeInfo);
        intent.putExtra("extra_pay_from_source", fromSource);
        activity.startActivity(intent);
    }

    /**
     * 在浏览器里打开网页支付，支付页完成后通过 deep link 回到 PayOnCallActivity
     */
    public static void openExternalWebPay(Activity activity, RechargeInfo rechargeInfo) {
        // Only the ssid is URL-encoded; the other values go in raw. E.g. goid 3, price 6,
        // recharge_type 1 and ticket flag 0 give
        // ...h5/web_pay?goid=3&price=6&recharge_type=1&ticket_flag=0&ssid=..., and a logged-out
        // user sends an empty ssid.
        String url = ProtocolConfig.webPayUrl()
                + "?goid=" + rechargeInfo.getGoid()
                + "&price=" + rechargeInfo.getPrice()
                + "&recharge_type=" + rechargeInfo.getRecharge_type()
                + "&ticket_flag=" + rechargeInfo.getTicket_use_flag()
                + "&ssid=" + Uri.encode(AcountManager.getUserSsid());
        // Implicit ACTION_VIEW intent: whichever app handles the URL opens it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no app can handle the link, the exception is only printed and the user stays on the
        // current page.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openShareDialog(Activity activity, ShareConfig config) {
        Intent intent = intentFor(activity, "com.ql.prizeclaw.integrate.activity.ShareDialogActivity");
        intent.putExtra("extra_share_info", config);
        activity.startActivity(intent);
    }

    public static void startShare(Activity activity, ShareConfig config) {
        openShareDialog(activity, config);
    }

    public static void openDebugInfo(Activity activity) {
        activity.startActivity(intentFor(activity, "com.ql.prizeclaw.activity.DebugInfoActivity"));
    }

    /**
     * 现金兑换京东卡
     */
    public static void openExchangeJdCard(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.kgold.ExchangeJDCardActivity"));
    }

    /**
     * 升级页，结果回到 onActivityResult(900)
     */
    public static void openUpdateApp(Activity activity, VersionInfo lastVersionInfo, VersionInfo versionInfo) {
        Intent intent = intentFor(activity, "com.ql.prizeclaw.update.UpdateAppActivity");
        intent.putExtra("extra_version_info", lastVersionInfo);
        // Request code 900 lets the caller tell the update result apart from the login result
        // (1000).
        activity.startActivityForResult(intent, 900);
    }

    public static void openProductDetail(Context context, int productPid) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.store.detail.view.ProductDetailActivity");
        intent.putExtra("extra_product_pid", productPid);
        context.startActivity(intent);
    }

    /**
     * 娃娃机房间
     */
    public static void openWawaGame(Context context, int pmid) {
        openGame(context, "com.ql.prizeclaw.playmodule.activity.WawaGameActivity", pmid);
    }

    /**
     * 推币机房间
     */
    public static void openPushGame(Context context, int pmid) {
        openGame(context, "com.ql.prizeclaw.playmodule.activity.PushGameActivity", pmid);
    }

    /**
     * 弹珠机房间
     */
    public static void openPinballGame(Context context, int bid) {
        // The bid goes under the same extra_push_game_pmid key that the room ids use.
        openGame(context, "com.ql.prizeclaw.playmodule.activity.PinballGameActivity", bid);
    }

    /**
     * 万圣节房间，location 是座位，-1 为不指定
     */
    public static void openHalloweenGame(Context context, int pmid, int location) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.playmodule.activity.HalloweenGameActivity");
        intent.putExtra("extra_push_game_pmid", pmid);
        intent.putExtra("extra_game_hw_location", location);
        context.startActivity(intent);
    }

    /**
     * Shared by the wawa, push and pinball rooms; each passes its id under extra_push_game_pmid.
     */
    private static void openGame(Context context, String className, int pmid) {
        Intent intent = intentFor(context, className);
        intent.putExtra("extra_push_game_pmid", pmid);
        context.startActivity(intent);
    }

    public static void openServiceServer(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.me.ServiceServerActivity"));
    }

    public static void openInviteShare(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.me.invite.view.InviteShareActivity"));
    }

    public static void openWelfareCode(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.me.welfare.view.WelfareCodeActivity"));
    }

    /**
     * 金币、积分、钻石、现金流水
     */
    public static void openBalanceRecord(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.me.VpBalanceRecordActivity"));
    }

    public static void openMessage(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.me.message.view.MessageActivity"));
    }

    public static void openGameRecord(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.me.GameRecordActivity"));
    }

    public static void openSettingCenter(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.me.SettingCenterActivity"));
    }

    public static void openKryptonGoldVip(Context context, String url) {
        // Unlike openWebView, no toolbar extra is set here; the caller supplies the full url.
        Intent intent = intentFor(context, "com.ql.prizeclaw.webmodule.web.KryptonGoldVipWebActivity");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 现金流水
     */
    public static void openKryptonGoldBalanceRecord(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.kgold.KryptonGoldBalanceRecordActivity"));
    }

    public static void openExchangeJdCardRecord(Context context) {
        context.startActivity(intentFor(context, "com.ql.prizeclaw.kgold.ExchangeJDCardRecordActivity"));
    }

    public static void openWebEveryDaySignIn(Context context, String url) {
        Intent intent = intentFor(context, "com.ql.prizeclaw.webmodule.web.WebEveryDaySignInActivity");
        intent.putExtra("url", url);
        intent.putExtra("extra_web_show_toolbar", true);
        context.startActivity(intent);
    }

    /**
     * 背包里的订单详情：type 1 是娃娃（id 为 coid），其他是商品（id 为 poid）
     */
    public static void openOrderDetail(Activity activity, int id, int type) {
        // type 1 picks the doll page and any other value the normal page. Both receive the id as
        // extra_product_poid, along with the type, so the page can tell a coid from a poid.
        Intent intent = intentFor(activity, type == 1
                ? "com.ql.prizeclaw.activity.OrderWWTypeDetailActivity"
                : "com.ql.prizeclaw.activity.OrderNormalDetailActivity");
        intent.putExtra("extra_product_poid", id);
        intent.putExtra("extra_product_type", type);
        activity.startActivity(intent);
    }

    /**
     * 看广告领金币
     */
    public static void startAdActivity(Activity activity) {
        activity.startActivity(intentFor(activity, "com.ql.prizeclaw.b.ad.view.AdPageActivity"));
    }
}
