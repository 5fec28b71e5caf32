/*
 * One page of the store list. It swaps in a vertical product-row adapter and sends a tapped
 * product to D_ProductDetailActivity, passing that product's pid.
 */
package com.ql.prizeclaw.d.store.view;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.b.store.B_StoreProductListAdapter;
import com.ql.prizeclaw.b.store.view.B_StoreListFragment;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.store.detail.D_ProductDetailActivity;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;

public class D_StoreListFragment extends B_StoreListFragment {

    public static D_StoreListFragment newInstance(int position) {
        D_StoreListFragment fragment = new D_StoreListFragment();
        Bundle bundle = new Bundle();
        // This is the same argument key that D_StoreFragment uses for its position.
        bundle.putInt("extra_list_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // BaseQuickAdapter returns null for a position outside its data, and the cast assumes the
        // list holds StoreInfoBean items.
        StoreInfoBean storeInfoBean = (StoreInfoBean) getAdapter().getItem(position);
        // If the tap has no item behind it, nothing opens.
        if (storeInfoBean != null)
            D_ProductDetailActivity.start(getActivity(), storeInfoBean.getPid());
    }

    @Override
    public B_StoreProductListAdapter createAdapter() {
        // The adapter starts empty and is filled with products later.
        return new B_StoreProductListAdapter(R.layout.md_item_store_product_vertical, null);
    }
}
