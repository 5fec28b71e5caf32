/*
 * Shows the bag screen as a view pager with two tabs, each holding a MyBagListFragment created for
 * its position. In check mode an extra notice is made visible. The tabs are added 1200 ms after
 * the view is set up. A tab change, or a login message of "login", posts a ListRefreshEvent with
 * code "notify_refresh_pakage_list" through EventProxy instead of reloading anything here.
 * loadData and initPresenter are empty.
 */
package com.ql.prizeclaw.user.bag;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseVpFragment;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.user.bag.view.MyBagListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyBagFragment extends BaseVpFragment<MyBagListFragment> implements OnTabChangeRefreshView, OnLoginRefreshView {


    /**
     * Stores the position under "extra_list_position"; this class never reads it back.
     */
    public static MyBagFragment newInstance(int position) {
        MyBagFragment fragment = new MyBagFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onTabChangeRefresh() {
        EventProxy.post(new ListRefreshEvent("notify_refresh_pakage_list"));
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The check-mode notice is only ever made visible here and is never hidden again.
        if (AppControlManager.isCheckMode()){
            findView(R.id.tv_tips_check_mode).setVisibility(View.VISIBLE);
        }
        // The destroyed check stops the delayed callback from building tabs if the fragment has
        // been destroyed within the 1200 ms delay.
        viewPager.postDelayed(() -> {
            if (!destroyed) {
                List<TabBean> tabBeans = new ArrayList<>();
                tabBeans.add(new TabBean(0, UIUtil.getString(getActivity(), R.string.app_tab_bag_tab1)));
                tabBeans.add(new TabBean(1, UIUtil.getString(getActivity(), R.string.app_tab_bag_tab2)));
                setTabs(tabBeans);
            }
        }, 1200);
    }

    @Override
    public void onLoginRefresh(String msg) {
        // Any message other than "login" is ignored, so only a login triggers a list refresh.
        if ("login".equals(msg)) {
            EventProxy.post(new ListRefreshEvent("notify_refresh_pakage_list"));
        }
    }

    @Override
    public MyBagListFragment createFragment(int position) {
        // Each pager page gets a new list fragment built from its page position.
        return MyBagListFragment.newInstance(position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.app_mian_vp_fragment;
    }

}
