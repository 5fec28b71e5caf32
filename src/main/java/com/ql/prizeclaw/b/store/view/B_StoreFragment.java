/*
 * Hosts the store's category tabs and the user's score header in a pager. loadData asks one
 * presenter for the store groups, which come back through showStoreGroups as tabs, and another for
 * user info, shown in the score text. Each tab page is a B_StoreListFragment created with its
 * position. A tab change or a login both post the store-list refresh event that the list pages
 * listen for, and an account-info event reloads the score.
 */
package com.ql.prizeclaw.b.store.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.BaseVpFragment;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.model.entiy.StoreListGroup;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.StoreGroupPresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IStoreView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc : 商城
 */
public class B_StoreFragment extends BaseVpFragment implements IStoreView , OnLoginRefreshView, IUserInfoView, OnTabChangeRefreshView, View.OnClickListener{

    private TextView scoreText;
    private StoreGroupPresenter storeGroupPresenter;
    private UserInfoPresenter userInfoPresenter;

    public static B_StoreFragment newInstance(int position) {
        B_StoreFragment fragment = new B_StoreFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onTabChangeRefresh() {
        EventProxy.post(new ListRefreshEvent("notify_refresh_store_list"));
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Needed so onAccountInfoChanged receives events.
        setEventBusEnabled(true);
    }

    @Override
    public void onLoginRefresh(String state) {
        // Only the login state triggers a reload; any other state is ignored.
        if("login".equals(state)) {
            EventProxy.post(new ListRefreshEvent("notify_refresh_store_list"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_store_vp_fragment;
    }

    @Override
    public void initPresenter() {
        // loadData uses both presenters, so they must be created here first.
        storeGroupPresenter = new StoreGroupPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
    }

    @Override
    protected void loadData() {
        storeGroupPresenter.loadStoreGoods();
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasePresenter groupPresenter = this.storeGroupPresenter;
        if(groupPresenter != null) {
            groupPresenter.destroy();
            storeGroupPresenter = null;
        }
        UserInfoPresenter infoPresenter = this.userInfoPresenter;
        if(infoPresenter != null) {
            infoPresenter.destroy();
            userInfoPresenter = null;
        }
    }

    @Override
    public void showStoreGroups(List<StoreListGroup> storeListGroups) {
        List<TabBean> tabs = new ArrayList<>();
        if(!ListUtils.isEmpty(storeListGroups)){
            for(int i = 0; i < storeListGroups.size(); i++){
                StoreListGroup group = storeListGroups.get(i);
                if(AppControlManager.isCheckMode()) {
                    if(group.getName().contains("虚拟") || group.getName().contains("数码")) {
                        continue;
                    }
                }
                tabs.add(new TabBean(group.getClassify(), group.getName()));
            }
        }
        setTabs(tabs);
    }

    @Override
    public B_StoreListFragment createFragment(int positon) {
        return B_StoreListFragment.newInstance(positon);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        findView(R.id.layout_score).setVisibility(View.VISIBLE);
        scoreText = (TextView) findView(R.id.tv_myscore);
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // Caps the display: scores below 999999 show as they are, so 1234 shows as 1234. Scores of
        // 999999 and above, such as 1500000, show as 999999+.
        scoreText.setText(userInfo.getNow_score()<999999?String.valueOf(userInfo.getNow_score()):"999999+");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent event){
        // Only the local-reload code reloads the score; the presenter field is null after
        // onDestroy, hence the check.
        if("user_info_refresh_load_local".equals(event.getCode())) {
            UserInfoPresenter presenter = this.userInfoPresenter;
            if (presenter != null) {
                presenter.loadUserInfo();
            }
        }
    }
}
