/*
 * Does for a dialog fragment what BaseVpActivity does for an activity: it builds one page fragment
 * per tab with createFragment, puts them in a ViewPager through FragmentAdapter, and binds one or
 * two tab strips to that pager. The start tab index comes from the fragment arguments in
 * onBindArguments. The views are found in initView, which must run before setTabs. currentPos
 * follows the selected page, and both values are written to the saved state.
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

public abstract class BaseVpDialogFragment <F extends BaseCommonFragment> extends BasePresenterDialogFragment {

    protected STabLayout2 tabLayout;
    /**
     * Optional second tab strip, bound only if a subclass assigns it.
     */
    protected STabLayout2 secondTabLayout;
    protected ViewPager viewPager;
    protected int currentPos;
    protected int jumpTabIndex;
    protected List<F> fragments = new ArrayList<>();
    protected List<TabBean> tabs = new ArrayList<>();

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        // With no arguments, jumpTabIndex keeps its default of 0.
        if(getArguments()!=null){
            jumpTabIndex = getArguments().getInt("extra_bag_index",0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_vp_activity;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("mCurrentPos", currentPos);
        savedInstanceState.putInt("mJumpTabIndex", jumpTabIndex);
    }

    /**
     * Page i is the fragment made for tab i's id, and the caller's list is kept as tabs.
     */
    public void setTabs(List<TabBean> tabBeanList) {
        fragments = new ArrayList<>();
        tabs = new ArrayList<>();
        this.tabs = tabBeanList;
        for (int i = 0 ; i< tabBeanList.size() ;i++){
            F fragment = createFragment(tabs.get(i).getId());
            fragments.add(fragment);
        }
        setupViewPager(tabBeanList);
    }

    public void setupTabLayout(List<TabBean> tabBeanList) {
        tabLayout.setViewPager(viewPager);
        tabLayout.setShowCount(tabBeanList.size());
        tabLayout.notifyDataSetChanged();
        // Bound only when a subclass has set it, so dialogs with a single strip skip it.
        if (secondTabLayout != null) {
            secondTabLayout.setViewPager(viewPager);
            secondTabLayout.setShowCount(tabBeanList.size());
            secondTabLayout.notifyDataSetChanged();
        }
    }

    public void setupViewPager(List<TabBean> tabBeanList) {
        // Uses the child fragment manager because the pages are nested inside this dialog
        // fragment.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabBeanList);
        viewPager.setAdapter(adapter);
        // Each call adds another listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page before the hook runs, so onPageChanged and the saved
                // state see the new position.
                currentPos = position;
                viewPager.setCurrentItem(position, false);
                onPageChanged(currentPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setupTabLayout(tabBeanList);
    }


    @Override
    public void initView(View view) {
        // The views are looked up in the given root view rather than the host activity.
        tabLayout = view.findViewById(R.id.layout_tab_group);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = view.findViewById(R.id.vp_view);
    }
    /**
     * Receives the tab's id, not its list index.
     */
    public abstract F createFragment(int pos);

    public void onPageChanged(int pos) {
    }
}
