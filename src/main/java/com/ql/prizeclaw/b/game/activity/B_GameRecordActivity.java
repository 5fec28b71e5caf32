/*
 * Displays a list of game records for one game type, with a back button in the toolbar. launch
 * stores the type under the "extra_game_type" key, and readIntentExtras reads it back and
 * configures the list holder. createPresenter and createAdapter both pass gameType on, so they see
 * the intent's value only if the base class calls readIntentExtras before them. The list holder
 * also serves as the refresh view. The recycler view starts invisible and the first non-empty load
 * reveals it; item clicks do nothing.
 */
package com.ql.prizeclaw.b.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseListActivity;
import com.ql.prizeclaw.b.game.B_GameRecordAdapter;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;
import com.ql.prizeclaw.mvp.presenter.GameRecordPresenter;

import java.util.List;

public class B_GameRecordActivity extends B_BaseListActivity<GameRecordInfo> implements View.OnClickListener {
    private int gameType;

    @Override
    public IBasePresenter createPresenter() {
        return new GameRecordPresenter(getListViewHolder(), gameType);
    }

    @Override
    public void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        if (getListViewHolder() != null) {
            getListViewHolder().setLayoutType(1);
            getListViewHolder().setOrientation(1);
            getListViewHolder().setDividerSize(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
        }
        // Falls back to 1 when the extra is missing, so a start that bypasses launch still gets a
        // type.
        gameType = getIntent().getIntExtra("extra_game_type", 1);
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        // INVISIBLE keeps the list's layout space while hiding it until records arrive;
        // onListLoaded reveals it.
        getRecyclerView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
    }

    @Override
    public B_GameRecordAdapter createAdapter() {
        return new B_GameRecordAdapter(R.layout.mb_play_item_push_record, gameType, null);
    }

    @Override
    public void onListLoaded(List<GameRecordInfo> recordInfos) {
        // This only ever reveals the list: an empty result keeps it hidden, and nothing hides it
        // again after a non-empty load.
        if (!ListUtils.isEmpty(recordInfos)) {
            getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void showError(BaseBean baseBean) {
        super.showError(baseBean);
    }

    public static void launch(Context context, int gameType) {
        Intent intent = new Intent(context, B_GameRecordActivity.class);
        intent.putExtra("extra_game_type", gameType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
        }
    }
}
