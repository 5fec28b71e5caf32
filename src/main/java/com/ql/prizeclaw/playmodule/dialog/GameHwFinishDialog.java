/*
 * Shows a game-over notice with no presenter. newInstance stores the game type in the arguments,
 * and initData wires the close icon and the confirm button to dismiss. onDestroy then announces
 * the closing to other listeners through EventProxy.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.playmodule.R;

/**
 * 游戏结束的弹框
 */
public class GameHwFinishDialog extends BasePresenterDialogFragment {

    public static GameHwFinishDialog newInstance(int gameType) {
        GameHwFinishDialog dialog = new GameHwFinishDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        findView(R.id.btn_ack).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_game_hw_finish;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is posted from onDestroy rather than from the click handlers, so the event fires
        // however the fragment is destroyed, not only after a button tap.
        EventProxy.post(new HuopinMessageEvent("activity_huopin_show_new_dialog"));
    }
}
