/*
 * Game record list that stores its game type in the arguments and binds rows with the push list
 * adapter instead of the common one. Everything else, including the countdown and appeal handling,
 * comes from the base fragment.
 */
package com.ql.prizeclaw.playmodule.fragment;

import android.os.Bundle;

import com.ql.prizeclaw.playmodule.adapter.GameRecordPushListAdapter;

public class GameRecordPushListFragment extends GameRecordListFragment {
    public static GameRecordPushListFragment newInstance(int gameType) {
        GameRecordPushListFragment fragment = new GameRecordPushListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GameRecordPushListAdapter createAdapter() {
        return new GameRecordPushListAdapter(null);
    }


}
