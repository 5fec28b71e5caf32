/*
 * Shows a maintenance tips layout with a close icon and an acknowledge button, and sends both
 * clicks through onClick. The style passed to newInstance is stored in the arguments.
 * onBindArguments reads it back and initView uses it to decide whether the close icon stays.
 * Clicks are debounced. A set confirm listener receives the click; otherwise the dialog dismisses
 * itself.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.playmodule.R;

public class MaintainMachineTipsDialog extends BasePresenterDialogFragment implements View.OnClickListener{
    public static final int STYLE_NO_CLOSE = 2;
    public static final int STYLE_CLOSABLE = 1;
    private int style;

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Only the exact value 2 hides the close icon. STYLE_CLOSABLE, or any other value, leaves
        // the icon as the layout defines it.
        if(style == STYLE_NO_CLOSE){
            view.findViewById(R.id.iv_close).setVisibility(View.GONE);
        }
    }

    public static MaintainMachineTipsDialog newInstance(@NonNull String title, @NonNull String content, int style){
        MaintainMachineTipsDialog dialog = new MaintainMachineTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extral_dialog_commem_title", title);
        bundle.putString("extral_dialog_commem_content", content);
        bundle.putInt("extral_dialog_commem_style", style);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            // getInt without a default returns 0 when the key is absent, so the close icon is
            // kept.
            style = getArguments().getInt("extral_dialog_commem_style");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_ack).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_miantain_tips;
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before they reach the listener or dismiss.
        if(ClickUtil.isFastClick()){
            return;
        }
        // The null check and the call both use this local copy of the inherited listener.
        OnConfirmListener confirmListener = this.confirmListener;
        if(confirmListener != null){
            // In this branch the dialog does not dismiss itself, so the listener must do it if
            // that is wanted.
            confirmListener.onConfirm(v,this);
        }else{
            dismiss();
        }
    }
}
