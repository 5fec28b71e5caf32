/*
 * Hosts a tabbed ViewPager inside a fragment, with one tab strip bound to the pager. initView
 * reads the start tab index from the arguments and finds the views. setTabs then builds one child
 * page per tab with createFragment and sets up the pager and strip. currentPos follows the
 * selected page. It is saved along with jumpTabIndex in onSaveInstanceState and read back in
 * onViewStateRestored.
 */
package com.ql.prizeclaw.commen.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.widget.STabLayout2;
import com.ql.prizeclaw.mvp.model.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVpFragment<F extends BaseCommonFragment> extends BaseCommonFragment {

    protected STabLayout2 tabLayout;
    protected ViewPager viewPager;
    protected int currentPos;
    protected int jumpTabIndex;
    protected List<F> fragments = new ArrayList<>();
    protected List<TabBean> tabs = new ArrayList<>();

    /**
     * Receives the tab's id, not its list index.
     */
    public abstract F createFragment(int pos);

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing, which means the first tab.
            jumpTabIndex = getArguments().getInt("extra_bag_index");
        }
        // These views must be found before setTabs, because setupViewPager uses both.
        tabLayout = findView(R.id.layout_tab_group);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = findView(R.id.vp_view);
    }

    public void onPageChanged(int pos) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_vp_fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("mJumpTabIndex", jumpTabIndex);
        savedInstanceState.putInt("mCurrentPos", currentPos);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // On a first start there is no saved bundle, so the values from the arguments are kept.
        if (bundle != null) {
            currentPos = bundle.getInt("mCurrentPos", 0);
            jumpTabIndex = bundle.getInt("mJumpTabIndex", 0);
        }
    }

    /**
     * Fragments are built in tab order, so pager position i shows tab i, and the caller's list is
     * kept as tabs.
     */
    protected void setTabs(List<TabBean> tabBeanList) {
        fragments = new ArrayList<>();
        tabs = new ArrayList<>();
        this.tabs = tabBeanList;
        for (int i = 0 ; i< tabBeanList.size() ;i++){
            F fragment = createFragment(tabs.get(i).getId());
            fragments.add(fragment);
        }
        setupViewPager(tabBeanList);
    }

    protected void setupViewPager(List<TabBean> tabBeanList) {
        // The child fragment manager owns the pages, since they are nested inside this fragment.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabBeanList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the position that will be saved before the subclass hook runs.
                currentPos = position;
                viewPager.setCurrentItem(position, false);
                onPageChanged(currentPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binding the strip last means it reads an adapter that is already filled, and it shows
        // one tab per list entry.
        tabLayout.setViewPager(viewPager);
        tabLayout.setShowCount(tabBeanList.size());
        tabLayout.notifyDataSetChanged();
    }
}
