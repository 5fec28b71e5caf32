/*
 * Shows a payment failure notice that can either close the in-game recharge flow or hand the same
 * RechargeInfo back to a listener so payment can be retried. newInstance stores the RechargeInfo
 * and game type in arguments, and game type 4 selects the hw layout.
 */
package com.ql.prizeclaw.integrate.dialog;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.listener.OnRechargeWaySelectedListener;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

public class RechargeFailureDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private RechargeInfo rechargeInfo;
    private int gameType;

    /**
     * A plain field, not part of the arguments, so a dialog recreated by the system has no
     * listener and the back button then only dismisses.
     */
    private OnRechargeWaySelectedListener rechargeWaySelectedListener;

    public void setRechargeWaySelectedListener(OnRechargeWaySelectedListener rechargeWaySelectedListener) {
        this.rechargeWaySelectedListener = rechargeWaySelectedListener;
    }

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments()!=null){
            rechargeInfo = getArguments().getParcelable("extra_payway_selet_rechargeinfo");
            gameType = getArguments().getInt("extra_game_type",0);
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        if (gameType == 4){
            return R.layout.act_dialog_recharge_failure_hw;
        }
        return R.layout.act_dialog_recharge_failure;
    }

    @Override
    public void onClick(View view) {
        // The close button also posts close_recharge_dialog_in_game, which VpRechargeDialog
        // answers by dismissing itself, so the whole recharge flow goes away.
        if (view.getId() == R.id.iv_close) {
            dismiss();
            EventProxy.post(new RechargeEvent("close_recharge_dialog_in_game"));
        }else if (view.getId() == R.id.btn_back){
            if (rechargeWaySelectedListener!=null){
                // The RechargeConfig carries the host activity's simple name; getActivity is not
                // null-checked here, so this expects the dialog to be attached.
                rechargeWaySelectedListener.onRechargeWaySelected(rechargeInfo, new RechargeConfig(getActivity().getClass().getSimpleName()));
            }
            dismiss();
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    public static RechargeFailureDialog newInstance(RechargeInfo rechargeInfo,int gameType) {
        RechargeFailureDialog dialog = new RechargeFailureDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type",gameType);
        bundle.putParcelable("extra_payway_selet_rechargeinfo",rechargeInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initView(View root) {
        // No views are bound; only the slide animation runs on the root.
        playSlideAnimation(root);
    }


}
