/*
 * A presenter-less tips dialog with two buttons. Both close it, and the next button also opens the
 * web activity at the URL supplied by ProtocolConfig.
 */
package com.ql.prizeclaw.kgold;

import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.webmodule.web.KryptonGoldVipWebActivity;

public class ActiveKgoldUserTipsDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    public static ActiveKgoldUserTipsDialog newInstance() {
        ActiveKgoldUserTipsDialog instance = new ActiveKgoldUserTipsDialog();
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_kgold_active_tips;
    }

    @Override
    public void initView(View mRootView) {
    }

    @Override
    public void initData() {
        super.initData();
        // One click listener serves both buttons and branches on view id in onClick.
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_next){
            dismiss();
            // The dialog is dismissed before the web page is launched, so it does not remain open
            // behind it.
            KryptonGoldVipWebActivity.start(getActivity(), ProtocolConfig.kryptonGoldVipUrl());
        }
    }

}
