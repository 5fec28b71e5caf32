/*
 * Asks the user to confirm ending the game. The close icon dismisses. The confirm button, after a
 * fast-click guard, passes itself and the dialog to the inherited confirm listener, or simply
 * dismisses when no listener is set.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.playmodule.R;

/**
 * 结束游戏确认提示弹框
 */
public class HwGameClickFinishTipsDialog extends BasePresenterDialogFragment {

    public static HwGameClickFinishTipsDialog newInstance() {
        HwGameClickFinishTipsDialog dialog = new HwGameClickFinishTipsDialog();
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
    }

    @Override
    public void initData() {
        super.initData();

        findView(R.id.iv_close).setOnClickListener(v -> dismiss());

        findView(R.id.btn_ack).setOnClickListener(v -> {
            // Repeated taps within ClickUtil's fast-click window are dropped, so the confirm
            // action runs once per burst.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (confirmListener != null) {
                // The dialog is handed over without being dismissed, which leaves closing to the
                // listener.
                confirmListener.onConfirm(v, HwGameClickFinishTipsDialog.this);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_game_click_finish_tips_hw;
    }

}
