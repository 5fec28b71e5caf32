/*
 * Confirmation dialog shown before quitting a game. The style argument selects between two
 * layouts, STYLE_HW getting its own. Both the close icon and the confirm button go through one
 * debounced click handler. That handler hands the click, with its view, to the base class's
 * confirmListener, or dismisses the dialog when no listener is set.
 */
package com.ql.prizeclaw.b.game.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;

public class B_QuitGameTipsDialog extends BasePresenterDialogFragment implements  View.OnClickListener {
    public static final int STYLE_DEFAULT = 1; //默认的
    public static final int STYLE_HW = 2;//换娃的

    /**
     * This default holds only until onBindArguments runs; after that a missing key reads as 0,
     * which still selects the default layout.
     */
    private int style = STYLE_DEFAULT;



    public static B_QuitGameTipsDialog newInstance(@NonNull String title, @NonNull String content,
                                             int style) {
        B_QuitGameTipsDialog dialog = new B_QuitGameTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extral_dialog_commem_title", title);
        bundle.putString("extral_dialog_commem_content", content);
        bundle.putInt("extral_dialog_commem_style", style);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle savedInstanceState) {
        super.onBindArguments(savedInstanceState);
        if (getArguments() != null) {
            style =  getArguments().getInt("extral_dialog_commem_style");
        }
    }

    @Override
    public int getLayoutId() {
        // Reads style, so it reflects the arguments only once onBindArguments has run. Any value
        // other than STYLE_HW, including 0, gets the default layout.
        if(style == STYLE_HW) {
            return R.layout.mb_play_dialog_game_finish_tips_hw;
        }
        return R.layout.mb_play_dialog_game_finish_tips;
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

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ack).setOnClickListener(this);
    }
}
