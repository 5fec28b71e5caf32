/*
 * Notice dialog shown when a book-machine session ends. Both the close and acknowledge buttons go
 * through onClick, which hands the click to the inherited confirmListener when one is set, and
 * otherwise simply dismisses.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.playmodule.R;

public class BookMachineFinishGameTipsDialog extends BasePresenterDialogFragment implements View.OnClickListener {


    public static BookMachineFinishGameTipsDialog newInstance() {
        BookMachineFinishGameTipsDialog dialog = new BookMachineFinishGameTipsDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_ack).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_book_machine_finish_tips;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    /**
     * The view is not checked here, so iv_close and btn_ack behave the same. When a listener is
     * set, it alone decides whether to dismiss, and it receives this dialog for that purpose.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) return;
        if (confirmListener != null){
            confirmListener.onConfirm(v, this);
        }else {
            dismiss();
        }
    }
}
