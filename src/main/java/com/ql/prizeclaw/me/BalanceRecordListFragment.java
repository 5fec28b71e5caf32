/*
 * Shows one category of balance records as a presenter-driven list. The type passed to newInstance
 * goes into the arguments, is read back in readArguments, and is then handed to both the presenter
 * and the adapter. readArguments therefore has to run before tryLazyLoad and createAdapter;
 * otherwise they see the field's default of 0. The list view holder acts as the presenter's target
 * and also as the refresh view. Each load result switches the recycler between an empty-state
 * layout and a content layout.
 */
package com.ql.prizeclaw.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.me.adapter.BalanceRecordFragmentAdapter;
import com.ql.prizeclaw.mvp.model.entiy.BalanceRecord;
import com.ql.prizeclaw.mvp.presenter.BalanceRecordClassifyListPresenter;

import java.util.List;

public class BalanceRecordListFragment extends BasePresenterListFragment<BalanceRecord> {
    private int recordType;

    /**
     * The type is stored under "extra_fragment_tag", and readArguments reads that same key, so
     * both places must change together.
     */
    public static BalanceRecordListFragment newInstance(int recordType) {
        BalanceRecordListFragment fragment = new BalanceRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_fragment_tag", recordType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        // When the holder is null, the spacing and layout setup is skipped, but the record type
        // below is still read.
        if (getListViewHolder() != null) {
            // 定义间隔
            getListViewHolder().setDividerSize(1);
            getListViewHolder().setLayoutType(1);
            getListViewHolder().setExtraSpace(UIUtil.getDimension(getActivity(), R.dimen.dp_12));

        }
        // A missing bundle or key falls back to type 1. For example, newInstance(3) yields 3,
        // while a fragment created without newInstance yields 1.
        recordType = getArguments() != null ? getArguments().getInt("extra_fragment_tag", 1) : 1;
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // The same holder is passed here and returned by createRefreshView, so load results and
        // refresh state flow through one object.
        return new BalanceRecordClassifyListPresenter(recordType, getListViewHolder());
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }


    @Override
    public void onListLoaded(List<BalanceRecord> datas) {
        // Nothing changes until the adapter exists and the fragment has an activity, which the
        // colour lookup and the inflation both need.
        if (getAdapter() != null && getActivity() != null) {
            if (ListUtils.isEmpty(datas)) {
                // With an empty result, the recycler stretches to full height with a transparent
                // background so the inflated empty view fills the area. The cast requires the
                // recycler's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                getRecyclerView().setLayoutParams(params);
                getRecyclerView().setBackgroundColor(UIUtil.getColor(getActivity(), R.color.transparent));
                View view = View.inflate(getActivity(), R.layout.app_list_game_record_empty, null);
                TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
                tvDes.setText(getString(R.string.app_message_list_empty));
                getAdapter().setEmptyView(view);
            } else {
                // A non-empty result undoes the empty-state changes: it restores content height
                // and reapplies the drawable background.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getRecyclerView().setLayoutParams(params);
                getRecyclerView().setBackgroundResource(R.drawable.rect_wihte_4);
            }
        }
    }


    @Override
    public BalanceRecordFragmentAdapter createAdapter() {
        // The adapter also receives recordType, so it depends on readArguments having already set
        // it.
        return new BalanceRecordFragmentAdapter(R.layout.act_item_dialog_gold_record, recordType, null);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
