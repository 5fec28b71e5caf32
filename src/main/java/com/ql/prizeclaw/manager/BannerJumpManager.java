package com.ql.prizeclaw.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.TabChangeEvent;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.model.entiy.RechargeParam;
import com.ql.prizeclaw.mvp.model.entiy.VersionInfo;


/**
 * banner跳转的统一处理管理类
 *
 */

public class BannerJumpManager {

    /**
     * Users with no cached login info are sent to the register/login screen instead, and the jump
     * string is dropped rather than kept for later.
     */
    public static void handleBannerJump(final AppCompatActivity mActivity, final String strJumpInfo) {
        if (new UserModelImpl().getCachedLoginInfo() == null) {
            IntentUtil.openRegisterLogin(mActivity, 2, false);
        } else {
            dispatchBannerUrl(mActivity, strJumpInfo);
        }
    }

    /**
     * Does nothing while AppControlManager reports check mode. It also does nothing for null,
     * empty or unmatched strings. The outer try stops any parse or navigation exception from
     * reaching the caller.
     */
    public static void dispatchBannerUrl(AppCompatActivity mActivity, String strJumpInfo) {
        TLog.logInfo("jumpAgreement>> " + strJumpInfo);
        if (AppControlManager.isCheckMode()) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(strJumpInfo) && strJumpInfo.length() >= 9) {
                // Whatever follows the prefix is used directly as the web view URL.
                if (strJumpInfo.startsWith("wawaji://webview/")) {
                    strJumpInfo = strJumpInfo.replace("wawaji://webview/", "");
                    IntentUtil.openWebView(mActivity, strJumpInfo, true);
                    return;
                }
                if (strJumpInfo.startsWith("wawaji://huopin/")) {
                    strJumpInfo = strJumpInfo.replace("wawaji://huopin/", "");
                    strJumpInfo = AppControlManager.getHuopinUrl() + strJumpInfo;
                    IntentUtil.openWebView(mActivity, strJumpInfo, true);
                    return;
                }
                // The prefix here is 14 characters, so requiring length > 14 guarantees a
                // non-empty toast text.
                if (strJumpInfo.startsWith("wawaji:/toast/") && strJumpInfo.length() > 14) {
                    strJumpInfo = strJumpInfo.replace("wawaji:/toast/", "");
                    ToastUtils.showShort(mActivity, "" + strJumpInfo);
                    return;
                }
                if (strJumpInfo.startsWith("wawaji://safari") && strJumpInfo.length() > 15) {
                    strJumpInfo = strJumpInfo.substring(16);
                    openExternalUrl((Activity) mActivity, strJumpInfo);
                    return;
                }
                if (strJumpInfo.contains("wawaji://update") && strJumpInfo.length() > 15) {
                    strJumpInfo = strJumpInfo.substring(16);
                    try {
                        VersionInfo versionInfo = new Gson().fromJson(strJumpInfo, VersionInfo.class);
                        if ((versionInfo.getIs_must() == 1 || versionInfo.getIs_must() == 2) && !TextUtils.isEmpty(versionInfo.getDownload_url()) && versionInfo.getDownload_url().contains("http")) {
                            IntentUtil.openUpdateApp(mActivity, versionInfo, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (strJumpInfo.startsWith("wawaji://topup") && strJumpInfo.length() > 14) {
                    strJumpInfo = strJumpInfo.substring(15);
                    try {
                        RechargeParam rechargeParam = new Gson().fromJson(strJumpInfo, RechargeParam.class);
                        RechargeInfo rechargeInfo = new RechargeInfo(rechargeParam);
                        EventProxy.post(new RechargeEvent("open_dialog_recharge_select_payway_dialog", rechargeInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (strJumpInfo.contains("wawaji://mshop")) {
                    if (strJumpInfo.length() > 14) {
                        strJumpInfo = strJumpInfo.substring(15);
                        try {
                            TabChangeEvent tabChangeEvent = new TabChangeEvent();
                            tabChangeEvent.setCode("tab_store");
                            // isDigitsOnly rules out signs and other characters, but a very long
                            // digit string can still overflow parseInt. That NumberFormatException
                            // is caught below, and no event is posted in that case.
                            if (!TextUtils.isEmpty(strJumpInfo) && TextUtils.isDigitsOnly(strJumpInfo)) {
                                int productId = Integer.parseInt(strJumpInfo);
                                if (productId > 0) {
                                    IntentUtil.openProductDetail(mActivity, productId);
                                    tabChangeEvent.setTabIndex(productId);
                                    EventProxy.post(tabChangeEvent);
                                } else {
                                    EventProxy.post(tabChangeEvent);
                                }
                            } else {
                                EventProxy.post(tabChangeEvent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        EventProxy.post(new TabChangeEvent("tab_store"));
                    }
                    return;
                }
                if (strJumpInfo.contains("wawaji://backpack")) {
                    if (strJumpInfo.contains("wawaji://backpack_coid")) {
                        if (strJumpInfo.length() > 22) {
                            strJumpInfo = strJumpInfo.substring(23);
                            try {
                                TabChangeEvent tabChangeEvent = new TabChangeEvent();
                                tabChangeEvent.setCode("tab_bag");
                                if (!TextUtils.isEmpty(strJumpInfo) && TextUtils.isDigitsOnly(strJumpInfo)) {
                                    int productId = Integer.parseInt(strJumpInfo);
                                    if (productId > 0) {
                                        IntentUtil.openOrderDetail(mActivity, productId, 1);
                                        tabChangeEvent.setTabIndex(productId);
                                        EventProxy.post(tabChangeEvent);
                                    } else {
                                        EventProxy.post(tabChangeEvent);
                                    }
                                } else {
                                    EventProxy.post(tabChangeEvent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            EventProxy.post(new TabChangeEvent("tab_bag"));
                        }
                        return;
                    }
                    if (strJumpInfo.length() > 17) {
                        strJumpInfo = strJumpInfo.substring(18);
                        TLog.logInfo("str == " + strJumpInfo);
                        try {
                            TabChangeEvent tabChangeEvent = new TabChangeEvent();
                            tabChangeEvent.setCode("tab_bag");
                            if (!TextUtils.isEmpty(strJumpInfo) && TextUtils.isDigitsOnly(strJumpInfo)) {
                                int productId = Integer.parseInt(strJumpInfo);
                                if (productId > 0) {
                                    IntentUtil.openOrderDetail(mActivity, productId, 0);
                                    tabChangeEvent.setTabIndex(productId);
                                    EventProxy.post(tabChangeEvent);
                                } else {
                                    EventProxy.post(tabChangeEvent);
                                }
                            } else {
                                EventProxy.post(tabChangeEvent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        EventProxy.post(new TabChangeEvent("tab_bag"));
                    }
                    return;
                }
                if (strJumpInfo.contains("wawaji://pusher") && strJumpInfo.length() > 15) {
                    strJumpInfo = strJumpInfo.substring(16);
                    try {
                        IntentUtil.openPushGame(mActivity, Integer.parseInt(strJumpInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (strJumpInfo.contains("wawaji://ball") && strJumpInfo.length() > 13) {
                    strJumpInfo = strJumpInfo.substring(14);
                    try {
                        IntentUtil.openPinballGame(mActivity, Integer.parseInt(strJumpInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (strJumpInfo.contains("wawaji://halloween") && strJumpInfo.length() > 18) {
                    EventProxy.post(new JumpEvent("jump_halloween_room", strJumpInfo));
                    return;
                }
                if (strJumpInfo.contains("wawaji://newhalloween") && strJumpInfo.length() > 21) {
                    strJumpInfo = strJumpInfo.substring(22);
                    TLog.logInfo("str>>> " + strJumpInfo);
                    String[] args = strJumpInfo.split("/");
                    try {
                        IntentUtil.openHalloweenGame(mActivity, Integer.parseInt(args[0]), Integer.parseInt(args[2]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (strJumpInfo.contains("wawaji://catcher") && strJumpInfo.length() > 16) {
                    strJumpInfo = strJumpInfo.substring(17);
                    try {
                        IntentUtil.openWawaGame(mActivity, Integer.parseInt(strJumpInfo));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Strings that matched no prefix rule must equal one of these cases exactly. Any
                // trailing text makes them fall through silently.
                switch (strJumpInfo) {
                    case "wawaji://index":
                        // After opening the main screen, every other activity in
                        // ActivityManagerUtils' stack is finished except MainActivity, so back
                        // navigation returns nowhere else.
                        IntentUtil.openMainActivity(mActivity, null);
                        ActivityManagerUtils.getInstance().finishActivitiesExcept(new String[]{"MainActivity"});
                        break;
                    case "wawaji://recharge":
                        IntentUtil.openWebRecharge((Context) mActivity);
                        break;
                    case "wawaji://question":
                        IntentUtil.openServiceServer(mActivity);
                        break;
                    case "wawaji://contactus":
                        openQqChat(mActivity);
                        break;
                    case "wawaji://invite":
                        IntentUtil.openInviteShare(mActivity);
                        break;
                    case "wawaji://code":
                        IntentUtil.openWelfareCode(mActivity);
                        break;
                    case "wawaji://flow_record":
                        IntentUtil.openBalanceRecord(mActivity);
                        break;
                    case "wawaji://news":
                        IntentUtil.openMessage(mActivity);
                        break;
                    case "wawaji://record":
                        IntentUtil.openGameRecord(mActivity);
                        break;
                    case "wawaji://backpack":
                        EventProxy.post(new TabChangeEvent("tab_bag"));
                        break;
                    case "wawaji://center":
                        EventProxy.post(new TabChangeEvent("tab_my"));
                        break;
                    case "wawaji://setting":
                        IntentUtil.openSettingCenter(mActivity);
                        break;
                    case "wawaji://fish_charge":
                        EventProxy.post(new NormalMessageEvent("activity_fish_charge"));
                        break;
                    case "wawaji://daily_gold":
                        EventProxy.post(new NormalMessageEvent("activity_gift_bag"));
                        break;
                    case "wawaji://kgold":
                        IntentUtil.openKryptonGoldVip(mActivity, ProtocolConfig.kryptonGoldVipUrl());
                        break;
                    case "wawaji://cash_withdraw":
                        IntentUtil.openExchangeJdCard(mActivity);
                        break;
                    case "wawaji://cash_flow":
                        IntentUtil.openKryptonGoldBalanceRecord(mActivity);
                        break;
                    case "wawaji://jdcard_record":
                        IntentUtil.openExchangeJdCardRecord(mActivity);
                        break;
                    case "wawaji://daily_checkin":
                        IntentUtil.openWebEveryDaySignIn(mActivity, ProtocolConfig.signinUrl());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //使用外部浏览器打开
    private static void openExternalUrl(Activity mActivity, String mUrl) {
        // Only http and https URLs, after trimming, are handed to the system. Any other scheme is
        // ignored without feedback. FLAG_ACTIVITY_NEW_TASK starts the browser in its own task.
        if (!TextUtils.isEmpty(mUrl)) {
            mUrl = mUrl.trim();
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                Uri uri = Uri.parse(mUrl);
                if (uri != null) {
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addCategory(Intent.CATEGORY_BROWSABLE);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(it);
                } else {
                    ToastUtils.showShortForced(mActivity, UIUtil.getString(mActivity, R.string.app_not_kwon_error));
                }
            }
        }
    }

    /**
     * Reads the chat number from the cached ConfigInfoBean. When the config or number is missing,
     * a loading toast is shown and nothing is launched.
     */
    private static void openQqChat(Activity mActivity) {
        ConfigModelImpl configModel = new ConfigModelImpl();
        ConfigInfoBean mConfigInfo = configModel.getConfigInfo();
        String mQQNumber = null;
        if (mConfigInfo != null) {
            mQQNumber = mConfigInfo.getQq();
        }
        if (TextUtils.isEmpty(mQQNumber)) {
            ToastUtils.showShort(mActivity, UIUtil.getString(mActivity, R.string.app_request_data_loading3));
            return;
        }
        // The exception is captured so it can be reported after the catch. An
        // ActivityNotFoundException means no app handles the mqqwpa URI and shows the missing-app
        // reminder. Any other failure shows the generic error string.
        Exception exception = null;
        try {
            String mStrSafariUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + mQQNumber.trim();
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mStrSafariUrl)));
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        if (exception != null) {
            if (exception instanceof ActivityNotFoundException) {
                ToastUtils.showShortForced(mActivity, UIUtil.getString(mActivity, R.string.app_qq_uninstall_remind_text));
            } else {
                ToastUtils.showShortForced(mActivity, UIUtil.getString(mActivity, R.string.app_not_kwon_error));
            }
        }
    }
}
