/*
 * Shows a dialog for a won award with the period number and the goods name, built from a
 * parcelable message and a game type passed as arguments. gameType 4 selects a different layout.
 * The next button calls the confirm listener, if one is set, and then dismisses; the close button
 * only dismisses. The dialog uses no presenter.
 */
package com.ql.prizeclaw.huopin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;

public class ForwardHuopinAwardDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private HuopinMsg awardMsg;
    private int gameType;

    public static ForwardHuopinAwardDialog newInstance(HuopinMsg msg,int gameType) {
        ForwardHuopinAwardDialog dialog = new ForwardHuopinAwardDialog();
        Bundle args = new Bundle();
        args.putParcelable("extra_huopin_award_msg", msg);
        args.putInt("extra_game_type", gameType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            // Both values must be bound before getLayoutId runs, since the layout depends on
            // gameType.
            awardMsg = getArguments().getParcelable("extra_huopin_award_msg");
            gameType = getArguments().getInt("extra_game_type");
            // Without a message there is nothing to show, so the dialog closes itself.
            if (awardMsg == null) {
                dismiss();
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Game type 4 uses the alternate layout; every other value, including the default 0, uses
        // the standard one.
        if(gameType==4){
           return R.layout.app_dialog_hp_forward_award_hw;
        }
      return R.layout.app_dialog_hp_forward_award;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // The listener runs before dismiss, so it receives the dialog while it is still
            // showing.
            OnConfirmListener listener = confirmListener;
            if (listener != null) {
                listener.onConfirm(v, this);
            }
            dismiss();
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_des);

        if (awardMsg != null) {
            // For example, period 12 gives the title "第12期".
            tvTitle.setText("第" + awardMsg.getPeriod_no() + "期");
            tvDesc.setText(String.valueOf(awardMsg.getGood_name()));
        }

        playSlideAnimation(view);
    }
}
