/*
 * Binds one GameRoomInfo into the row layout for view type 4 of a multi-type RecyclerView adapter.
 * The row gets a fixed title, the per-play gold cost, a status badge chosen from the room's
 * location status, and a cover image loaded through ImageUtil. A click does nothing, and a long
 * click is consumed by returning true.
 */
package com.ql.prizeclaw.b.game.provider;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

public class B_HalloweenItemProvider extends BaseItemProvider<GameRoomInfo, BaseViewHolder> {
    @Override
    public int viewType() {
        // Must equal the value B_MachineListAdapter.getViewType returns for rooms of type 4, or
        // those rows are never routed to this provider.
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.mb_play_item_machines_hw;
    }

    @Override
    public void convert(BaseViewHolder holder, GameRoomInfo data, int position) {
        ImageView ivMachineBg = (ImageView) holder.getView(R.id.iv_machine_bg);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        // The title is the same fixed string for every row; the room's name is not used here.
        holder.setText(R.id.tv_title, "\u4e07\u5723\u591c");
        holder.setText(R.id.tv_cost_gold, UIUtil.formatString(mContext, R.string.mb_play_game_cost_gold_unit_once, data.getCost_gold()));
        // Only status 2 gets the gray badge. Statuses 1 and 3 and any other value render the same
        // blue badge; for example, a status of 0 falls to default and shows blue.
        switch (data.getLocation_status()) {
            case 1:
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_no_player));
                tvStatus.setTextColor(0xFF027AFF);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_blue);
                break;
            case 2:
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_fix));
                tvStatus.setTextColor(0x88333333);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_gray);
                break;
            case 3:
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_no_player));
                tvStatus.setTextColor(0xFF027AFF);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_blue);
                break;
            default:
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_no_player));
                tvStatus.setTextColor(0xFF027AFF);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_blue);
                break;
        }
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        ImageUtil.loadImage((Activity) mContext, data.getCover(), ivMachineBg);
    }

    @Override
    public void onClick(BaseViewHolder helper, GameRoomInfo data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, GameRoomInfo data, int position) {
        // Returning true consumes the long press, so no further long-click handling follows.
        return true;
    }
}
