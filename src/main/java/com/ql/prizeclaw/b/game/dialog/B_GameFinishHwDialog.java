/*
 * Dialog fragment for a finished game that shows the numeric game result in tv_gain_gold.
 * newInstance stores a score, a result and a game type in the arguments. onBindArguments reads
 * back the result and type, and initView binds the result and wires iv_close to dismiss. A
 * HuopinMessageEvent is posted whenever the fragment is destroyed.
 */
package com.ql.prizeclaw.b.game.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.manager.EventProxy;

public class B_GameFinishHwDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private int gameResult;
    private int gameType;


    public static B_GameFinishHwDialog newInstance(int nowScore, int gameResult, int gameType) {
        B_GameFinishHwDialog gameFinishHwDialog = new B_GameFinishHwDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_user_info_now_score",nowScore);
        bundle.putInt("extra_game_result", gameResult);
        bundle.putInt("extra_game_type", gameType);
        gameFinishHwDialog.setArguments(bundle);
        return gameFinishHwDialog;
    }

    @Override
    public void onBindArguments(Bundle savedInstanceState) {
        super.onBindArguments(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so without this argument the dialog shows
            // "0".
            this.gameResult = getArguments().getInt("extra_game_result");
            this.gameType = getArguments().getInt("extra_game_type");

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_dialog_game_finish_hw;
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
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, however the dialog was closed.
        EventProxy.post(new HuopinMessageEvent("activity_huopin_show_new_dialog"));
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        TextView tv_gain_gold = rootView.findViewById(R.id.tv_gain_gold);
        // Relies on onBindArguments having run before initView so that gameResult holds the
        // argument value.
        tv_gain_gold.setText(String.valueOf(gameResult));

    }

}
