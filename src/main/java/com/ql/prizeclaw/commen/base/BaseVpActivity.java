/*
 * Hosts a tabbed ViewPager in an activity. A subclass calls setTabs with the tab list, which
 * builds one page fragment per tab through createFragment and then sets up the pager and tab
 * strips. The pager and tab layout are found in initView, so setTabs must come after it. A page
 * change listener records currentPos and calls the onPageChanged hook. The start tab index read
 * from the intent and the current position are written to the saved state.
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

public abstract class BaseVpActivity<F extends BaseCommonFragment> extends BasePresenterCommonActivity {

    protected STabLayout2 tabLayout;
    /**
     * Optional second tab strip. It is bound to the same pager only if a subclass assigns it.
     */
    protected STabLayout2 secondTabLayout;
    protected ViewPager viewPager;
    protected int currentPos;
    protected int jumpTabIndex;
    protected List<F> fragments = new ArrayList<>();
    protected List<TabBean> tabs = new ArrayList<>();

    /**
     * Receives the tab's id, not its list index.
     */
    public abstract F createFragment(int pos);

    /**
     * Fragments are built in tab order, so position i in the pager shows the fragment for
     * tabBeanList.get(i). The given list is kept as tabs, not copied.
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


    @Override
    public void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        // A missing extra leaves jumpTabIndex at 0, the first tab.
        jumpTabIndex = getIntent().getIntExtra("extra_bag_index", 0);
    }

    public void setupTabLayout(List<TabBean> tabBeanList) {
        // Every strip shows all the tabs, because the show count is set to the list size.
        tabLayout.setViewPager(viewPager);
        tabLayout.setShowCount(tabBeanList.size());
        tabLayout.notifyDataSetChanged();
        if (secondTabLayout != null) {
            secondTabLayout.setViewPager(viewPager);
            secondTabLayout.setShowCount(tabBeanList.size());
            secondTabLayout.notifyDataSetChanged();
        }
    }

    public void setupViewPager(List<TabBean> tabBeanList) {
        // The support fragment manager owns the pages, since they belong directly to this
        // activity.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tabBeanList);
        viewPager.setAdapter(adapter);
        // A new listener is added on each call, so calling setTabs again adds another one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                // Scrolls to the selected page without animation before the hook runs.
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
        tabLayout = findViewById(R.id.layout_tab_group);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.vp_view);
    }

    /**
     * Hook for subclasses. It receives the newly selected position and does nothing by default.
     */
    public void onPageChanged(int pos){}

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
}
