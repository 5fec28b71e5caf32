/*
 * Shows a payment success notice whose message depends on the recharge type and game type; both
 * the close and back buttons just dismiss it. newInstance stores the game type and RechargeInfo in
 * arguments, and game type 4 selects the hw layout.
 */
package com.ql.prizeclaw.integrate.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;

public class RechargeSuccessDialog extends BasePresenterDialogFragment {

    private RechargeInfo rechargeInfo;
    private int gameType;

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments()!=null){
            gameType = getArguments().getInt("extra_game_type",0);
            rechargeInfo = getArguments().getParcelable("extra_payway_selet_rechargeinfo");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(view -> dismiss());
        findView(R.id.btn_back).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        if (gameType == 4){
            return R.layout.act_dialog_recharge_success_hw;
        }
        return R.layout.act_dialog_recharge_success;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    public static RechargeSuccessDialog newInstance(int gameType, RechargeInfo info) {
        RechargeSuccessDialog dialog = new RechargeSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type",gameType);
        bundle.putParcelable("extra_payway_selet_rechargeinfo",info);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initView(View root) {
        // Reads rechargeInfo and gameType, so it depends on onBindArguments having run before
        // initView.
        TextView tvContent =  root.findViewById(R.id.tv_content);
        // With no RechargeInfo the layout's own text is left unchanged.
        if (rechargeInfo!=null){
            // Recharge type 2 with game type 2 shows the game cash message; any other pair, such
            // as type 2 with game type 1, shows the general success message.
            if ((rechargeInfo.getRecharge_type()== 2&&gameType==2)){
                tvContent.setText(UIUtil.getString(getActivity(), R.string.app_pay_success_to_game_cash_tips));
            }else {
                tvContent.setText(UIUtil.getString(getActivity(), R.string.app_pay_success_tips));
            }
        }
        playSlideAnimation(root);
    }


}
