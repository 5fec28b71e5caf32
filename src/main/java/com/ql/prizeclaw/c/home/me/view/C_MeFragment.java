/*
 * User center tab: shows the user's avatar, nickname, id and balance, and a menu list whose
 * entries open other screens. The UserInfoPresenter is created in tryLazyLoad and reports back
 * through showUserInfo. It is refreshed when the tab is selected and reloaded when an account info
 * event arrives, then destroyed in onDestroy. Menu entries carry ids 1 to 5. C_MyUserItemAdapter
 * switches on these ids to pick icons, and onMenuItemClick switches on the same ids to pick the
 * destination.
 */
package com.ql.prizeclaw.c.home.me.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.game.activity.B_GameRecordActivity;
import com.ql.prizeclaw.b.invite.view.B_InviteBindActivity;
import com.ql.prizeclaw.b.recharge.view.B_RechargeDialogActivity;
import com.ql.prizeclaw.b.setting.view.B_SettingCenterActivity;
import com.ql.prizeclaw.b.welfare.view.B_WelfareCodeActivity;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.c.home.bag.view.C_BagActivity;
import com.ql.prizeclaw.c.home.me.C_MyUserItemAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.ChannelManager;
import com.ql.prizeclaw.mvp.model.bean.MyUserItemBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class C_MeFragment extends BasePresenterCommonFragment implements IUserInfoView, OnLoginRefreshView, OnTabChangeRefreshView, View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView uidView;
    private TextView balanceView;
    protected RecyclerView recyclerView;


    /**
     * Null until tryLazyLoad runs and again after onDestroy, so every use is null-checked.
     */
    private UserInfoPresenter userInfoPresenter;

    /**
     * Declared as a raw BaseQuickAdapter, so getItem returns Object and onMenuItemClick must cast
     * to MyUserItemBean.
     */
    protected BaseQuickAdapter adapter;

    private void initRecyclerView() {

        // The third constructor argument is the id that both the adapter and onMenuItemClick
        // switch on. List order and ids line up, so position 0 holds id 1 and position 4 holds id
        // 5.
        List<MyUserItemBean> items = new ArrayList<>();

        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_record_title), "", 1));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_welfare_title), "", 2));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_invite_title), "", 3));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_tab_bag), "", 4));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_setting_title), "", 5));
        recyclerView = (RecyclerView) findView(R.id.recycler_view2);

        recyclerView.setNestedScrollingEnabled(false);

        adapter = new C_MyUserItemAdapter(R.layout.mc_item_myuser, items);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.removeAllFooterView();
        // Row clicks and child-view clicks go to the same handler. Any exception thrown while
        // opening a screen is printed rather than crashing the fragment.
        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
            try {
                onMenuItemClick(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        adapter.setOnItemChildClickListener((itemAdapter, view, position) -> {
            try {
                onMenuItemClick(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }


    public static C_MeFragment newInstance() {
        C_MeFragment view = new C_MeFragment();
        return view;
    }


    /**
     * 刷新用户信息
     */
    @Override
    public void onTabChangeRefresh() {
        // Does nothing if the tab is selected before lazy loading has created the presenter.
        if (userInfoPresenter != null)
            userInfoPresenter.requestUserInfo();
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Registers this fragment with the event bus so that onAccountInfoChanged receives events.
        setEventBusEnabled(true);
    }

    /**
     * 初始化各种监听事件
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // Tapping the profile header opens the settings screen.
        findView(R.id.layout_user_info).setOnClickListener(this);
    }

    /**
     * fragent 显示用户信息的layoutid
     *
     * @return
     */
    @Override
    public int getLayoutId() {
        return R.layout.mc_fragment_user_center;
    }


    /**
     * 创建页面的Presenter
     *
     * @return
     */
    @Override
    public IBasePresenter tryLazyLoad() {
        // Stores the presenter in userInfoPresenter as well as returning it, so the refresh, event
        // and destroy paths can reach it.
        return userInfoPresenter = new UserInfoPresenter(this);
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The settings button and the profile header both open settings. The balance row opens
        // recharge, but only when its listener was set in initView.
        if (v.getId() == R.id.btn_settting) {
            B_SettingCenterActivity.start(getActivity());
        } else if (v.getId() == R.id.layout_user_info) {
            B_SettingCenterActivity.start(getActivity());
        } else if (v.getId() == R.id.layout_balance_info) {
            B_RechargeDialogActivity.start(getActivity());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and clears the field so that later refresh or event calls skip
        // it.
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }

    }

    private void onMenuItemClick(View view, int position) {
        // A null item is ignored. For example, position 3 holds id 4, which opens the bag screen.
        if (adapter != null && adapter.getItem(position) != null) {
            MyUserItemBean bean = (MyUserItemBean) adapter.getItem(position);
            if (bean == null) return;
            switch (bean.getId()) {
                case 1:
                    B_GameRecordActivity.launch(getActivity(), 1);
                    break;
                case 2:
                    B_WelfareCodeActivity.start(getActivity());
                    break;
                case 3:
                    B_InviteBindActivity.start(getActivity());
                    break;
                case 4:
                    C_BagActivity.start(getActivity());
                    break;
                case 5:
                    B_SettingCenterActivity.start(getActivity());
                    break;
            }
        }
    }

    /**
     * 初始化fragenet
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nicknameView = (TextView) findView(R.id.tv_nickName);
        uidView = (TextView) findView(R.id.tv_uid);
        balanceView = (TextView) findView(R.id.tv_balance);
        initRecyclerView();
        // When ChannelManager.isEnabled() is true, the arrow is hidden and the balance row gets no
        // click listener, so tapping it does nothing. Otherwise the arrow is shown and a tap opens
        // recharge through onClick.
        if (ChannelManager.isEnabled()) {
            findView(R.id.iv_balance_info_arrow).setVisibility(View.GONE);
        } else {
            findView(R.id.iv_balance_info_arrow).setVisibility(View.VISIBLE);
            findView(R.id.layout_balance_info).setOnClickListener(this);
        }
    }

    /**
     * 显示昵称、ID、游戏币、积分和头像。
     *
     * @param userInfo_
     */
    @Override
    public void showUserInfo(UserInfo_ userInfo_) {
        nicknameView.setText(userInfo_.getNickname());
        // The id line uses getScode, and the balance line formats both gold and score into one
        // string.
        uidView.setText(UIUtil.formatString(getActivity(), R.string.mb_person_center_id, userInfo_.getScode()));
        balanceView.setText(UIUtil.formatString(getActivity(), R.string.mb_user_gold_score, userInfo_.getNow_gold(), userInfo_.getNow_score()));
        ImageUtil.loadFragmentImage(this, userInfo_.getAvatar(), avatarView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent event) {
        // Reacts only to this event code. It calls loadUserInfo, whereas onTabChangeRefresh calls
        // requestUserInfo.
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }

        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onLoginRefresh(String reason) {

    }
}
