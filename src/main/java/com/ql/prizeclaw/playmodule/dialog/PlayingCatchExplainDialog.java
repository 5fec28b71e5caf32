/*
 * Explain dialog for the catch game: a fixed layout whose close icon dismisses it. Each time it
 * resumes, it stores 1 under "wwj_g_e" in the "config_game_file" preferences.
 */
package com.ql.prizeclaw.playmodule.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.playmodule.R;

public class PlayingCatchExplainDialog extends BasePresenterDialogFragment {



    public static PlayingCatchExplainDialog newInstance(int cost){
        PlayingCatchExplainDialog dialog = new PlayingCatchExplainDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_cost", cost);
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
        findView(R.id.iv_close).setOnClickListener(view -> dismiss());

    }

    @Override
    public int getLayoutId() {
        return R.layout.play_dialog_catch_wwj_explain;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first. The value written is always 1, so
        // repeating it changes nothing. commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("config_game_file");
        editor.putInt("wwj_g_e", 1);
        editor.commit();
    }
}
