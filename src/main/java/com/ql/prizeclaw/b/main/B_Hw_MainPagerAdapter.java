/*
 * Feeds a looping RollPagerView with one page per GameRoomInfo, and each page shows the room's
 * cost, its name and a status badge. getRealCount gives the list size, from which LoopPagerAdapter
 * builds its looping positions. getView inflates a fresh item layout for a real position and hands
 * it to bindItem when the room entry is not null.
 */
package com.ql.prizeclaw.b.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class B_Hw_MainPagerAdapter extends LoopPagerAdapter {

    private List<GameRoomInfo> gameRooms = new ArrayList<>();
    private Context context;

    public B_Hw_MainPagerAdapter(RollPagerView viewPager, Context mContext, List<GameRoomInfo> gameRooms) {
        super(viewPager);
        // The given list replaces the empty default and is held by reference, so later edits to
        // that list show up the next time a page is bound.
        this.gameRooms = gameRooms;
        context = mContext;
    }

    public void bindItem(View view, GameRoomInfo gameRoom, int position) {

        ImageView icon = (ImageView) view.findViewById(R.id.iv_machice_bg);
        TextView status = (TextView) view.findViewById(R.id.tv_status);
        TextView cost_gold = (TextView) view.findViewById(R.id.tv_cost_gold);
        TextView machine_id = (TextView) view.findViewById(R.id.tv_name);
        TextView machine_name = (TextView) view.findViewById(R.id.tv_title);

        cost_gold.setText(UIUtil.getFormattedString(context, R.string.mb_play_game_cost_gold_unit_once, gameRoom.getCost_gold()));
        // A null name is shown as empty text instead of the word null.
        machine_name.setText(gameRoom.getName() == null ? "" : String.valueOf(gameRoom.getName()));
        // The second label is a fixed literal that is the same for every room.
        machine_id.setText("万圣夜");
        int roomStatus = gameRoom.getStatus();
        // Status 1, 2 and 3 each set a text, a colour and a background drawable; any other value
        // leaves the badge as the layout defines it.
        switch (roomStatus) {
            case 1:
                status.setText(UIUtil.getString(context, R.string.mb_play_game_no_player));
                status.setTextColor(0xFF027AFF);
                status.setBackgroundResource(R.drawable.mb_rect_blue);
                break;
            case 2:
                status.setText(UIUtil.getString(context, R.string.mb_play_game_fix));
                status.setTextColor(0x88333333);
                status.setBackgroundResource(R.drawable.mb_rect_gray);
                break;
            case 3:
                status.setText(UIUtil.getString(context, R.string.mb_play_game_playing));
                status.setTextColor(0xFFFF5832);
                status.setBackgroundResource(R.drawable.mb_rect_red);
                break;
        }
    }

    @Override
    public int getRealCount() {
        return gameRooms.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.mb_item_hw_roll_view, container, false);
        GameRoomInfo gameRoom = gameRooms.get(position);
        // A null entry still returns the inflated page, only without data bound to it.
        if (gameRoom != null) {
            bindItem(view, gameRoom, position);
        }
        return view;
    }
}
