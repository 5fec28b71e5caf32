/*
 * Tips dialog with a countdown label and two buttons. The host calls updateCountdown to refresh
 * the remaining time. Clicks on either button are debounced and then passed to the base class's
 * confirmListener along with the clicked view, or dismiss the dialog when no listener is set.
 */
package com.ql.prizeclaw.b.game.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

public class B_HwGameTipsFinishDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private TextView timeView;



    public static B_HwGameTipsFinishDialog newInstance() {
        B_HwGameTipsFinishDialog dialog = new B_HwGameTipsFinishDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ack).setOnClickListener(this);
        // Stays null until initView runs; updateCountdown checks for this.
        timeView = (TextView) rootView.findViewById(R.id.tv_time);

    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_dialog_game_fast_finish_tips_hw;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Debounces rapid taps so the listener is not called twice for one action.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (confirmListener != null) {
            // The clicked view is passed on so the listener can tell iv_close from btn_ack.
            confirmListener.onConfirm(v, this);
        } else {
            dismiss();
        }
    }

    public void updateCountdown(long time) {
        if (timeView != null) {
            // Calls made before initView are ignored. The long is cast to int, which drops high
            // bits for values above Integer.MAX_VALUE.
            timeView.setText(UIUtil.getFormatString(getActivity(), R.string.mb_play_player_time_cut, (int) time));
        }
    }
}
