/*
 * Store pager fragment that keeps the base store behaviour but uses its own layout, hides the tab
 * dot, and creates one D_StoreListFragment per page position.
 */
package com.ql.prizeclaw.d.store.view;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.b.store.view.B_StoreFragment;
import com.ql.prizeclaw.d.R;

public class D_StoreFragment extends B_StoreFragment {

    public static D_StoreFragment newInstance(int position) {
        D_StoreFragment fragment = new D_StoreFragment();
        Bundle bundle = new Bundle();
        // The page position is stored under "extra_list_position" in the fragment arguments, so it
        // survives when the fragment is recreated.
        bundle.putInt("extra_list_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // The base setup runs first so that tabLayout is ready before its dot is turned off.
        super.initView(view);
        tabLayout.setShowDot(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_store_vp_fragment;
    }

    @Override
    public D_StoreListFragment createFragment(int pos) {
        return D_StoreListFragment.newInstance(pos);
    }


}
