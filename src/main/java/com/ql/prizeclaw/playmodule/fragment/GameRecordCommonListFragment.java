/*
 * Game record list that stores the game type in its arguments for the base fragment to read back.
 * It binds rows with the common record adapter and the not-push item layout.
 */
package com.ql.prizeclaw.playmodule.fragment;

import android.os.Bundle;

import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.GameRecordAdapter;

public class GameRecordCommonListFragment extends GameRecordListFragment {


    public static GameRecordCommonListFragment newInstance(int gameType) {
        GameRecordCommonListFragment fragment = new GameRecordCommonListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GameRecordAdapter createAdapter() {
        return new GameRecordAdapter(this, R.layout.play_item_not_push_record, gameType, null);
    }

}
