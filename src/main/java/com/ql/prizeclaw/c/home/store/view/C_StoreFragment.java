/*
 * Builds the store page on B_StoreFragment's logic, supplying only its layout and a plain list
 * fragment for each position.
 */
package com.ql.prizeclaw.c.home.store.view;

import android.os.Bundle;

import com.ql.prizeclaw.b.store.view.B_StoreFragment;
import com.ql.prizeclaw.b.store.view.B_StoreListFragment;
import com.ql.prizeclaw.c.R;

/**
 * 商城：分组和积分显示都来自 B_StoreFragment，这里只换布局
 */
public class C_StoreFragment extends B_StoreFragment {

    public static C_StoreFragment newInstance(int position) {
        C_StoreFragment fragment = new C_StoreFragment();
        Bundle args = new Bundle();
        // The position rides in the arguments under this literal key, so whatever reads it must
        // use the same string.
        args.putInt("extra_list_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mc_store_vp_fragment;
    }

    @Override
    public B_StoreListFragment createFragment(int position) {
        // Each page gets an unmodified B_StoreListFragment for its position.
        return B_StoreListFragment.newInstance(position);
    }
}
