/*
 * Shows one store category's products in a two-column grid and opens the product detail page when
 * an item is tapped. tryLazyLoad creates its presenter with the list position from the arguments;
 * the presenter drives the list view holder, which also serves as the refresh view. Loaded data
 * passes through convertData, which in check mode keeps only cheaper items. A store-list refresh
 * event makes the page refresh itself.
 */
package com.ql.prizeclaw.b.store.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.store.B_StoreProductListAdapter;
import com.ql.prizeclaw.b.store.detail.view.B_ProductDetailActivity;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;
import com.ql.prizeclaw.mvp.presenter.StoreProductListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城-分组商品列表
 */
public class B_StoreListFragment extends BasePresenterListFragment<StoreInfoBean> {

    /**
     * Page index from the arguments, passed to the product presenter; it is 0 when no arguments
     * are set.
     */
    private int listPosition;

    public static B_StoreListFragment newInstance(int position) {
        B_StoreListFragment fragment = new B_StoreListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Grid setup applies only if the list holder already exists at this point: two spans, 12dp
        // gaps both ways, and item child clicks enabled.
        if(getListViewHolder() != null) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setItemChildClickEnabled(true);
        }
        // Lets onListRefresh receive ListRefreshEvent.
        setEventBusEnabled(true);
        listPosition = getArguments() != null?getArguments().getInt("extra_list_position", 0):0;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the detail page using the item's pid; a null item does nothing.
        StoreInfoBean storeInfoBean = (StoreInfoBean) getAdapter().getItem(position);
        if(storeInfoBean != null) {
            B_ProductDetailActivity.start(getActivity(), storeInfoBean.getPid());
        }
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // The list holder acts as both the presenter's view and the refresh view.
        return new StoreProductListPresenter(getListViewHolder(), listPosition);
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public List<StoreInfoBean> convertData(List<StoreInfoBean> data) {
        // In check mode, null items and items costing 4000 or more are dropped, so cost 3999 stays
        // and 4000 goes. Outside check mode, and for null or empty data, the base conversion is
        // used.
        if(AppControlManager.isCheckMode() && !ListUtils.isEmpty(data)) {
            List<StoreInfoBean> newData = new ArrayList<>();
            for(int i = 0; i < data.size(); i++) {
                StoreInfoBean infoBean = data.get(i);
                if(infoBean != null) {
                    if(infoBean.getCost_score() < 4000) {
                        newData.add(infoBean);
                    }
                }
            }
            return newData;
        } else {
            return super.convertData(data);
        }
    }

    @Override
    public void onListLoaded(List<StoreInfoBean> result) {
        // Adds 12dp of top padding once a non-empty result arrives while an adapter and an
        // activity are present.
        if(getAdapter() != null && getActivity() != null) {
            if (!ListUtils.isEmpty(result)) {
                ViewGroup rv = getRecyclerView();
                if (rv != null) {
                    rv.setPadding(0, UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12), 0, 0);
                }
            }
        }
    }

    @Override
    public B_StoreProductListAdapter createAdapter(){
        return new B_StoreProductListAdapter(R.layout.mb_item_store_product_vertical,null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(ListRefreshEvent event){
        // A destroyed page skips the refresh. Otherwise every live page reacts to the store-list
        // code, whichever tab is visible.
        if(destroyed){
            return;
        }
        if("notify_refresh_store_list".equals(event.getCode())) {
            getListViewHolder().autoRefresh();
        }
    }
}
