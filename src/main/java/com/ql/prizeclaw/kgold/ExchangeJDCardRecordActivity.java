/*
 * Screen that lists past card exchange records in a list loaded by the record list presenter.
 * onListLoaded switches the RecyclerView between a full-height transparent container with an
 * empty-state view, when no records come back, and a wrap-content container with a drawable
 * background, when records exist. The back button finishes the screen, and item clicks do nothing.
 */
package com.ql.prizeclaw.kgold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterListActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.me.adapter.JDCardExchangeRecordAdapter;
import com.ql.prizeclaw.mvp.model.entiy.ExchanegJDCardRecord;
import com.ql.prizeclaw.mvp.presenter.ExchangeJDCardRecordListPresenter;

import java.util.List;

public class ExchangeJDCardRecordActivity
        extends BasePresenterListActivity<ExchanegJDCardRecord>
        implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeJDCardRecordActivity.class));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
    }

    @Override
    public void readArguments(Bundle mArgument) {
        super.readArguments(mArgument);
        if (getListViewHolder() != null ){
            // Sets orientation 1, layout type 1 and 12dp dividers on the list holder before
            // loading starts.
            getListViewHolder().setOrientation(1);
            getListViewHolder().setLayoutType(1);
            getListViewHolder().setDividerSize(UIUtil.getDimension(getActivity(), R.dimen.dp_12));
        }
    }

    @Override
    public void onListLoaded(List<ExchanegJDCardRecord> list) {
        // Skips layout changes if the adapter does not exist yet or the activity is gone.
        if(getAdapter() != null && getActivity() != null) {
            if (ListUtils.isEmpty(list)) {
                // The cast requires the RecyclerView's parent to be a RelativeLayout; any other
                // parent throws ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
                // Full height lets the empty view fill the screen instead of collapsing to zero
                // rows.
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                getRecyclerView().setLayoutParams(params);
                getRecyclerView().setBackgroundColor(UIUtil.getColor(getActivity(), R.color.transparent));
                View emptyView = View.inflate(getActivity(), R.layout.app_list_game_record_empty, null);
                TextView textView = (TextView) emptyView.findViewById(R.id.tv_des);
                textView.setText(UIUtil.getString(getActivity(), R.string.app_message_list_empty));
                getAdapter().setEmptyView(emptyView);
            }else {
                // Height and background are reset here because an earlier empty load may have left
                // the view at match-parent and transparent.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
                params.height =  RelativeLayout.LayoutParams.WRAP_CONTENT;
                getRecyclerView().setLayoutParams(params);
                getRecyclerView().setBackgroundResource(R.drawable.rect_wihte_4);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_kgold_jd_card_record;
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
    }

    @Override
    public IBasePresenter createPresenter() {
        return new ExchangeJDCardRecordListPresenter(getListViewHolder());
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }


    @Override
    public JDCardExchangeRecordAdapter createAdapter() {
        // The adapter starts with no data; the record presenter fills it.
        return new JDCardExchangeRecordAdapter(R.layout.act_item_exchange_jd_card_record, null);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

}
