/*
 * Binds one GameRoomInfo into a machine row: cost and title text, a status badge styled by status
 * code, and a background taken from the cover URL or, when there is none, from a bundled picture
 * chosen by room name. Its view type 1 is the value C_MachineListAdapter gives rooms of type 1, so
 * those rooms are drawn here. A tap does nothing and a long press is consumed.
 */
package com.ql.prizeclaw.c.home.home;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

public class C_WWJItemProvider extends BaseItemProvider<GameRoomInfo, BaseViewHolder> {
    
    @Override
    public int layout() {
        return R.layout.mc_item_play_machines;
    }
    
    @Override
    public void convert(BaseViewHolder helper, GameRoomInfo gameRoomInfo, int position) {
        ImageView background = helper.getView(R.id.iv_machine_bg);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvCostGold = helper.getView(R.id.tv_cost_gold);
        // The gold cost is slotted into a string resource that takes it as a format argument.
        tvCostGold.setText(UIUtil.formatString(mContext, R.string.mb_play_game_cost_gold_unit_once,
            gameRoomInfo.getCost_gold()));
        helper.setText(R.id.tv_title, gameRoomInfo.getName() == null ? ""
            :String.valueOf(gameRoomInfo.getName()));
        // Status codes other than 1, 2 and 3 change nothing, so the badge keeps the text and
        // colors from whatever room this recycled view showed before.
        switch (gameRoomInfo.getStatus()) {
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
                tvStatus.setText(UIUtil.getString(mContext, R.string.mb_play_game_playing));
                tvStatus.setTextColor(0xFFFF5832);
                tvStatus.setBackgroundResource(R.drawable.mb_rect_red);
                break;
        }
        
        if (gameRoomInfo.getCover() == null) {
            // Without a cover, pick a bundled picture by the room's name
            background.setImageDrawable(null);
            if (gameRoomInfo.getName() != null) {
                // A name not listed here leaves the background image empty.
                switch (gameRoomInfo.getName()) {
                case "角落生物":
                    background.setImageResource(R.drawable.mc_wawa_jlsw);
                    break;
                case "新年泰迪熊":
                    background.setImageResource(R.drawable.mc_wawa_tdx);
                    break;
                case "小刺猬":
                    background.setImageResource(R.drawable.mc_wawa_cw);
                    break;
                }
            }
        }else {
            // mContext is cast to Activity, so the provider must be bound inside an Activity or
            // this line throws ClassCastException.
            ImageUtil.loadImage((Activity) mContext, gameRoomInfo.getCover(),background
                );
        }
    }
    
    @Override
    public void onClick(BaseViewHolder helper, GameRoomInfo data, int position) {
    
    }
    
    @Override
    public boolean onLongClick(BaseViewHolder helper, GameRoomInfo data, int position) {
        // Returning true marks the long press as handled.
        return true;
    }
    
    @Override
    public int viewType() {
        return 1;
    }
}
