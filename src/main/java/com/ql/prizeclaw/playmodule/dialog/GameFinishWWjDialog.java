/*
 * Shows the success dialog of a finished game, with the success title and background, the
 * description hidden, and the result text from the arguments in the gain-gold view. Close
 * dismisses it, and destroy posts a HuopinMessageEvent.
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

public class GameFinishWWjDialog extends BasePresenterDialogFragment {
    private String resultText;

    public static GameFinishWWjDialog newInstance(String resultText, int gameType) {
        GameFinishWWjDialog dialog = new GameFinishWWjDialog();
        Bundle args = new Bundle();
        args.putString("extra_game_result_text", resultText);
        args.putInt("extra_game_type", gameType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle args) {
        super.onBindArguments(args);

        if (getArguments() != null) {
            resultText = getArguments().getString("extra_game_result_text");
        }
    }

    @Override
    public void initView(View rootView) {

        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView desView = (TextView) rootView.findViewById(R.id.text_des);
        TextView gainGoldView = (TextView) rootView.findViewById(R.id.tv_gain_gold);
        ImageView bgView = (ImageView) rootView.findViewById(R.id.iv_bg);

        titleView.setText(UIUtil.getString(getActivity(), R.string.play_finish_title_wwj_success));
        bgView.setImageResource(R.drawable.play_bg_finish_wwj_success);
        // INVISIBLE keeps the hidden description's space, so the layout does not shift when the
        // gain-gold view is shown.
        desView.setVisibility(View.INVISIBLE);
        gainGoldView.setVisibility(View.VISIBLE);
        // If the text argument was absent, getString returns null and String.valueOf shows the
        // word null.
        gainGoldView.setText(String.valueOf(resultText));
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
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
