/*
 * Debug screen that lists jump URIs and opens the one tapped. It runs through the base list
 * activity: createPresenter, createAdapter and createRefreshView supply a UriListPresenter, a
 * TestJumpAdapter and the list holder. A tap hands the row's URI to BannerJumpManager.
 */
package com.ql.prizeclaw.test;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterListActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.BannerJumpManager;

public class TestJumpActivity extends BasePresenterListActivity<JumpTestData> implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, TestJumpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows whose item is null are skipped, so no jump is tried for them.
        JumpTestData data = (JumpTestData) getAdapter().getItem(position);
        if (data != null) {
            BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), data.getUri());
        }
    }

    @Override
    public void initView(View mainView) {
        // The list holder's layout type, span count and divider are set before super.initView
        // runs.
        if (getListViewHolder() != null) {
            getListViewHolder().setLayoutType(1);
            getListViewHolder().setSpanCount(1);
            getListViewHolder().setDividerSize(UIUtil.getDimen(getActivity(), R.dimen.dp_12));
        }
        super.initView(mainView);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
    }

    @Override
    public IBasePresenter createPresenter() {
        return new UriListPresenter(getListViewHolder());
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new TestJumpAdapter(R.layout.act_item_test_jump, null);
    }

    @Override
    protected IRefreshView createRefreshView() {
        // Returns the same holder that the presenter received, so refresh results land in this
        // screen's list.
        return getListViewHolder();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.toolbar_back) {
            finish();
        }
    }
}
