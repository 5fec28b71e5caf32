/*
 * Hosts the recharge web page and runs native payment around it. The launch extra
 * "extra_game_type" sets a game type, which initView pushes into a RechargePayManager together
 * with this page's tag, so payment results for this page come back here. Bus subscribers open the
 * pay-way dialog, show success or failure dialogs, reload the page after a successful payment, and
 * ask the config presenter for activity offers, whose results arrive in onActConfigLoaded. Resume,
 * stop and destroy each switch the manager to a different mode.
 */
package com.ql.prizeclaw.webmodule.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AppBackGroundActionEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.event.NormalMessageEvent;
import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.dialog.ActivityLevelGiftNewDialog;
import com.ql.prizeclaw.integrate.manager.RechargePayManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ActivityLevelGiftInfo;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.presenter.ActivityConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.TabRechargePresenter;
import com.ql.prizeclaw.mvp.view.IActivityConfigView;
import com.ql.prizeclaw.mvp.view.IActivityLevelGiftView;
import com.ql.prizeclaw.mvp.view.ITabView;
import com.ql.prizeclaw.playmodule.dialog.ActivityDailyGiftBagDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：充值
 */

@Route(path = "/app/web/WebRechargeActivity")
public class WebRechargeActivity extends WebViewActivity implements ITabView, IActivityConfigView, IActivityLevelGiftView {

    /**
     * Built during construction with the class's simple name and a type of -2; initView later sets
     * the tag and the launch game type on it.
     */
    private RechargePayManager rechargePayManager = new RechargePayManager(getSupportFragmentManager(), getActivity(), getClass().getSimpleName(), -2); //  支付管理类
    private ActivityConfigPresenter activityConfigPresenter;
    private TabRechargePresenter tabRechargePresenter;
    /**
     * -2 means no game type came with the intent; any other value makes
     * "close_recharge_dialog_in_game" finish this page.
     */
    private int gameType = -2;
    // 支付结果只交给标记相同的页面，即本页的类名
    private String currentTag = TAG;

    @Override
    public void showActivityLevelGift(ActivityLevelGiftInfo info) {
        // The dialog is shown only when both the activity status and the user status are 1; a null
        // info or any other value shows nothing.
        if (info != null && info.getStatus() == 1 && info.getUser_status() == 1) {
            ActivityLevelGiftNewDialog.newInstance(info).show2(getSupportFragmentManager());
        }
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);

        if (getIntent() != null) {
            // A missing extra keeps -2, the same default as the field.
            gameType = getIntent().getIntExtra("extra_game_type", -2);
        }
    }

    @Override
    protected void initImmersionBar() {
        // Unlike the transparent bar of WebViewActivity, this page uses a white status bar with
        // dark icons.
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        if (rechargePayManager != null) {
            //设置当前支付接收器的索引
            rechargePayManager.setCurrentTag(currentTag);
            // Until this call the manager still holds the -2 it was built with, whatever the
            // intent asked for.
            rechargePayManager.setRechargeType(gameType);
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        // Both presenters are kept in fields for this page's own calls, while the base class only
        // receives the presenter returned by super.
        activityConfigPresenter = new ActivityConfigPresenter(this);
        tabRechargePresenter = new TabRechargePresenter(this);
        return super.createPresenter();
    }

    @Override
    public void showTabs(List<TabBean> tabBeans) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted after super.onCreate, which has already registered this page on the event bus
        // through WebViewActivity.
        EventProxy.post(new MainMessageEvent("notify_mian_enter_page"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulled after destroy so the handlers below skip loadConfig if an event arrives late.
        if (activityConfigPresenter != null) {
            activityConfigPresenter.destroy();
            activityConfigPresenter = null;
        }

        if (rechargePayManager != null) {
            // The manager's mode follows the page: normal on resume, gift package once stopped,
            // fast after destruction.
            rechargePayManager.setModeFast();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (rechargePayManager != null) {
            rechargePayManager.setModeNormal();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (rechargePayManager != null) {
            rechargePayManager.setModeGiftPackage();
        }
    }

    @Override
    public void onActConfigLoaded(ActConfigBean bean, String type) {
        // In check mode, or with no config bean, no offer is shown at all.
        if (AppControlManager.isCheckMode() || bean == null) {
            return;
        }

        // The two cases match the keys passed to loadConfig in onNormalMessageEvent; any other
        // type is ignored.
        switch (type) {
            case "activity_fish_charge":
                if (bean.getFish_charge() != null) {
                    // Both status flags must be 1 before the gift package recharge opens, and the
                    // config carries this page's tag so its result is routed back here.
                    if (bean.getFish_charge().getStatus() == 1 && bean.getFish_charge().getUser_status() == 1) {
                        if (rechargePayManager != null) {
                            RechargeConfig rechargeConfig = new RechargeConfig(currentTag);
                            rechargePayManager.openGiftPackageRecharge(rechargeConfig, false);
                        }
                    }
                }
                break;
            case "activity_gift_bag":
                if (bean.getDaily_gold() != null) {
                    if (bean.getDaily_gold().getStatus() == 1 && bean.getDaily_gold().getUser_status() == 1) {
                        // Same rule as above: the daily gift dialog needs status 1 and user status
                        // 1.
                        ActivityDailyGiftBagDialog.newInstance(bean, 1).show2(getSupportFragmentManager());
                    }
                }
                break;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayActionEvent(PayActionEvent event) {
        switch (event.getCode()) {
            case "recharge_recharge_success":
                // On success the recharge list is told to refresh, the manager shows its success
                // dialog, and the page reloads with the refresh icon spinning until onUrlLoaded
                // stops it.
                EventProxy.post(new ListRefreshEvent("notify_refresh_recharge_list"));

                if (rechargePayManager != null) {
                    rechargePayManager.showSuccessDialog(new RechargeConfig(currentTag), event.getRechargeInfo());
                }

                if (webView != null) {
                    webView.reload();// 重新加载
                    createWebView();
                }

                break;
            case "recharge_recharge_fail":
                if (rechargePayManager != null) {
                    // A failure only shows the manager's error dialog; the page is not reloaded.
                    rechargePayManager.showPayErrorDialog(new RechargeConfig(currentTag), event.getRechargeInfo());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent event) {
        // Events that arrive after the page is destroyed are dropped.
        if (destroyed) {
            return;
        }
        switch (event.getCode()) {
            case "open_dialog_recharge_select_payway_dialog":
                if (rechargePayManager != null) {
                    rechargePayManager.showPayWayDialog(event.getRechargeInfo(), 13, new RechargeConfig(currentTag));
                }
                break;

            case "open_recharge_page":
                if (event.getRechargeInfo() == null) {
                    return;
                }

                RechargeInfo rechargeInfo = event.getRechargeInfo();
                if (tabRechargePresenter != null && rechargeInfo != null) {
                    // Only the recharge type is saved; the rest of the recharge info is not used
                    // by this page.
                    tabRechargePresenter.saveRechargeType(rechargeInfo.getRecharge_type());
                }

                break;
            case "close_recharge_dialog_in_game":
                // Only a page opened with a game type closes itself; a page with the default -2
                // stays open.
                if (gameType != -2) {
                    finish();
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNormalMessageEvent(NormalMessageEvent event) {
        switch (event.getCode()) {
            case "activity_fish_charge":
                // Only the activity at the top of the stack loads the config, so an instance lying
                // under another page does not show the offer.
                if (ActivityManagerUtils.getInstance().getTopActivity() == this) {
                    if (activityConfigPresenter != null) {
                        activityConfigPresenter.loadConfig("activity_fish_charge");
                    }
                }
                break;

            case "activity_gift_bag":
                if (ActivityManagerUtils.getInstance().getTopActivity() == this) {
                    if (activityConfigPresenter != null) {
                        activityConfigPresenter.loadConfig("activity_gift_bag");
                    }
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackGroundActionEvent(AppBackGroundActionEvent event) {
        if (destroyed) {
            return;
        }

        if ("outside_back_open_app".equals(event.getCode())) {
            // The balance is refreshed only when the app comes back to the foreground, not when it
            // goes to the background.
            if (!event.getIsEnterBack()) {
                EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
            }
        }
    }
}
