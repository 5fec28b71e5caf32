/*
 * A presenter-less dialog whose only behavior is passing clicks on the next button to the confirm
 * listener, along with the dialog itself.
 */
package com.ql.prizeclaw.kgold;

import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;

public class ActiveKgoldSuccessDialog extends BasePresenterDialogFragment {

    public static ActiveKgoldSuccessDialog newInstance() {
        ActiveKgoldSuccessDialog instance = new ActiveKgoldSuccessDialog();
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_kgold_active_success;
    }

    @Override
    public void initView(View mRootView) {
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.btn_next).setOnClickListener(v -> {
            // Reads the field into a local once, so the null check and the call act on the same
            // listener reference.
            OnConfirmListener confirmListener = this.confirmListener;
            if (confirmListener != null) {
                confirmListener.onConfirm(v, this);
            }
        });
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter backs this dialog, so null is returned.
        return null;
    }

    @Override
    public void onViewReady() {
    }

}
