/*
 * Holds the bag screen's pager, whose two tabs are filled after a 1200 ms delay and whose pages
 * are B_BagListFragment instances built from their position. A tab change and a login (code
 * "login") both post a ListRefreshEvent with the package-list code, which each list page listens
 * for and answers by refreshing. A note view is shown when AppControlManager reports check mode.
 */
package com.ql.prizeclaw.b.bag.view;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BaseVpFragment;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public class B_BagFragment extends BaseVpFragment implements OnTabChangeRefreshView,
        OnLoginRefreshView {
    public static B_BagFragment newInstance(int position) {
        B_BagFragment bagFragment = new B_BagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_list_position", position);
        bagFragment.setArguments(bundle);
        return bagFragment;
    }

    @Override
    public void onTabChangeRefresh() {
        EventProxy.post(new ListRefreshEvent("notify_refresh_pakage_list"));
    }

    @Override
    public void onLoginRefresh(String code) {
        // Other login codes post nothing.
        if ("login".equals(code)) {
            EventProxy.post(new ListRefreshEvent("notify_refresh_pakage_list"));
        }
    }
    @Override
    public void initView(View view) {
        super.initView(view);
        if(AppControlManager.isCheckMode()){
            findView(R.id.tv_tips_check_mode).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_my_bag_vp_fragment;
    }

    @Override
    protected void loadData() {
        // The delay runs on the pager's queue; the destroyed check keeps a torn-down fragment from
        // setting tabs or calling getActivity.
        viewPager.postDelayed(() -> {
            if (!destroyed) {
                List<TabBean> tabs = new ArrayList<>();
                // Tab ids 0 and 1 are the positions later passed to createFragment.
                tabs.add(new TabBean(0, UIUtil.getString(getActivity(), R.string.mb_tab_bag_tab1)));
                tabs.add(new TabBean(1, UIUtil.getString(getActivity(), R.string.mb_tab_bag_tab2)));
                setTabs(tabs);
            }
        }, 1200);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public B_BagListFragment createFragment(int position) {
        // The position becomes the page's listPosition, which picks its query, status mapping and
        // order id.
        return  B_BagListFragment.newInstance(position);
    }
}
