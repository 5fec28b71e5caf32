/*
 * Displays the feedback on a game record in a sliding dialog. newInstance packs a GameRecordInfo
 * as a Parcelable, and initView caches the two text views and starts the slide animation.
 * onViewReady then fills the views from the stored record, while close and back only dismiss.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;
import com.ql.prizeclaw.playmodule.R;

/**
 * 游戏记录反馈详情弹框
 */
public class GameRecordFeedDialog extends BasePresenterDialogFragment {

    private TextView timeView;
    private TextView contentView;

    public static GameRecordFeedDialog newInstance(GameRecordInfo info) {
        GameRecordFeedDialog dialog = new GameRecordFeedDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extral_dialog_message_info", info);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        // These references are set here and read in onViewReady, so onViewReady depends on
        // initView having run first.
        timeView = (TextView) view.findViewById(R.id.tv_time);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        playSlideAnimation(view);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        findView(R.id.btn_back).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_feed_detail;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // With no arguments or no stored record, both text views keep whatever text the layout
        // defines.
        if (getArguments() != null) {
            GameRecordInfo info = (GameRecordInfo) getArguments().getParcelable("extral_dialog_message_info");
            if (info != null) {
                // The appeal update time is converted to a string first, so
                // DateTimeUtils.formatTime receives its textual form together with the "yyyy-MM-dd
                // HH:mm:ss" pattern.
                String time = DateTimeUtils.formatTime(String.valueOf(info.getAppeal_update_time()),
                        "yyyy-MM-dd HH:mm:ss");
                contentView.setText(String.valueOf(info.getFeedback()));
                timeView.setText(String.valueOf(time));
            }
        }
    }
}
