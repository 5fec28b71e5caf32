/*
 * Quick-settlement tip dialog that shows a remaining time and routes both close and confirm
 * through one handler. Past the fast-click guard, either button goes to the inherited confirm
 * listener if one is set, and otherwise dismisses. The host can push countdown values through
 * setRemainTime.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.playmodule.R;

/**
 * 索娃机快速结算的弹框
 */
public class HwGameTipsFinishDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private TextView timeView;

    public static HwGameTipsFinishDialog newInstance() {
        HwGameTipsFinishDialog dialog = new HwGameTipsFinishDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        timeView = (TextView) view.findViewById(R.id.tv_time);
    }

    @Override
    public void initData() {
        super.initData();

        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_ack).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_game_fast_finish_tips_hw;
    }

    @Override
    public void onClick(View v) {

        if (ClickUtil.isFastClick()) {
            return;
        }

        // The listener receives the clicked view, so it can tell close from confirm by its id.
        if (confirmListener != null) {
            confirmListener.onConfirm(v, this);
        } else {
            dismiss();
        }
    }

    /**
     * Calls made before initView has found the text view are ignored. The long is cast to int for
     * the format argument, so 45 is inserted as 45 into play_player_time_cut, while values beyond
     * the int range would wrap.
     */
    public void setRemainTime(long time) {
        if (timeView != null) {
            timeView.setText(UIUtil.formatString(getActivity(), R.string.play_player_time_cut, (int) time));
        }
    }
}
