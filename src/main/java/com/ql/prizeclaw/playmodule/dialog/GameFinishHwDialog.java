/*
 * Shows a finished game's result number from the arguments in the gain-gold text of the
 * play_dialog_game_finish_hw layout; close dismisses it, and destroy posts a HuopinMessageEvent.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.playmodule.R;

public class GameFinishHwDialog extends BasePresenterDialogFragment {
    private int gameResult;
    private int gameType;

    public static GameFinishHwDialog newInstance(int userScore, int gameResult, int gameType) {
        GameFinishHwDialog dialog = new GameFinishHwDialog();
        Bundle args = new Bundle();
        args.putInt("extra_user_info_now_score", userScore);
        args.putInt("extra_game_result", gameResult);
        args.putInt("extra_game_type", gameType);
        dialog.setArguments(args);
        return dialog;
    }
    

    @Override
    public void onBindArguments(Bundle args) {
        super.onBindArguments(args);
        
        if (getArguments() != null) {
            // Absent keys read as 0.
            gameResult = getArguments().getInt("extra_game_result");
            gameType = getArguments().getInt("extra_game_type");
        }
    }

    @Override
    public void initView(View rootView) {

        TextView gainGoldView = (TextView) rootView.findViewById(R.id.tv_gain_gold);
        // The integer is shown as plain digits, so a result of 120 becomes "120" and a missing key
        // shows "0".
        gainGoldView.setText(String.valueOf(gameResult));
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_game_finish_hw;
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
