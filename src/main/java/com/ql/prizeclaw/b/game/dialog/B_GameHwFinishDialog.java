/*
 * Dialog fragment shown when a game of this type finishes; both its close icon and its confirm
 * button dismiss it. The game type goes into the arguments but is not bound here, and a
 * HuopinMessageEvent is posted when the dialog is destroyed.
 */
package com.ql.prizeclaw.b.game.dialog;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.manager.EventProxy;

public class B_GameHwFinishDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    public static B_GameHwFinishDialog newInstance(int gameType) {
        B_GameHwFinishDialog gameHwFinishDialog = new B_GameHwFinishDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type",gameType);
        gameHwFinishDialog.setArguments(bundle);
        return gameHwFinishDialog;
    }

    @Override
    public void onBindArguments(Bundle savedInstanceState) {
        super.onBindArguments(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_play_dialog_game_hw_finish;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // No id check is needed because the only views wired to this listener, iv_close and
        // btn_ack, both just dismiss.
        dismiss();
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
        rootView.findViewById(R.id.btn_ack).setOnClickListener(this);

    }

}
