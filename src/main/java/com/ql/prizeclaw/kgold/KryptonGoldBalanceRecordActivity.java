/*
 * Shows the paged cash record list by filling in BasePresenterListActivity's hooks. The list view
 * holder serves both as the refresh view and as the view handed to CashRecordListPresenter.
 * CashRecordAdapter draws each CashRecord, and onListLoaded installs an empty-page view when a
 * load returns nothing. start() is the entry point.
 */
package com.ql.prizeclaw.kgold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterListActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.me.adapter.CashRecordAdapter;
import com.ql.prizeclaw.mvp.model.entiy.CashRecord;
import com.ql.prizeclaw.mvp.presenter.CashRecordListPresenter;

import java.util.List;

/**
 * 现金流水：SVIP 现金的收入（type 2）和支出记录，分页读取 users/cash_records
 */
public class KryptonGoldBalanceRecordActivity extends BasePresenterListActivity<CashRecord> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, KryptonGoldBalanceRecordActivity.class));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // The holder settings are applied only when getListViewHolder() returns a holder.
        if (getListViewHolder() != null) {
            getListViewHolder().setOrientation(1);
            getListViewHolder().setLayoutType(1);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ((TextView) findViewById(R.id.toolbar_title)).setText(UIUtil.getString(getActivity(), R.string.app_cash_record_title));
    }

    @Override
    public void onListLoaded(List<CashRecord> list) {
        // 没有记录时显示空页面
        if (getAdapter() != null && ListUtils.isEmpty(list)) {
            View emptyView = View.inflate(getActivity(), R.layout.app_list_game_record_empty, null);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_des);
            textView.setText(UIUtil.getString(getActivity(), R.string.app_cash_record_empty));
            getAdapter().setEmptyView(emptyView);
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        // The same holder object is returned by createRefreshView, so presenter results and
        // pull-to-refresh act on one view.
        return new CashRecordListPresenter(getListViewHolder());
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public CashRecordAdapter createAdapter() {
        // Created with null data, so the adapter starts empty.
        return new CashRecordAdapter(R.layout.act_item_cash_record, null);
    }
}
