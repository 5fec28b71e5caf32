/*
 * Uses the B_BagFragment behaviour with its own layout and a back icon that finishes the host
 * activity. Child list pages come from createFragment, which returns C_BagListFragment instances.
 */
package com.ql.prizeclaw.c.home.bag.view;

import android.os.Bundle;

import com.ql.prizeclaw.b.bag.view.B_BagFragment;
import com.ql.prizeclaw.c.R;

public class C_BagFragment extends B_BagFragment{

    /**
     * Stores listPosition under "extra_list_position", the same key C_BagListFragment reads.
     */
    public static C_BagFragment newInstance(int listPosition) {
        C_BagFragment fragment = new C_BagFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", listPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mc_fragment_bag;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Finishes the whole host activity, not just this fragment.
        findView(R.id.iv_back).setOnClickListener(view -> getActivity().finish());
    }

    @Override
    public C_BagListFragment createFragment(int listPosition) {
        return C_BagListFragment.newInstance(listPosition);
    }
}
