/*
 * Adapts a list of fragments and their tab beans to a ViewPager. The position index is used for
 * both lists, so fragments and tabs must have the same order and size.
 */
package com.ql.prizeclaw.commen.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ql.prizeclaw.mvp.model.bean.TabBean;

import java.util.List;

public class FragmentAdapter<F extends BaseCommonFragment> extends FragmentPagerAdapter {

    private List<F> fragments;
    private List<TabBean> tabs;

    /**
     * Leaves tabs null, so getPageTitle can only be used with the three-argument constructor.
     */
    public FragmentAdapter(FragmentManager fm,List<F> fragments) {
        super(fm);
        // Keeps the caller's list itself, so later changes to it are seen by getItem and getCount.
        this.fragments = fragments;
    }

    public FragmentAdapter(FragmentManager fm,List<F> fragments,List<TabBean> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from fragments. A tabs list that is shorter would fail in
        // getPageTitle.
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getText();
    }


}
