/*
 * Shows a password-changed confirmation whose close and acknowledge buttons both dismiss it, with
 * fast repeated taps ignored.
 */
package com.ql.prizeclaw.integrate.dialog;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.integrate.R;

public class UpdatePasswordSuccessDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    /**
     * Takes no parameters, so the arguments bundle is empty.
     */
    public static UpdatePasswordSuccessDialog newInstance() {
        UpdatePasswordSuccessDialog dialog = new UpdatePasswordSuccessDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initView(View root) {
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_ack).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_update_pwd_success;
    }

    @Override
    public void onClick(View view) {
        // A second tap inside the ClickUtil double-click window returns early, so dismiss is not
        // called twice.
        if (ClickUtil.isFastDoubleClick()){
            return;
        }
        dismiss();

    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

}
