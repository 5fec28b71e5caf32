/*
 * Shows the signed-in user's avatar, nickname, id code and gold/score balance above a two-column
 * grid of three shortcut tiles, and opens other screens from tile and header taps. tryLazyLoad
 * creates the single user-info presenter. Data comes back through showUserInfo after tab changes
 * call requestUserInfo and account events call loadUserInfo. Views are looked up in initView,
 * which has to run before showUserInfo writes to them. onDestroy destroys the presenter and nulls
 * it so the null-checked refresh paths do nothing afterwards.
 */
package com.ql.prizeclaw.b.me.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.game.activity.B_GameRecordActivity;
import com.ql.prizeclaw.b.invite.view.B_InviteBindActivity;
import com.ql.prizeclaw.b.me.B_Hw_MeGridAdapter;
import com.ql.prizeclaw.b.recharge.view.B_RechargeDialogActivity;
import com.ql.prizeclaw.b.setting.view.B_SettingCenterActivity;
import com.ql.prizeclaw.b.welfare.view.B_WelfareCodeActivity;
import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.recyclerviewdecoration.RecyclerViewSpaceItemDecoration;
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

/**
 * HW 用户中心
 */
public class B_Hw_MeFragment extends BasePresenterCommonFragment implements IUserInfoView, OnLoginRefreshView
        , OnTabChangeRefreshView ,View.OnClickListener{

    /**
     * Header views filled by showUserInfo; they are null until initView looks them up.
     */
    private ImageView  avatarView;
    private TextView  nickNameView;
    private TextView uidView;
    private TextView  balanceView;

    protected RecyclerView recyclerView;

    /**
     * Holds the tiles built in setupRecyclerView; handleItemClick reads tiles back from it by
     * position.
     */
    protected BaseQuickAdapter adapter;

    /**
     * Assigned in tryLazyLoad and nulled in onDestroy, so every refresh path checks it for null
     * first.
     */
    private UserInfoPresenter userInfoPresenter;

    /**
     * Builds three tiles with fixed ids 1, 3 and 5 for handleItemClick; positions follow list
     * order, so a tap at position 1 carries id 3 and opens the welfare code screen.
     */
    private void setupRecyclerView() {
        List<MyUserItemBean> items = new ArrayList<>();
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_record_title)
                , UIUtil.getString(getActivity(), R.string.mb_user_item_record_des), 1));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_welfare_title)
                , UIUtil.getString(getActivity(), R.string.mb_user_item_welfare_des), 3));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_invite_title)
                , UIUtil.getString(getActivity(), R.string.mb_user_item_invite_des), 5));

        recyclerView = (RecyclerView) findView(R.id.recycler_view2);
        // Nested scrolling is off so the grid does not scroll on its own inside its parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new B_Hw_MeGridAdapter(R.layout.mb_item_myuser, items);

        // With two columns, the three tiles fill one row plus a single tile in the second; the
        // decoration adds 12dp spacing both ways, with an empty ignore list.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mgr);
        recyclerView.addItemDecoration(new RecyclerViewSpaceItemDecoration.Builder(getContext())
                .marginHorizontal(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12))
                .marginVertical(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12))
                .ignoreTypes(new int[0])
                .create());
        recyclerView.setAdapter(adapter);

        adapter.removeAllFooterView();
        // Tile taps and child-view taps share handleItemClick; exceptions are printed and
        // swallowed so they do not escape the listener.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                handleItemClick(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            try{
                handleItemClick(view, position);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    public static B_Hw_MeFragment newInstance() {
        return new B_Hw_MeFragment();
    }

    @Override
    public void onTabChangeRefresh() {
        // Re-fetches user data whenever this tab is shown; the presenter is null before
        // tryLazyLoad and after onDestroy.
        if (userInfoPresenter != null) {
            userInfoPresenter.requestUserInfo();
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Turns on the base class's event bus flag, which onAccountInfoChange needs in order to
        // receive events.
        setEventBusEnabled(true);
    }


    /**
     * Empty: login messages trigger no refresh on this screen.
     */
    @Override
    public void onLoginRefresh(String message) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The settings button and the user info block both open the settings screen.
        findView(R.id.btn_settting).setOnClickListener(this);
        findView(R.id.layout_userinfo).setOnClickListener(this);
        findView(R.id.layout_recharge).setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_app_dialog_user_center;
    }

    /**
     * Empty; nothing is fetched at this step.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // The presenter receives this fragment as its IUserInfoView and is handed to the base
        // class.
        userInfoPresenter = new UserInfoPresenter(this);
        return userInfoPresenter;
    }

    @Override
    public void onClick(View v) {
        // Matches on view id; clicks from any other view are ignored.
        if(v.getId()==R.id.btn_settting){
            B_SettingCenterActivity.start(getActivity());
        }else if(v.getId()==R.id.layout_userinfo){
            B_SettingCenterActivity.start(getActivity());
        }else if(v.getId()==R.id.layout_recharge){
            B_RechargeDialogActivity.start(getActivity());
        }
    }


    @Override
    public void onDestroy() {
        // super.onDestroy runs first; the presenter is then destroyed and nulled so later
        // callbacks skip it.
        super.onDestroy();
        if (null != userInfoPresenter) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
    }

    private void handleItemClick(View view, int position) {
        // Returns silently when the adapter is missing or the position has no item.
        if (adapter == null || adapter.getItem(position) == null) {
            return;
        }
        MyUserItemBean itemBean = (MyUserItemBean) adapter.getItem(position);
        if (itemBean == null) {
            return;
        }
        // Switches on the tile id rather than the position; ids with no case do nothing. The
        // record screen is launched with the argument 4.
        switch (itemBean.getId()) {
            case 1:
                B_GameRecordActivity.launch(getActivity(), 4);
                break;
            case 3:
                B_WelfareCodeActivity.start(getActivity());
                break;
            case 5:
                B_InviteBindActivity.start(getActivity());
                break;
        }
    }



    @Override
    public void initView(View view) {
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nickNameView  = (TextView) findView(R.id.tv_nickName);

        uidView = (TextView) findView(R.id.tv_uid);
        balanceView  = (TextView) findView(R.id.tv_balance);

        // Tiles are set up before the recharge check, so hiding recharge leaves the grid
        // unchanged.
        setupRecyclerView();

        // When ChannelManager.isEnabled() is true, the recharge block is gone from layout and its
        // onClick branch cannot be reached.
        if(ChannelManager.isEnabled()){
            findView(R.id.layout_recharge).setVisibility(View.GONE);
        }
    }


    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // Needs a non-null userInfo and views from initView; the balance line formats gold then
        // score into one string resource.
        nickNameView.setText(userInfo.getNickname());
        uidView.setText(UIUtil.getFormatString(getActivity(), R.string.mb_person_center_id, userInfo.getScode()));
        balanceView.setText(UIUtil.getFormatString(getActivity(), R.string.mb_user_gold_score
               , userInfo.getNow_gold(), userInfo.getNow_score()));
        // The avatar load is given this fragment and the URL from getAvatar.
        ImageUtil.loadFragmentImage(this, userInfo.getAvatar(), avatarView);
    }


    /**
     * Delivered on the main thread; only the code "user_info_refresh_load_local" is handled, and
     * it calls loadUserInfo instead of requestUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChange(AcountInfoChangeEvent event) {
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }
        }
    }
}
