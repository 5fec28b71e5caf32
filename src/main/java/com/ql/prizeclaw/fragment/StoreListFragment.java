/*
 * Shows one page of store products as a two-column grid with 12dp spacing, loaded by a
 * StoreProductListPresenter built from the page's position argument. In check mode convertData
 * drops any product costing 4000 or more. Each page listens for the store-list refresh event, so
 * one posted event refreshes every page that has not been destroyed. Tapping a product opens its
 * detail screen.
 */
package com.ql.prizeclaw.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;
import com.ql.prizeclaw.mvp.presenter.StoreProductListPresenter;
import com.ql.prizeclaw.store.StoreProductListAdapter;
import com.ql.prizeclaw.store.detail.view.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreListFragment extends BasePresenterListFragment<StoreInfoBean> {

    public static StoreListFragment newInstance(int position) {
        StoreListFragment fragment = new StoreListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Spacing, span count and layout type are applied only when the list holder already
        // exists.
        if (getListViewHolder() != null) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setLayoutType(2);
        }

        setEventBusEnabled(true);
        // The position falls back to 0 when no arguments were set; tryLazyLoad passes it to the
        // presenter.
        position = (getArguments() != null) ? getArguments().getInt("extra_list_position", 0) : 0;
    }

    private int position;
    private int productId;

    @Override
    public void onItemClick(View view, int position) {
        StoreInfoBean bean = (StoreInfoBean) getAdapter().getItem(position);
        if (bean != null) {
            // The tapped product's id is kept in a field and passed to the detail screen.
            productId = bean.getPid();
            ProductDetailActivity.start(getActivity(), productId);
        }
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        return new StoreProductListPresenter(getListViewHolder(), position);
    }

    @Override
    public List<StoreInfoBean> convertData(List<StoreInfoBean> data) {
        // Example: costs 3999 and 4000 keep only the 3999 item; null entries are dropped as well.
        // An empty list or normal mode goes to the default conversion.
        if (AppControlManager.isCheckMode() && !ListUtils.isEmpty(data)) {
            //审核状态，过滤4000+的商品
            List<StoreInfoBean> beans = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                StoreInfoBean bean = data.get(i);
                if (bean != null && bean.getCost_score() < 4000) {
                    beans.add(bean);
                }
            }
            return beans;

        } else {
            return super.convertData(data);
        }
    }

    @Override
    public void onListLoaded(List<StoreInfoBean> list) {
        if (getAdapter() != null && getActivity() != null) {
            // Top padding is added only for a non-empty result; an empty result leaves any earlier
            // padding in place.
            if (!ListUtils.isEmpty(list)) {
                ViewGroup vp = getRecyclerView();
                if (vp != null) {
                    vp.setPadding(0, UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12), 0, 0);
                }
            }

        }
    }

    @Override
    public StoreProductListAdapter createAdapter() {
        return new StoreProductListAdapter(R.layout.act_item_store_product_vertical, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(ListRefreshEvent refreshEvent) {
        // The destroyed flag stops a page that is already torn down from refreshing.
        if (!destroyed && "notify_refresh_store_list".equals(refreshEvent.getCode())) {
            getListViewHolder().autoRefresh();
        }
    }
}
