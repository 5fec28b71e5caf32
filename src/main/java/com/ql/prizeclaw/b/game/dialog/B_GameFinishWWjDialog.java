/*
 * Dialog fragment for a successful catch that shows the caller's result text. newInstance stores
 * the text and a game type in the arguments, and onBindArguments reads back the text. initView
 * fills the shared finish layout with the success title and background, hides the description and
 * shows the text in tv_gain_gold. iv_close dismisses the dialog, and a HuopinMessageEvent is
 * posted when it is destroyed.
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

public class B_GameFinishWWjDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    private String resultText;

    public static B_GameFinishWWjDialog newInstance(String resultText, int type) {
        B_GameFinishWWjDialog gameFinishSuccessDialog = new B_GameFinishWWjDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_game_result_text", resultText);
        bundle.putInt("extra_game_type", type);
        gameFinishSuccessDialog.setArguments(bundle);
        return gameFinishSuccessDialog;
    }

    @Override
    public void onBindArguments(Bundle savedInstanceState) {
        super.onBindArguments(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent.
            this.resultText = getArguments().getString("extra_game_result_text");
        }
    }

    @Override
    public int getLayoutId() {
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
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, however the dialog was closed.
        EventProxy.post(new HuopinMessageEvent("activity_huopin_show_new_dialog"));
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        TextView tv_title = rootView.findViewById(R.id.tv_title);
        TextView text_des = rootView.findViewById(R.id.text_des);
        TextView tv_gain_gold = rootView.findViewById(R.id.tv_gain_gold);
        ImageView iv_bg = rootView.findViewById(R.id.iv_bg);

        tv_title.setText(UIUtil.getString(getActivity(), R.string.mb_play_finish_title_wwj_success));
        iv_bg.setImageResource(R.drawable.mb_play_bg_finish_wwj_success);
        // INVISIBLE rather than GONE, so the description still takes its place in the layout and
        // the shared layout's spacing holds.
        text_des.setVisibility(View.INVISIBLE);
        tv_gain_gold.setVisibility(View.VISIBLE);
        // String.valueOf turns a null resultText into the text "null".
        tv_gain_gold.setText(String.valueOf(resultText));

    }

}
