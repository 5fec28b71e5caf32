/*
 * A home-screen notice for booked machine tickets that shows the ticket count and expiry from a
 * parcelable argument. The next button posts a jump to the push-score room, and close only
 * dismisses. Whenever the host is MainActivity, the dialog posts one home_close_dialog event, from
 * dismiss or else from onDestroy, so the home screen can move on.
 */
package com.ql.prizeclaw.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HomeViewDialogEvent;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketMessage;

public class HomeBookMachineMessageDialog extends BasePresenterDialogFragment {
    /**
     * May be null when no argument was given; initView then leaves the layout's default texts.
     */
    private BookMachineTicketMessage ticketMessage;
    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments() != null){
            ticketMessage = getArguments().getParcelable("home_book_machine_ticket_message");
        }
    }

    /**
     * The dismissed flag set here stops onDestroy from posting the home-close event again after a
     * normal close.
     */
    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
            this.dismissed = true;
            if (confirmListener != null) {
                confirmListener.onDismiss(this);
            }
            if(getActivity() instanceof MainActivity) {
                EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v->{
            dismiss();
        });
        // Posts the jump before closing so the event goes out even though dismiss tears the
        // fragment down.
        findView(R.id.view_next).setOnClickListener(v->{
            EventProxy.post(new JumpEvent("jump_push_score_room",""));
            dismiss();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reached when the fragment dies without calling dismiss, so the event is still posted
        // exactly once.
        if (!dismissed) {
            if(getActivity() instanceof MainActivity) {
                EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
            }
        }
    }

    @Override
    public void initView(View view) {
        TextView tv_ticket_count = view.findViewById(R.id.tv_ticket_count);
        TextView tv_ticket_time = view.findViewById(R.id.tv_ticket_time);
        if (ticketMessage != null){
            // Concatenating with an empty string turns the value into text before setText.
            tv_ticket_count.setText(""+ticketMessage.getRoll_nums());
            tv_ticket_time.setText(""+ticketMessage.getOvertime());
        }
    }

    public static HomeBookMachineMessageDialog newInstance(BookMachineTicketMessage ticketMessage) {
        HomeBookMachineMessageDialog fragment = new HomeBookMachineMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("home_book_machine_ticket_message",ticketMessage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_home_book_machine_message;
    }

    @Override
    public void onViewReady() {

    }
}
