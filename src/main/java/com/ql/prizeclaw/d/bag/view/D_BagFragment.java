/*
 * Provides the bag screen's tabbed pager on top of the base bag fragment. After base setup it
 * waits 1200 ms and then gives the pager a single tab labelled from mb_tab_bag_tab1. Each tab page
 * is a D_BagListFragment built by createFragment with that tab's position. The back icon finishes
 * the host activity.
 */
package com.ql.prizeclaw.d.bag.view;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.b.bag.view.B_BagFragment;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.mvp.model.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public class D_BagFragment extends B_BagFragment{
    public static D_BagFragment newInstance(int rank_type) {
        D_BagFragment fragment = new D_BagFragment();
        Bundle args = new Bundle();
        // The position is stored under extra_list_position, the same key that D_BagListFragment
        // reads back.
        args.putInt("extra_list_position", rank_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // The delay runs on the pager's message queue, so the fragment may be torn down before it
        // fires. The destroyed check stops setTabs from running on a dead fragment.
        viewPager.postDelayed(() -> {
            if (destroyed) {
                return;
            }
            List<TabBean> tabBeanList = new ArrayList<>();
            tabBeanList.add(new TabBean(0, UIUtil.getString(getActivity(), R.string.mb_tab_bag_tab1)));
            setTabs(tabBeanList);
        }, 1200);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.iv_back).setOnClickListener(v -> {
            // getActivity() is only non-null while the fragment is attached.
            getActivity().finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_my_bag_vp_fragment;
    }

    @Override
    public D_BagListFragment createFragment(int position) {
        return D_BagListFragment.newInstance(position);
    }
}
