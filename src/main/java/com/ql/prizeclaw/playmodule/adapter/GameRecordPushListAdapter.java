/*
 * Binds pusher game records using a fixed row layout: time, content, gold cost and gain, plus the
 * complain button from GameRecordAdapter.bindComplain. Unlike the other record adapter it has no
 * countdown and always shows cost and gain.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 推币机游戏记录
 */
public class GameRecordPushListAdapter extends BaseQuickAdapter<GameRecordInfo, BaseViewHolder> implements IGameRecordStatusView {

    /**
     * False until setActiveStatus is called. It is passed to bindComplain on each bind, so a
     * change appears only after the rows are refreshed.
     */
    private boolean active;

    public GameRecordPushListAdapter(@Nullable List<GameRecordInfo> data) {
        super(R.layout.play_item_push_record, data);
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
        helper.setText(R.id.tv_gold, String.valueOf(item.getCost_gold()));
        helper.setText(R.id.tv_gain_value, String.valueOf(item.getGain_score()));
        GameRecordAdapter.bindComplain(helper, item, active);
    }
}
