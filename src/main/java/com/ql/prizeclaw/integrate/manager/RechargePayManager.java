/*
 * Routes recharge flows for one screen: it opens recharge pages or fast-pay and gift dialogs, and
 * shows pay-way, success and failure dialogs once results arrive. A static currentTag shared by
 * every instance marks which screen's RechargeConfig may react. The open* calls set that tag. The
 * pay-way dialog, the failure dialog and openPayPage return silently unless the config's TAG
 * equals it, and the success dialog does so only when rechargeType is -2. Pay-way and failure
 * dialogs report back through onRechargeWaySelected into openPayPage, where the pay type and card
 * count pick the payment screen and a recharge event is posted.
 */
package com.ql.prizeclaw.integrate.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.listener.OnRechargeWaySelectedListener;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.dialog.ActivityRechargeGiftNewDialog;
import com.ql.prizeclaw.integrate.dialog.RechargeFailureDialog;
import com.ql.prizeclaw.integrate.dialog.RechargeSuccessDialog;
import com.ql.prizeclaw.integrate.dialog.VpRechargeDialog;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

public class RechargePayManager implements OnRechargeWaySelectedListener {
    /**
     * Static, so the last value set by any instance decides which config passes isCurrentTag in
     * every instance.
     */
    private static String currentTag;
    private final int MODE_DIAMOND = 0;
    private final int MODE_NORMAL = 1;
    private final int MODE_GIFT = 2;
    private final int MODE_FAST = 3;
    private FragmentManager fragmentManager;
    private Activity activity;
    /**
     * Passed into every dialog and recharge intent created here; setRechargeType affects only
     * those created afterwards.
     */
    private int rechargeType;
    private int currentMode = MODE_DIAMOND;
    private boolean flagDirty;

    /**
     * currentTag is not set here: the screen makes its tag current with setCurrentTag when it
     * shows (MainActivity on each resume), or an open* call sets it.
     */
    public RechargePayManager(FragmentManager fragmentManager, Activity activity, String simpleName, int rechargeType) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.rechargeType = rechargeType;
    }

    /**
     * A null currentTag rejects every config; an exception, such as from a null config, is printed
     * and also gives false.
     */
    private boolean isCurrentTag(RechargeConfig rechargeConfig) {
        try {
            if (currentTag == null) {
                return false;
            }
            if (currentTag.equals(rechargeConfig.TAG)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setCurrentTag(String simpleName) {
        currentTag = simpleName;
    }

    // 打开钻石充值页面
    public void openDiamondRecharge(RechargeConfig rechargeConfig) {
        TLog.logInfo("toDiamondRecharge simpleName>>  " + rechargeConfig.TAG + " : WebGameRechargeActivity");
        // The tag becomes this fixed name rather than the config's TAG, so later results pass
        // isCurrentTag only for configs carrying that name; openRecharge does the same.
        currentTag = "WebGameRechargeActivity";
        IntentUtil.openWebGameRecharge((Context) getActivity(), 2, rechargeType);
    }

    // 快捷支付
    public void openFastRecharge(RechargeConfig rechargeConfig) {
        TLog.logInfo("toFastRecharge simpleName>>  " + rechargeConfig.TAG);
        currentTag = rechargeConfig.TAG;
        BasePresenterDialogFragment basePresenterDialogFragment = VpRechargeDialog.newFastInstance(rechargeType, 7, 1, 0);
        basePresenterDialogFragment.setFixedTag(false);
        basePresenterDialogFragment.show2(fragmentManager);
    }

    // 打开充值页面
    public void openRecharge(RechargeConfig rechargeConfig) {
        TLog.logInfo("toRecharge simpleName>>  " + rechargeConfig.TAG + " : WebGameRechargeActivity");
        currentTag = "WebGameRechargeActivity";
        IntentUtil.openWebGameRecharge((Context) getActivity(), 1, rechargeType);
    }

    // 钻石快捷支付
    public void openDiamondFastRecharge(RechargeConfig rechargeConfig) {
        TLog.logInfo("toDiamondFastRecharge simpleName>>  " + rechargeConfig.TAG);
        currentTag = rechargeConfig.TAG;
        BasePresenterDialogFragment basePresenterDialogFragment = VpRechargeDialog.newFastInstance(rechargeType, 8, 1, 0);
        basePresenterDialogFragment.setFixedTag(false);
        basePresenterDialogFragment.show2(fragmentManager);
    }

    private Activity getActivity() {
        return activity;
    }

    public void showSuccessDialog(RechargeConfig rechargeConfig, RechargeInfo rechargeInfo) {
        // The tag check applies only when rechargeType is -2; with any other type, for example 0,
        // the success dialog shows even while another screen holds the tag.
        if (rechargeType == -2 && !isCurrentTag(rechargeConfig)) {
            return;
        }
        TLog.logInfo("showSuccessDialog simpleName>>  " + rechargeConfig.TAG + "  rechargeInfo>> " + rechargeInfo);
        RechargeSuccessDialog.newInstance(rechargeType, rechargeInfo).show2(fragmentManager);
    }

    public void setModeGiftPackage() {
        currentMode = MODE_GIFT;
    }

    // 票券快捷支付
    public void openFastTicketRecharge(RechargeConfig rechargeConfig, int ticketTier) {
        TLog.logInfo("toFastTicketRecharge simpleName>>  " + rechargeConfig.TAG);
        currentTag = rechargeConfig.TAG;
        BasePresenterDialogFragment basePresenterDialogFragment = VpRechargeDialog.newFastInstance(rechargeType, 9, 2, ticketTier);
        basePresenterDialogFragment.setFixedTag(false);
        basePresenterDialogFragment.show2(fragmentManager);
    }

    public void setModeNormal() {
        currentMode = MODE_NORMAL;
    }

    public void openGiftPackageRecharge(RechargeConfig rechargeConfig, boolean isFirstRecharge) {
        TLog.logInfo("toGiftPackageRecharge simpleName>>  " + rechargeConfig.TAG);
        currentTag = rechargeConfig.TAG;
        ActivityRechargeGiftNewDialog dialog = ActivityRechargeGiftNewDialog.newInstance(rechargeType, isFirstRecharge);
        dialog.show2(fragmentManager);
    }

    public void showPayWayDialog(RechargeInfo rechargeInfo, int payListType, RechargeConfig rechargeConfig) {
        if (!isCurrentTag(rechargeConfig)) {
            return;
        }
        TLog.logInfo("showPayWayDialog simpleName>>  " + rechargeConfig.TAG + "  rechargeInfo>> " + rechargeInfo);
        VpRechargeDialog vpRechargeDialog = VpRechargeDialog.newInstanceWithRechargeInfo(rechargeType, payListType, rechargeInfo);
        // Registering this manager as listener sends the user's choice back through
        // onRechargeWaySelected to openPayPage.
        vpRechargeDialog.setRechargeWaySelectedListener(this);
        vpRechargeDialog.show2(fragmentManager);
    }

    public void showPayErrorDialog(RechargeConfig rechargeConfig, RechargeInfo rechargeInfo) {
        if (!isCurrentTag(rechargeConfig)) {
            return;
        }
        TLog.logInfo("showPayErrorDialog simpleName>>  " + rechargeConfig.TAG + "  rechargeInfo>> " + rechargeInfo);
        RechargeFailureDialog failureDialog = RechargeFailureDialog.newInstance(rechargeInfo, rechargeType);
        // Same routing as the pay-way dialog: a way picked after a failure leads back to
        // openPayPage.
        failureDialog.setRechargeWaySelectedListener(this);
        failureDialog.show2(fragmentManager);
    }

    @Override
    public void onRechargeWaySelected(RechargeInfo rechargeInfo, RechargeConfig rechargeConfig) {
        // openPayPage repeats the tag check, so a choice made after another screen has taken the
        // tag is dropped.
        openPayPage(rechargeInfo, rechargeConfig);
    }

    public void openPayPage(RechargeInfo rechargeInfo, RechargeConfig rechargeConfig) {
        if (!isCurrentTag(rechargeConfig)) {
            return;
        }
        TLog.logInfo("openPayPage simpleName>>  " + rechargeConfig.TAG + "  rechargeInfo>> " + rechargeInfo);
        if (rechargeInfo != null) {
            // Pay type 1 always opens the external web payment; type 2 depends on the configured
            // card count; any other type goes to IntentUtil.openPay.
            if (rechargeInfo.getPaytype() == 1) {
                IntentUtil.openExternalWebPay(getActivity(), rechargeInfo);
            } else if (rechargeInfo.getPaytype() == 2) {
                ConfigModel configModel = new ConfigModelImpl();
                // A card count of 1 uses openPay and 2 the external web payment; any other count
                // opens nothing, yet the event below is still posted.
                if (configModel.getCardCount() == 1) {
                    IntentUtil.openPay(getActivity(), rechargeInfo, true);
                } else if (configModel.getCardCount() == 2) {
                    IntentUtil.openExternalWebPay(getActivity(), rechargeInfo);
                }
            } else {
                IntentUtil.openPay(getActivity(), rechargeInfo, true);
            }
            // 发送打开充值页面事件
            EventProxy.post(new RechargeEvent("open_recharge_page", rechargeInfo));
        } else {
            // A null RechargeInfo opens nothing and posts no event; only a toast is shown.
            ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_pay_data_none));
        }
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setModeFast() {
        currentMode = MODE_FAST;
    }
}
