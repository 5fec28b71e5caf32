/*
 * Dialog fragment that shows a failed game result. newInstance packs the game type, and optionally
 * the room type, into the arguments. onBindArguments reads them back, and getLayoutId and initView
 * use the game type to choose the layout, title, description and background. Closing goes through
 * iv_close, and every destroy posts a HuopinMessageEvent.
 */
package com.ql.prizeclaw.b.game.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;

/**
 * 抓取游戏结束
 */

public class B_GameFinishFailureDialog extends BasePresenterDialogFragment implements View.OnClickListener {


    private int gameType;
    private int roomType;

    public static B_GameFinishFailureDialog newInstance(int type, int roomType) {
        B_GameFinishFailureDialog gameFinishSuccessDialog = new B_GameFinishFailureDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", type);
        // The one-argument factory leaves this key out, so roomType reads as 0 in that case,
        // because Bundle.getInt defaults to 0.
        bundle.putInt("extra_game_room_type", roomType);

        gameFinishSuccessDialog.setArguments(bundle);
        return gameFinishSuccessDialog;
    }

    public static B_GameFinishFailureDialog newInstance(int type) {
        B_GameFinishFailureDialog gameFinishSuccessDialog = new B_GameFinishFailureDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", type);
        gameFinishSuccessDialog.setArguments(bundle);
        return gameFinishSuccessDialog;
    }

    @Override
    public void onBindArguments(Bundle savedInstanceState) {
        super.onBindArguments(savedInstanceState);
        if (getArguments() != null) {
            this.gameType = getArguments().getInt("extra_game_type");
            this.roomType = getArguments().getInt("extra_game_room_type");
        }
    }

    @Override
    public int getLayoutId() {
        // Game type 4 uses its own result layout; every other type shares the generic finish
        // layout.
        if (this.gameType == 4) {
            return R.layout.mb_play_dialog_game_result_hw;
        }
        return R.layout.mb_play_dialog_game_finish;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        TextView tv_title = rootView.findViewById(R.id.tv_title);
        TextView text_des = rootView.findViewById(R.id.text_des);
        TextView tv_gain_gold = rootView.findViewById(R.id.tv_gain_gold);
        ImageView iv_bg = rootView.findViewById(R.id.iv_bg);
        // Types 1 and 4 each show the description and hide and blank the gold text. Any other type
        // leaves the layout's texts and images as inflated.
        if (gameType == 1) {
            text_des.setText(UIUtil.getString(getActivity(), R.string.mb_play_finish_desc_wwj_fail));
            tv_title.setText(UIUtil.getString(getActivity(), R.string.mb_play_finish_title_push_fail));
            iv_bg.setImageResource(R.drawable.mb_play_bg_finish_push_failture);
            text_des.setVisibility(View.VISIBLE);
            tv_gain_gold.setVisibility(View.INVISIBLE);
            tv_gain_gold.setText("");
        }else if(gameType == 4){
            text_des.setText(UIUtil.getString(getActivity(), R.string.mb_play_finish_desc_push_fail));
            tv_title.setText(UIUtil.getString(getActivity(), R.string.mb_play_finish_title_push_fail));
            iv_bg.setImageResource(R.drawable.mb_play_bg_finish_hwh_failture);
            text_des.setVisibility(View.VISIBLE);
            tv_gain_gold.setVisibility(View.INVISIBLE);
            tv_gain_gold.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the dialog was closed with iv_close or dismissed some
        // other way.
        EventProxy.post(new HuopinMessageEvent("activity_huopin_show_new_dialog"));
    }
}
