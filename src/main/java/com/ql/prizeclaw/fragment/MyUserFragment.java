/*
 * Runs the personal center screen: profile and balances, a two-column grid of six menu entries, a
 * VIP entry and an unread-message dot. tryLazyLoad creates three presenters for user info, config
 * and messages, and their results come back through showUserInfo, showConfigInfo and
 * showLastMessages. loadData requests only config. A tab change refreshes all three, EventBus
 * events reload user info or config from local data, and onDestroy destroys each presenter and
 * drops it. Every menu entry, button and layout click opens another activity.
 */
package com.ql.prizeclaw.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.UpdateConfigEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.RecyclerViewSpaceItemDecoration;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.kgold.KryptonGoldBalanceRecordActivity;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.me.GameRecordActivity;
import com.ql.prizeclaw.me.ServiceServerActivity;
import com.ql.prizeclaw.me.SettingCenterActivity;
import com.ql.prizeclaw.me.VpBalanceRecordActivity;
import com.ql.prizeclaw.me.adapter.MyUserGridAdapter;
import com.ql.prizeclaw.me.invite.view.InviteBindActivity;
import com.ql.prizeclaw.me.invite.view.InviteShareActivity;
import com.ql.prizeclaw.me.message.view.MessageActivity;
import com.ql.prizeclaw.me.welfare.view.WelfareCodeActivity;
import com.ql.prizeclaw.mvp.model.bean.MyUserItemBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.ConfigInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.MessageCheckPresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;
import com.ql.prizeclaw.mvp.view.ILastMessageView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.webmodule.web.KryptonGoldVipWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyUserFragment extends BasePresenterCommonFragment implements IUserInfoView, OnLoginRefreshView, OnTabChangeRefreshView, IConfigInfoView, ILastMessageView {

    private TextView nicknameView;
    private TextView uidView;
    private TextView goldView;
    private TextView scoreView;
    private TextView diamondView;
    private TextView cashView;
    /**
     * Shown or hidden together with diamondLayout by showConfigInfo, depending on SVIP status.
     */
    private View diamondLayout;
    private View cashLayout;
    private ImageView avatarView;
    private View messageDot;
    private View vipLayout;
    /**
     * The presenters are non-null only between tryLazyLoad and onDestroy, which is why callers
     * check them for null.
     */
    private UserInfoPresenter userInfoPresenter;
    private ConfigInfoPresenter configPresenter;
    private MessageCheckPresenter messageCheckPresenter;
    protected RecyclerView recyclerView;
    protected MyUserGridAdapter menuAdapter;

    /**
     * Builds six entries, each with a title, a description and an id from 1 to 6 that
     * onMenuItemClick switches on, so the grid order and the actions are tied only by id. Nested
     * scrolling is off so the grid scrolls with the page. The 2-column grid uses 12dp spacing.
     */
    private void initMenuItems() {
        List<MyUserItemBean> items = new ArrayList<>();
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.app_user_item_record_title),
                UIUtil.getString(getActivity(), R.string.app_user_item_record_des),
                1));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.app_user_item_share_title),
                UIUtil.getString(getActivity(), R.string.app_user_item_share_des),
                2));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.app_user_item_welfare_title),
                UIUtil.getString(getActivity(), R.string.app_user_item_welfare_des),
                3));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.app_user_item_service_title),
                UIUtil.getString(getActivity(), R.string.app_user_item_service_des),
                4));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.app_user_item_invite_title),
                UIUtil.getString(getActivity(), R.string.app_user_item_invite_des),
                5));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.app_user_item_red_package_title),
                UIUtil.getString(getActivity(), R.string.app_user_item_red_package_des),
                6));
        recyclerView = findView(R.id.recycler_view2);
        recyclerView.setNestedScrollingEnabled(false);
        menuAdapter = new MyUserGridAdapter(R.layout.app_item_myuser, items);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerViewSpaceItemDecoration.Builder(getContext())
                .marginHorizontal(UIUtil.getDimen(getActivity(), R.dimen.dp_12))
                .marginVertical(UIUtil.getDimen(getActivity(), R.dimen.dp_12))
                .ignoreTypes(new int[]{}).create());
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.removeAllFooterView();
        // Item clicks and child clicks both go to onMenuItemClick; exceptions there are printed
        // and dropped.
        menuAdapter.setOnItemClickListener((adapter, v, position) -> {
            try {
                onMenuItemClick(v, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        menuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try {
                onMenuItemClick(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static MyUserFragment newInstance() {
        return new MyUserFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_center;
    }

    @Override
    public void onTabChangeRefresh() {
        if (configPresenter != null) {
            configPresenter.refreshConfigInfo();
        }
        if (messageCheckPresenter != null) {
            messageCheckPresenter.loadMessages();
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Turns on EventBus delivery for the two @Subscribe handlers.
        setEventBusEnabled(true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The settings button and the user info block both open the settings screen.
        findView(R.id.btn_settting).setOnClickListener(view -> {
            SettingCenterActivity.start(getActivity());
        });
        findView(R.id.layout_userinfo).setOnClickListener(v -> {
            SettingCenterActivity.start(getActivity());
        });
        findView(R.id.layout_gold_record).setOnClickListener(view -> {
            VpBalanceRecordActivity.start(getActivity());
        });

        findView(R.id.layout_enter_vip).setOnClickListener(view -> {
            KryptonGoldVipWebActivity.start(getActivity(), ProtocolConfig.kryptonGoldVipUrl());
        });

        findView(R.id.btn_message).setOnClickListener(view -> {
            MessageActivity.start(getActivity());
            // The dot is hidden as soon as messages are opened; a later showLastMessages may show
            // it again.
            messageDot.setVisibility(View.INVISIBLE);
        });

    }

    @Override
    protected void loadData() {
        // Only config is requested here; user info and messages are refreshed by
        // onTabChangeRefresh and the event handlers.
        configPresenter.loadConfigInfo();
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Only userInfoPresenter goes to the base class; the other two live in fields and are
        // destroyed in onDestroy.
        userInfoPresenter = new UserInfoPresenter(this);
        configPresenter = new ConfigInfoPresenter(this);
        messageCheckPresenter = new MessageCheckPresenter(this);
        return userInfoPresenter;
    }

    @Override
    public void onDestroy() {
        // Each presenter is destroyed and set to null, so later tab refreshes and events skip it
        // through their null checks.
        super.onDestroy();
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        if (configPresenter != null) {
            configPresenter.destroy();
            configPresenter = null;
        }
        if (messageCheckPresenter != null) {
            messageCheckPresenter.destroy();
            messageCheckPresenter = null;
        }
    }

    @Override
    public void showLastMessages(List<MessageInfoBean> datas) {
        if (!ListUtils.isEmpty(datas)) {
            int lastId = PreferencesUtils.getPreferences("other_info_file").getInt("app_last_message_id", -1);
            MessageInfoBean lastMessage = datas.get(0);
            if (lastId != -1 && lastId == lastMessage.getMid()) {
                messageDot.setVisibility(View.INVISIBLE);
            } else {
                messageDot.setVisibility(View.VISIBLE);
            }
        } else {
            messageDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoginRefresh(String message) {

    }

    private void onMenuItemClick(View view, int position) {
        // Positions without an item are ignored.
        if (menuAdapter == null || menuAdapter.getItem(position) == null) {
            return;
        }
        MyUserItemBean itemBean = menuAdapter.getItem(position);
        if (itemBean == null) {
            return;
        }
        // Ids map to screens: 1 game records, 2 invite share, 3 welfare code, 4 service, 5 invite
        // bind, 6 KryptonGold balance record; any other id does nothing.
        switch (itemBean.getId()) {
            case 1:
                GameRecordActivity.start(getActivity());
                break;
            case 4:
                ServiceServerActivity.start(getActivity());
                break;
            case 5:
                InviteBindActivity.start(getActivity());
                break;
            case 2:
                InviteShareActivity.start(getActivity());
                break;
            case 3:
                WelfareCodeActivity.start(getActivity());
                break;
            case 6:
                KryptonGoldBalanceRecordActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void initView(View rootView) {
        // Views are bound before initMenuItems, which uses the same root view for the grid.
        nicknameView = findView(R.id.tv_nickName);
        uidView = findView(R.id.tv_uid);
        goldView = findView(R.id.tv_gold);
        scoreView = findView(R.id.tv_score);
        diamondView = findView(R.id.tv_diamond);
        cashView = findView(R.id.tv_cash);
        diamondLayout = findView(R.id.layout_diamond);
        cashLayout = findView(R.id.layout_cash);
        avatarView = findView(R.id.iv_avatar);
        messageDot = findView(R.id.iv_mes_dot);
        vipLayout = findView(R.id.layout_enter_vip);
        initMenuItems();
    }

    @Override
    public void showUserInfo(UserInfo_ user) {
        // Cash is formatted through NumberUtil, the other balances are plain numbers, and the
        // avatar loads through a fragment-bound image call.
        nicknameView.setText(user.getNickname());
        uidView.setText(UIUtil.getFormatString(getActivity(), R.string.app_person_center_id, user.getScode()));
        goldView.setText(String.valueOf(user.getNow_gold()));
        scoreView.setText(String.valueOf(user.getNow_score()));
        diamondView.setText(String.valueOf(user.getNow_diamonds()));
        cashView.setText(NumberUtil.format(user.getNow_cash()));
        ImageUtil.loadFragmentImage(this, user.getAvatar(), avatarView);
    }

    @Override
    public void showConfigInfo(ConfigInfoBean data) {
        // Visibility changes only once the menu adapter holds data. SVIP users get diamond and
        // cash shown and the VIP entry hidden; other users get the VIP entry only when show_svip
        // is 1, with diamond and cash hidden.
        if (menuAdapter != null && !ListUtils.isEmpty(menuAdapter.getData())) {
            if (AppControlManager.isSvipUser()) {
                vipLayout.setVisibility(View.GONE);
                diamondLayout.setVisibility(View.VISIBLE);
                cashLayout.setVisibility(View.VISIBLE);
            } else {
                vipLayout.setVisibility(data.getShow_svip() == 1 ? View.VISIBLE : View.GONE);
                diamondLayout.setVisibility(View.GONE);
                cashLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent event) {
        // Only the local-reload code is handled; user info is reloaded only if the presenter still
        // exists.
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigUpdated(UpdateConfigEvent event) {
        // Only the local-reload code is handled; config is reloaded only if the presenter still
        // exists.
        if ("config_refresh_load_local".equals(event.getCode())) {
            if (configPresenter != null) {
                configPresenter.loadConfigInfo();
            }
        }
    }

}
