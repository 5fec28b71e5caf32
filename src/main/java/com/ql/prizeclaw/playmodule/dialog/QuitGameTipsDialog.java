/*
 * Shows a quit-game tip dialog whose layout is picked from a style integer passed in the arguments
 * bundle. newInstance packs title, content and style into the bundle, and onBindArguments copies
 * the style into a field. getLayoutId reads that field, so the HW layout appears only if the style
 * was bound first. The close icon and the confirm button share one click handler.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.playmodule.R;

public class QuitGameTipsDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    public static final  int STYLE_DEFAULT = 1;
    public static final int STYLE_HW = 2;
    private int style = STYLE_DEFAULT;

    @Override
    public void initView(View rootView) {
    }


    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent. getLayoutId tests only for STYLE_HW, so 0
            // falls through to the default layout.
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
        if (style == STYLE_HW){
            return R.layout.play_dialog_game_finish_tips_hw;
        }
        return R.layout.play_dialog_game_finish_tips;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick()) return;
        // With a listener set, the dialog is not dismissed here and closing is left to the
        // listener. Both buttons reach it, so it must tell them apart by v.
        if (confirmListener != null) confirmListener.onConfirm(v, this);
        else dismiss();
    }

    public static QuitGameTipsDialog newInstance(@NonNull String title, @NonNull String content, int style) {
        QuitGameTipsDialog dialog = new QuitGameTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extral_dialog_commem_title", title);
        bundle.putString("extral_dialog_commem_content", content);
        bundle.putInt("extral_dialog_commem_style", style);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }
}
