/*
 * Binds one coin pusher machine row: the name, a cost line, the shared status badge and the cover
 * image. The cost line shows the diamond price when it is positive and the gold price otherwise.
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
 * 推币机（type 2）：钻石房显示钻石花费，其余显示金币花费
 */
public class PushItemProvider extends BaseItemProvider<GameRoomInfo, BaseViewHolder> {

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.play_item_machines;
    }

    @Override
    public void convert(BaseViewHolder helper, GameRoomInfo data, int position) {
        // A null name becomes an empty title, so setText never receives null.
        helper.setText(R.id.tv_title, data.getName() == null ? "" : String.valueOf(data.getName()));
        // Example: cost_diamonds 5 shows the diamond string with 5, while cost_diamonds 0 (or a
        // negative value) falls back to showing cost_gold with the gold string.
        if (data.getCost_diamonds() > 0) {
            helper.setText(R.id.tv_cost_gold, UIUtil.formatString(mContext, R.string.play_game_cost_diamond_unit_once, data.getCost_diamonds()));
        } else {
            helper.setText(R.id.tv_cost_gold, UIUtil.formatString(mContext, R.string.play_game_cost_gold_unit_once, data.getCost_gold()));
        }
        // The raw machine status is passed on, so a status of 4 shows the reserved badge on this
        // row.
        MachineStatusBinder.bindStatus(mContext, (TextView) helper.getView(R.id.tv_status), data.getStatus());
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
