/*
 * Countdown prompt that offers to keep playing with another book-machine ticket. While it is
 * subscribed on the event bus, TimerMessageEvents with code game_use_book_machine_cutdown update
 * the title with the remaining count and dismiss the dialog when the count reaches 0. The next
 * button posts game_continue_use_book_machine_ticket and closes; the close button just closes.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.TimerMessageEvent;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.playmodule.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookMachineAgainGameTipsDialog  extends BasePresenterDialogFragment implements View.OnClickListener {

    private TextView titleView;

    public static BookMachineAgainGameTipsDialog newInstance(){
        BookMachineAgainGameTipsDialog dialog = new BookMachineAgainGameTipsDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }
    /**
     * Delivered on the main thread, so view updates here are allowed. Events with other codes are
     * ignored, and the destroyed check stops updates and dismissal after the fragment has been
     * torn down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerMessage(TimerMessageEvent event){
        if("game_use_book_machine_cutdown".equals(event.getCode())){
            if(!destroyed){
                updateCountdown(event.getCount());
                if(event.getCount() == 0){
                    dismiss();
                }
            }
        }
    }
    @Override
    public void initView(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_book_machine_again_tips;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so the continue event is not posted twice.
        if (ClickUtil.isFastClick()) return;
        if (v.getId() == R.id.iv_close) {
          dismiss();
        }else if (v.getId() == R.id.btn_next) {
           // Subscribers of this event carry on with the next ticket; the dialog itself only posts
           // it and closes.
           EventProxy.post(new GameMessageEvent("game_continue_use_book_machine_ticket"));
            dismiss();
        }
    }

    /**
     * The count is narrowed to int for the format string. titleView is null before initView runs,
     * so early timer ticks are skipped instead of crashing.
     */
    public void updateCountdown(long count) {
        if(titleView != null){
            titleView.setText(UIUtil.formatString(getActivity(), R.string.app_pay_bj_btn_again_title, (int)count));
        }
    }

}
