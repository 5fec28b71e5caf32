/*
 * Shows one page of bag items, chosen by the list position from its arguments. That position
 * drives the MyBagListPresenter query, the adapter's status mapping, and which id a tap passes to
 * IntentUtil.openOrderDetail. The presenter is created in tryLazyLoad. A ListRefreshEvent with the
 * package-list code auto-refreshes the page, and a non-empty load adds top padding to the list.
 */
package com.ql.prizeclaw.b.bag.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.bag.B_BagAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.entiy.MyPackage;
import com.ql.prizeclaw.mvp.presenter.MyBagListPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class B_BagListFragment extends BasePresenterListFragment<MyPackage> {

    /**
     * 0 or 1, from the tabs in B_BagFragment.
     */
    protected int listPosition;

    public static B_BagListFragment newInstance(int position) {
        B_BagListFragment bagListFragment = new B_BagListFragment();
        Bundle arg = new Bundle();
        arg.putInt("extra_list_position", position);
        bagListFragment.setArguments(arg);
        return bagListFragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (getListViewHolder() != null) {
            // 12dp gaps between rows, layout type 1 and load-more mode 1.
            getListViewHolder().setDividerSize(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setLayoutType(1);
            getListViewHolder().setLoadMoreMode(1);
        }
        setEventBusEnabled(true);
        // Arguments come from newInstance; a missing key falls back to position 0.
        listPosition = getArguments().getInt("extra_list_position", 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        MyPackage item = (MyPackage) getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        // Position 1 opens the detail by coid and any other position by poid, and the position
        // itself is passed along too.
        if (listPosition == 1) {
            IntentUtil.openOrderDetail(getActivity(),item.getCoid(),listPosition);
        } else {
            IntentUtil.openOrderDetail(getActivity(),item.getPoid(),listPosition);
        }

    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Built here instead of in an eager presenter hook, so the query waits for the base
        // class's lazy-load step.
        return new MyBagListPresenter(getListViewHolder(), listPosition);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new B_BagAdapter(this, R.layout.mb_item_dialog_mypackage, listPosition, null);
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public void onListLoaded(List<MyPackage> list) {
        // Padding is set only after a non-empty load; a later empty load leaves it as it was.
        if (getAdapter() != null && getActivity() != null && !ListUtils.isEmpty(list)) {
            ViewGroup recyclerView = getRecyclerView();
            if(recyclerView!=null){
                recyclerView.setPadding(0, UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12), 0, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(ListRefreshEvent event) {
        // B_BagFragment posts this same code, so every registered, live page refreshes, not only
        // the visible one.
        if (!destroyed && "notify_refresh_pakage_list".equals(event.getCode())) {
            getListViewHolder().autoRefresh();
        }

    }
}
