/*
 * Shows the end-of-game failure dialog, choosing its description and background from the game type
 * and room type in the arguments. getLayoutId picks a separate layout for game type 4. initView
 * fills the title, description, gain-gold and background ids in whichever layout is used, so each
 * layout needs all four. The close button dismisses the dialog, and destroying it posts a
 * HuopinMessageEvent.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.playmodule.R;

public class GameFinishFailureDialog extends BasePresenterDialogFragment {
    private int gameType;
    private int roomType;
    public static GameFinishFailureDialog newInstance(int gameType,int roomType) {
        GameFinishFailureDialog dialog = new GameFinishFailureDialog();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", gameType);
        args.putInt("extra_game_room_type", roomType);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Sets no room type, so onBindArguments reads the Bundle default 0 and initView never takes
     * the roomType == 2 branch; any game type other than 1 or 4 then gets the last branch.
     */
    public static GameFinishFailureDialog newInstanceByType(int gameType) {
        GameFinishFailureDialog dialog = new GameFinishFailureDialog();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", gameType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle args) {
        super.onBindArguments(args);

        // Absent keys read as 0.
        if (getArguments() != null) {
            gameType = getArguments().getInt("extra_game_type");
            roomType = getArguments().getInt("extra_game_room_type");
        }
    }

    @Override
    public void initView(View rootView) {

        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView desView = (TextView) rootView.findViewById(R.id.text_des);
        TextView gainGoldView = (TextView) rootView.findViewById(R.id.tv_gain_gold);
        ImageView bgView = (ImageView) rootView.findViewById(R.id.iv_bg);
        // Game type is tested before room type, so gameType 1 with roomType 2 gets the type-1
        // description, not the room-type-2 one. Every branch sets the same title, shows the
        // description, and hides the gain-gold text with INVISIBLE, which keeps its space in the
        // layout.
        if(gameType == 1){
            desView.setText(UIUtil.getString(getActivity(),R.string.play_finish_desc_wwj_fail));
            titleView.setText(UIUtil.getString(getActivity(),R.string.play_finish_title_push_fail));
            bgView.setImageResource(R.drawable.play_bg_finish_push_failture);
            desView.setVisibility(View.VISIBLE);
            gainGoldView.setVisibility(View.INVISIBLE);
            gainGoldView.setText("");
        } else if (gameType == 4) {
            desView.setText(UIUtil.getString(getActivity(),R.string.play_finish_desc_push_fail));
            titleView.setText(UIUtil.getString(getActivity(),R.string.play_finish_title_push_fail));
            bgView.setImageResource(R.drawable.play_bg_finish_hwh_failture);
            desView.setVisibility(View.VISIBLE);
            gainGoldView.setVisibility(View.INVISIBLE);
            gainGoldView.setText("");
        } else if (roomType == 2) {
            desView.setText(UIUtil.getString(getActivity(),R.string.play_kgold_finish_desc_push_fail));
            titleView.setText(UIUtil.getString(getActivity(),R.string.play_finish_title_push_fail));
            bgView.setImageResource(R.drawable.play_bg_finish_push_failture);
            desView.setVisibility(View.VISIBLE);
            gainGoldView.setVisibility(View.INVISIBLE);
            gainGoldView.setText("");
        }else{
            desView.setText(UIUtil.getString(getActivity(),R.string.play_finish_desc_push_fail));
            titleView.setText(UIUtil.getString(getActivity(),R.string.play_finish_title_push_fail));
            bgView.setImageResource(R.drawable.play_bg_finish_push_failture);
            desView.setVisibility(View.VISIBLE);
            gainGoldView.setVisibility(View.INVISIBLE);
            gainGoldView.setText("");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        // Type 4 gets its own layout, which must hold the same ids that initView looks up.
        if (gameType == 4) {
            return R.layout.play_dialog_game_result_hw;
        }
        return R.layout.play_dialog_game_finish;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, however the dialog was closed.
        EventProxy.post(new HuopinMessageEvent("activity_huopin_show_new_dialog"));
    }
}
