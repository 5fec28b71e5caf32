/*
 * Shows a direct-purchase gift dialog whose price and gold come from the fish_charge entry of the
 * activity config, with a layout chosen by game type. Arguments give the game type and whether to
 * close after paying. initView creates the config model, and onViewReady reads the config into
 * paySettingInfo and the text views. The recharge button turns paySettingInfo into a RechargeInfo
 * event that opens pay-way selection. Leaving the dialog posts a home close event when the host
 * activity's simple name contains "MainActivity", and each resume stores the current time in
 * preferences.
 */
package com.ql.prizeclaw.integrate.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HomeViewDialogEvent;
import com.ql.prizeclaw.commen.event.PayActionEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.PaySettingInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.model.entiy.RechargePrize;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直购礼包弹窗
 */
public class ActivityRechargeGiftNewDialog extends BasePresenterDialogFragment {

    private TextView goldText;
    private TextView goldDescText;
    private int gameType;
    private boolean closeActivityRecharge;

    /**
     * Stays null when the config has no fish_charge setting; the recharge button then only shows a
     * data error toast.
     */
    private PaySettingInfoBean paySettingInfo;

    private ConfigModel configModel;

    /**
     * gameType picks the layout and text format; close decides whether openPayWaySelect also
     * dismisses this dialog.
     */
    public static ActivityRechargeGiftNewDialog newInstance(int gameType,boolean close) {
        ActivityRechargeGiftNewDialog newDialog = new ActivityRechargeGiftNewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type",gameType);
        bundle.putBoolean("extra_close_activity_recharge",close);
        newDialog.setArguments(bundle);
        return newDialog;
    }


    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        // Missing keys fall back to game type 0 and no auto-close, which uses the default game
        // layout.
        if (getArguments()!=null){
            gameType = getArguments().getInt("extra_game_type",0);
            closeActivityRecharge = getArguments().getBoolean("extra_close_activity_recharge",false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(view -> dismiss());
        findView(R.id.tv_recharge).setOnClickListener(view -> {
            if (null != paySettingInfo){
                openPayWaySelect(paySettingInfo);
            }else {
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_tips_data_error));
            }
        });
    }

    @Override
    public int getLayoutId() {
        // -2 uses the main gift layout, 4 the hw layout, and any other value such as 1 gives
        // act_dialog_recharge_gift_new_game.
        if (gameType==-2){
            return R.layout.act_dialog_recharge_gift_new;
        }else if (gameType==4){
            return R.layout.act_dialog_recharge_gift_new_game_hw;
        }
        return R.layout.act_dialog_recharge_gift_new_game;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // configModel is created in initView, so initView must have run before this.
        ActConfigBean actConfigBean = configModel.getActConfig();
        if (actConfigBean!=null&&actConfigBean.getFish_charge()!=null&& actConfigBean.getFish_charge().getSetting()!=null){
            paySettingInfo = new PaySettingInfoBean();
            RechargePrize newPayPrize = actConfigBean.getFish_charge();

            // Only price and gold are copied from the setting, and activity status is fixed at 0.
            paySettingInfo.setPrice(newPayPrize.getSetting().getPrice());
            paySettingInfo.setGold(newPayPrize.getSetting().getGold());
            paySettingInfo.setActivity_status(0);

            if (getActivity()!=null){
                getActivity().runOnUiThread(() -> {
                    // The -2 layout fills both the gold text and a description formatted with
                    // price then gold; other layouts fill only the description, with gold then
                    // price.
                    if (gameType==-2){
                        goldText.setText(String.valueOf(paySettingInfo.getGold()));
                        goldDescText.setText(UIUtil.getFormatString(getActivity(), R.string.app_act_gift_new_des,Integer.valueOf(paySettingInfo.getPrice()), Integer.valueOf(paySettingInfo.getGold())));
                    }else {
                        goldDescText.setText(UIUtil.getFormatString(getActivity(), R.string.app_act_gift_new_des_game, Integer.valueOf(paySettingInfo.getGold()),Integer.valueOf(paySettingInfo.getPrice())));
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts only when the dismissed flag is unset, so a dialog that went away by some path
        // other than dismiss still tells the home screen it closed.
        if (!dismissed&&getActivity()!=null&&getActivity().getClass().getSimpleName().contains("MainActivity")){
            EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records when the dialog was last resumed under act_new_gift in other_info_file; commit
        // writes synchronously.
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("other_info_file");
        editor.putLong("act_new_gift", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss lets dismiss run after the host saved its state; any exception
            // is printed rather than thrown.
            dismissAllowingStateLoss();
            dismissed = true;
            // The listener runs after the flag is set, and only if one was assigned.
            if (null!=confirmListener){
                confirmListener.onDismiss(this);
            }
            if (getActivity()!=null&&getActivity().getClass().getSimpleName().contains("MainActivity")){
                EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View root) {
        goldText = root.findViewById(R.id.tv_gold);
        goldDescText = root.findViewById(R.id.tv_gold_decs);
        configModel = new ConfigModelImpl();
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayAction(PayActionEvent event) {
        if ("recharge_recharge_success".equals(event.getCode())) {
            // The -2 layout stays open after a successful recharge; every other game type closes.
            if (gameType==-2){
                return;
            }
            dismiss();
        }
    }

    public void openPayWaySelect(PaySettingInfoBean item){
        // The item is wrapped with type 1 and tagged origin 10 before the event asks a subscriber
        // to open pay-way selection.
        RechargeInfo rechargeInfo = new RechargeInfo(item, 1);
        rechargeInfo.setRecharge_orginal_type(10);
        EventProxy.post(new RechargeEvent("open_dialog_recharge_select_payway_dialog", rechargeInfo));
        if (closeActivityRecharge) {
            dismiss();
        }
    }

}
