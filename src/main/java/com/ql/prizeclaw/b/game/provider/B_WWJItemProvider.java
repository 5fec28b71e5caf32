/*
 * Binds a GameRoomInfo into the view type 1 row: the gold cost, the room name as title, a colored
 * status badge keyed on getStatus, and a cover image. When the cover URL is null, a bundled
 * drawable is picked by matching the name against three fixed strings. Otherwise the cover is
 * loaded through ImageUtil. A click does nothing, and a long click is consumed.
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

public class B_WWJItemProvider extends BaseItemProvider<GameRoomInfo, BaseViewHolder> {
    @Override
    public int viewType() {
        // Paired with type 1 in the adapter's getViewType.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.mb_play_item_machines;
    }

    @Override
    public void convert(BaseViewHolder holder, GameRoomInfo data, int position) {
        ImageView ivMachineBg = (ImageView) holder.getView(R.id.iv_machine_bg);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        TextView tvCost = (TextView) holder.getView(R.id.tv_cost_gold);
        tvCost.setText(UIUtil.formatString(mContext, R.string.mb_play_game_cost_gold_unit_once, data.getCost_gold()));
        // A null name becomes an empty title instead of the text "null".
        holder.setText(R.id.tv_title, data.getName() == null ? "" : String.valueOf(data.getName()));
        // The switch has no default. For a status other than 1, 2 or 3, the recycled badge keeps
        // whatever text, color and background its previous row set.
        switch (data.getStatus()) {
            case 2:
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_fix));
                tvStatus.setTextColor(0x88333333);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_gray);
                break;
            case 3:
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_playing));
                tvStatus.setTextColor(0xFFFF5832);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_red);
                break;
            case 1:
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_no_player));
                tvStatus.setTextColor(0xFF027AFF);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_blue);
                break;
        }
        if (data.getCover() == null) {
            // Rows are recycled, so the image is cleared first. If the name matches none of the
            // three cases, the view then stays empty instead of showing the previous row's
            // picture.
            ivMachineBg.setImageDrawable(null);
            // A null name is turned into the empty string before the switch, because switching on
            // a null String throws NullPointerException. The empty string matches no case.
            switch (data.getName() == null ? "" : data.getName()) {
                case "\u89d2\u843d\u751f\u7269":
                    ivMachineBg.setImageResource(R.drawable.mb_wawa_jlsw);
                    break;
                case "\u65b0\u5e74\u6cf0\u8fea\u718a":
                    ivMachineBg.setImageResource(R.drawable.mb_wawa_tdx);
                    break;
                case "\u5c0f\u523a\u732c":
                    ivMachineBg.setImageResource(R.drawable.mb_wawa_cw);
                    break;
            }
        } else {
            // The cast requires the adapter's context to be an Activity.
            ImageUtil.loadImage((Activity) mContext, data.getCover(), ivMachineBg);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, GameRoomInfo data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, GameRoomInfo data, int position) {
        return true;
    }
}
