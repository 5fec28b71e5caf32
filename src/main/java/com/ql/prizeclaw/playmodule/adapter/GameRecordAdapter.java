/*
 * Binds game records to rows: time, content, cost and gain, a settling countdown for game type 4,
 * and a complain button. The active flag, set through IGameRecordStatusView, decides whether
 * records that have not been appealed get a complain button. bindComplain is shared with the
 * pusher record adapter, so both lists treat complaints the same way. Taps on the complain area go
 * to the adapter's child click listener.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 娃娃机、弹珠机、万圣节的游戏记录
 */
public class GameRecordAdapter extends BaseQuickAdapter<GameRecordInfo, BaseViewHolder> implements IGameRecordStatusView {

    private Fragment fragment;
    private int gameType;
    /**
     * Defaults to false, so complain buttons for records that have not been appealed stay hidden
     * until setActiveStatus(true) is called and the rows rebind.
     */
    private boolean active;

    public GameRecordAdapter(Fragment fragment, int layoutResId, int gameType, @Nullable List<GameRecordInfo> data) {
        super(layoutResId, data);
        this.fragment = fragment;
        this.gameType = gameType;
    }

    @Override
    public void setActiveStatus(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRecordInfo item) {
        helper.setText(R.id.tv_time, DateTimeUtils.formatTime(item.getEnd_time(), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_content, String.valueOf(item.getContent()));
        // 娃娃机只显示抓取结果，其它机器显示消耗与收获
        helper.getView(R.id.layout_desc).setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_gold, String.valueOf(item.getCost_gold()));
        helper.setText(R.id.tv_gain_value, String.valueOf(item.getGain_score()));

        // 万圣节结束后 60 秒内结果未回调时显示结算倒计时
        long left = item.getEnd_time() + 60 - item.getNow_timestamp();
        View countdown = helper.getView(R.id.tv_countdown);
        // All four conditions must hold. The text is computed only at bind time, so the countdown
        // changes only when the row is rebound.
        if (gameType == 4 && item.getHas_callback() == 0 && !item.isPause() && left > 0) {
            countdown.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_countdown, fragment.getString(R.string.play_game_record_settling, left));
        } else {
            countdown.setVisibility(View.GONE);
        }

        bindComplain(helper, item, active);
    }

    /**
     * 已申诉：处理中(result 1)或可查看反馈；未申诉：只在申诉模式下显示申诉按钮
     */
    static void bindComplain(BaseViewHolder helper, GameRecordInfo item, boolean active) {
        View complain = helper.getView(R.id.fl_complain);
        if (item.getAppealed() == 1) {
            complain.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_complain, complain.getContext().getString(item.getResult() == 1
                    ? R.string.play_game_record_complaining : R.string.play_game_record_complain_result));
        } else if (active) {
            complain.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_complain, complain.getContext().getString(R.string.play_game_record_complain));
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same.
            complain.setVisibility(View.INVISIBLE);
        }
        // Registered on every bind; an invisible button takes no taps, while a visible one reports
        // them with the row position.
        helper.addOnClickListener(R.id.fl_complain);
    }
}
