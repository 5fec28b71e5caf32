/*
 * Confirmation dialog for spending a book-machine ticket. The next button posts
 * game_use_book_machine_ticket on the event proxy for subscribers to act on, then closes; the
 * close button only closes.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.playmodule.R;

public class BookMachineTicketConsumeDialog extends BasePresenterDialogFragment implements View.OnClickListener {


    public static BookMachineTicketConsumeDialog newInstance() {
        BookMachineTicketConsumeDialog dialog = new BookMachineTicketConsumeDialog();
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
        findView(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_book_machine_consume;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    /**
     * Rapid repeat taps are dropped first, so one confirmation cannot post the ticket event twice.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) return;
        if (v.getId() == R.id.iv_close) {
          dismiss();
        }else if (v.getId() == R.id.btn_next) {
            // The dialog does not consume the ticket itself; it only announces the choice before
            // dismissing.
            EventProxy.post(new GameMessageEvent("game_use_book_machine_ticket"));
            dismiss();
        }
    }
}
