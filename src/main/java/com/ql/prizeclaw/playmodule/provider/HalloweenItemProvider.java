/*
 * Binds one halloween machine seat to a grid cell: the title, the seat number, the gold cost per
 * play, a status badge and the cover image. The seat status decides the badge. A value of 2 or 3
 * is passed through as it is, while any other value (0 or 5, for example) is bound as 1, which
 * shows the free badge.
 */
package com.ql.prizeclaw.playmodule.provider;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.playmodule.R;

/**
 * 万圣节（type 4）：一台机器的每个座位各占一格，状态按座位（location_status）显示
 */
public class HalloweenItemProvider extends BaseItemProvider<GameRoomInfo, BaseViewHolder> {

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.play_item_machines_hw;
    }

    @Override
    public void convert(BaseViewHolder helper, GameRoomInfo data, int position) {
        // A null name shows the default halloween title from resources; any other name goes
        // through String.valueOf.
        helper.setText(R.id.tv_title, data.getName() == null ? UIUtil.getString(mContext, R.string.play_game_halloween_name) : String.valueOf(data.getName()));
        // The seat number is formatted into its own string resource, so each seat of the same
        // machine can be told apart.
        helper.setText(R.id.tv_location, UIUtil.formatString(mContext, R.string.play_game_halloween_location, data.getLocation()));
        helper.setText(R.id.tv_cost_gold, UIUtil.formatString(mContext, R.string.play_game_cost_gold_unit_once, data.getCost_gold()));
        // 座位状态：2 维护中，3 有人在玩，其余为空闲
        MachineStatusBinder.bindStatus(mContext, (TextView) helper.getView(R.id.tv_status),
                data.getLocation_status() == 2 || data.getLocation_status() == 3 ? data.getLocation_status() : 1);
        ImageUtil.loadImage(mContext, data.getCover(), (ImageView) helper.getView(R.id.iv_machine_bg));
    }

    @Override
    public void onClick(BaseViewHolder helper, GameRoomInfo data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, GameRoomInfo data, int position) {
        // Consumes the long press so that nothing else reacts to it.
        return true;
    }
}
