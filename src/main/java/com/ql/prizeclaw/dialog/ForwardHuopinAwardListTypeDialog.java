/*
 * A prize dialog that steps through a list of award messages, showing one unread message at a
 * time. The period number goes in the title and the goods name in the body. The list arrives as a
 * parcelable argument, and showUnreadAward picks and marks the next unread item each time the
 * close icon is tapped. allRead decides when close really dismisses. The host MainActivity gets a
 * single HomeViewDialogEvent whether the dialog ends through dismiss or is destroyed.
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
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.HuopinMsg;

import java.util.ArrayList;

public class ForwardHuopinAwardListTypeDialog extends BasePresenterDialogFragment {
    private TextView descView;
    private TextView titleView;

    private ArrayList<HuopinMsg> msgList;

    /**
     * The message currently on screen; it is kept between calls to showUnreadAward.
     */
    private HuopinMsg currentMsg;

    /**
     * Set from showUnreadAward's result and by the next button; the close icon dismisses only
     * while this is true.
     */
    private boolean allRead;

    /**
     * Takes the first non-null unread message in list order, plays the slide animation and marks
     * it read. It shows it as "第" + period + "期", so period 12 reads 第12期. It also saves the last
     * message's gpid in preferences. It returns true when that last message is read, and false for
     * an empty list.
     */
    private boolean showUnreadAward(){
        if (!ListUtils.isEmpty(msgList)){
            for (int i = 0; i < msgList.size(); i++) {
                HuopinMsg huopinMsg = msgList.get(i);
                if (huopinMsg != null && !huopinMsg.isRead()){
                    currentMsg = huopinMsg;
                    if (rootView != null){
                        playSlideAnimation(rootView);
                    }
                    break;
                }
            }

            if (currentMsg != null) {
                currentMsg.setRead(true);
                titleView.setText("第" + currentMsg.getPeriod_no() + "期");
                descView.setText(String.valueOf(currentMsg.getGood_name()));
            }
            // Always the list's last element, whatever message was shown, so the stored preference
            // tracks the newest entry in the list.
            HuopinMsg current_huopinmsg = msgList.get(msgList.size() - 1);
            PreferencesUtils.putValue("other_info_file", "act_hp_award_dialog", current_huopinmsg.getGpid());
            if (current_huopinmsg.isRead()) {
                return true;
            }
            return false;
        }else {
            return false;
        }
    }

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        super.onPrepareView(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments() != null){
            // An empty or missing list closes the dialog at once, since there is nothing to show.
            msgList = getArguments().getParcelableArrayList("extra_huopin_award_msg");
            if (ListUtils.isEmpty(msgList)){
                dismiss();
            }
        }
    }

    /**
     * Sets dismissed so that onDestroy does not post the home-close event a second time;
     * exceptions from a detached state are printed, not thrown.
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

    public static ForwardHuopinAwardListTypeDialog newInstance(ArrayList<HuopinMsg> msgs) {
        ForwardHuopinAwardListTypeDialog fragment = new ForwardHuopinAwardListTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_huopin_award_msg", msgs);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_des);
        allRead = showUnreadAward();
    }

    @Override
    public void initData() {
        super.initData();

        // The next button opens the win-record page through a URI jump and closes the dialog
        // regardless of unread messages.
        findView(R.id.btn_next).setOnClickListener(v ->{
            EventProxy.post(new JumpEvent("jump_uri","wawaji://huopin/win_record"));
            allRead = true;
            dismiss();
        });

        // When not everything has been read, tapping close shows the next unread message and
        // recomputes allRead instead of closing.
        findView(R.id.iv_close).setOnClickListener(v->{
            if (allRead){
                dismiss();
            }
            allRead = showUnreadAward();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_hp_forward_award;
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgList != null){
            msgList = null;
        }
        // Covers teardown that did not pass through dismiss, so the home screen still learns that
        // the dialog is gone.
        if (!dismissed) {
            if(getActivity() instanceof MainActivity) {
                if(getActivity() instanceof MainActivity) {
                    EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
                }
            }
        }
    }
}
