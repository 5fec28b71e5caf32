/*
 * Dialog offering to watch an ad, with a close icon and a watch button. Both buttons go through
 * one click handler to the confirm listener, which receives the clicked view and the dialog so it
 * can tell the two apart. If no listener is set, any click just dismisses the dialog.
 */
package com.ql.prizeclaw.b.ad.view;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;

public class B_GameLookAdTipsDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    public static B_GameLookAdTipsDialog newInstance() {

        Bundle args = new Bundle();
        B_GameLookAdTipsDialog fragment = new B_GameLookAdTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_dialog_game_look_ad_tips;
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_look_ad).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before they reach the listener.
        if (ClickUtil.isFastClick()) return;
        if (confirmListener != null) {
            confirmListener.onConfirm(v, this);
        } else {
            dismiss();
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }
}
