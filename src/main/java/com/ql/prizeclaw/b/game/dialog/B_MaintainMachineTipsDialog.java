/*
 * Maintenance tips dialog. newInstance stores a title, content and style in the arguments, and
 * only the style is read here. STYLE_NO_CLOSE hides the close icon so only the confirm button
 * remains. Clicks are debounced, then sent to the base class's confirmListener with the clicked
 * view, or dismiss the dialog when no listener is set.
 */
package com.ql.prizeclaw.b.game.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;

public class B_MaintainMachineTipsDialog extends BasePresenterDialogFragment implements  View.OnClickListener {
    public static final int STYLE_NORMAL = 1; //默认的
    public static final int STYLE_NO_CLOSE = 2;//不可关闭的


    public static B_MaintainMachineTipsDialog newInstance(@NonNull String title, @NonNull String content,
                                             int style) {
        B_MaintainMachineTipsDialog dialog = new B_MaintainMachineTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extral_dialog_commem_title", title);
        bundle.putString("extral_dialog_commem_content", content);
        bundle.putInt("extral_dialog_commem_style", style);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ack).setOnClickListener(this);
        // Without arguments, or with any style other than STYLE_NO_CLOSE, the close icon stays
        // visible.
        if(getArguments() != null && getArguments().getInt("extral_dialog_commem_style") == STYLE_NO_CLOSE) {
            rootView.findViewById(R.id.iv_close).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_dialog_miantain_tips;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Debounces rapid taps so one confirmation is not reported twice.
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

}
