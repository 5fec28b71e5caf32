/*
 * Shows the "me" tab: the current user's avatar, nickname, code, gold and score, plus a menu list
 * whose entries open other screens. initView caches the header views and fills the list. The
 * presenter exists only after tryLazyLoad runs, and its results arrive through showUserInfo.
 * Refreshes come from tab switches (requestUserInfo) and from account-change events on the event
 * bus (loadUserInfo); both check for a live presenter first, because onDestroy destroys it and
 * clears the field.
 */
package com.ql.prizeclaw.d.me.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.game.activity.B_GameRecordActivity;
import com.ql.prizeclaw.b.recharge.view.B_RechargeDialogActivity;
import com.ql.prizeclaw.b.setting.view.B_FeedbackActivity;
import com.ql.prizeclaw.b.setting.view.B_SettingCenterActivity;
import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.bag.view.D_BagActivity;
import com.ql.prizeclaw.d.invite.view.D_InviteBindActivity;
import com.ql.prizeclaw.d.me.D_MyUserAdapter;
import com.ql.prizeclaw.d.welfare.view.D_WelfareCodeActivity;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.integrate.dialog.UpdatePwdDialog;
import com.ql.prizeclaw.manager.ChannelManager;
import com.ql.prizeclaw.mvp.model.bean.MyUserItemBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class D_MeFragment extends BasePresenterCommonFragment implements IUserInfoView,OnLoginRefreshView, OnTabChangeRefreshView,View.OnClickListener {

    private ImageView avatarImage;
    private TextView nickNameText;
    private TextView uidText;
    private TextView balanceText;
    private TextView scoreText;
    private RecyclerView recyclerView;
    /**
     * The field is typed as a raw BaseQuickAdapter, so onItemClick casts each item back to
     * MyUserItemBean.
     */
    private BaseQuickAdapter adapter;
    private UserInfoPresenter userInfoPresenter;


    /**
     * Builds the fixed menu entries in display order and shows them with a vertical linear layout.
     * The integer given to each MyUserItemBean is the id that D_MyUserAdapter switches on to pick
     * an icon and that onItemClick switches on to pick an action, so a new entry needs a matching
     * case in both places.
     */
    private void initRecyclerView() {

        List<MyUserItemBean> items = new ArrayList<>();
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_record_title),UIUtil.getString(getActivity(), R.string.mb_user_item_record_des),1));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_welfare_title),UIUtil.getString(getActivity(), R.string.mb_user_item_welfare_des),2));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_invite_title),UIUtil.getString(getActivity(), R.string.mb_user_item_invite_des),3));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_pwd_change_title),"",4));
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_feedback_title),"",5));
        // This title is a literal string, while the other entries load theirs from resources.
        items.add(new MyUserItemBean("我的包裹","",6));
        // Settings uses id 8, so from here on the list position and the id differ: position 6
        // holds id 8.
        items.add(new MyUserItemBean(UIUtil.getString(getActivity(), R.string.mb_user_item_setting_title),"",8));

        recyclerView =  (RecyclerView) findView(R.id.recycler_view2);
        adapter = new D_MyUserAdapter(R.layout.md_item_myuser1, items);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.removeAllFooterView();
        // Row taps and taps on child views that the row registers both go through onItemClick. Any
        // exception thrown while starting a screen is printed and swallowed, so a failed launch
        // does not crash the fragment.
        adapter.setOnItemClickListener(((adapter, view, position) -> {
            try {
                onItemClick(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            try {
                onItemClick(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    public static D_MeFragment newInstance() {
        return new D_MeFragment();
    }

    @Override
    public void onTabChangeRefresh() {
        // userInfoPresenter exists only between tryLazyLoad and onDestroy. A refresh outside that window
        // does nothing.
        if (userInfoPresenter == null) {
            return;
        }
        userInfoPresenter.requestUserInfo();
    }

    @Override
    protected void loadData() {

    }


    /**
     * Enables the event bus for this fragment so that onAccountInfoChanged can receive
     * AcountInfoChangeEvent.
     */
    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        setEventBusEnabled(true);
    }


    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.btn_setting).setOnClickListener(view -> {
            B_SettingCenterActivity.start(getActivity());
        });
        findView(R.id.layout_userinfo).setOnClickListener(this);
        findView(R.id.layout_recharge).setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.md_app_dialog_user_center;
    }

    /**
     * Creates a new UserInfoPresenter bound to this view, keeps it for later refreshes and also
     * returns it to the caller.
     */
    @Override
    public IBasePresenter tryLazyLoad() {
        userInfoPresenter = new UserInfoPresenter(this);
        return userInfoPresenter;
    }


    /**
     * The user-info block and the recharge block open different screens. initView may hide the
     * recharge block, and then only the profile branch can fire.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting) {
            B_SettingCenterActivity.start(getActivity());
        }else if(v.getId() == R.id.layout_userinfo){
            B_SettingCenterActivity.start(getActivity());
        }else if(v.getId() == R.id.layout_recharge){
            B_RechargeDialogActivity.start(getActivity());
        }
    }





    /**
     * Releases the presenter after the base teardown and nulls the field, so any later refresh
     * call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
    }







    /**
     * Looks up the tapped item by adapter position and maps its id, not its position, to a screen;
     * for example, a tap at position 6 reads id 8 and opens B_SettingCenterActivity. A position
     * with no item returns early.
     */
    private void onItemClick(View view, int position) {
        if (adapter == null || adapter.getItem(position) == null) {
            return;
        }
        MyUserItemBean itemBean = (MyUserItemBean) adapter.getItem(position);
        if (itemBean == null) {
            return;
        }
        switch (itemBean.getId()) {
            case 1:{
                // record
                B_GameRecordActivity.launch(getActivity(),4);
                break;
            }
            case 2:
                D_WelfareCodeActivity.start(getActivity());
                break;
            case 3:
                D_InviteBindActivity.start(getActivity());
                break;
            case 4:
                // The dialog is shown through the child fragment manager, which ties it to this
                // fragment rather than to the activity.
                UpdatePwdDialog.newInstance().show2(getChildFragmentManager());
                break;
            case 5:
                B_FeedbackActivity.start(getActivity());
                break;
            case 8:
                B_SettingCenterActivity.start(getActivity());
                break;

            case 6:{
                D_BagActivity.launch(getActivity());
                break;
            }



            default:
                break;
        }
    }

    /**
     * Caches the header views that showUserInfo writes to and builds the menu list. It hides the
     * recharge block when ChannelManager reports that it is enabled.
     */
    @Override
    public void initView(View rootView) {
        avatarImage =  (ImageView) findView(R.id.iv_avatar);
        nickNameText =  (TextView) findView(R.id.tv_nickName);
        uidText =  (TextView) findView(R.id.tv_uid);
        balanceText =  (TextView) findView(R.id.tv_balance);
        scoreText =  (TextView) findView(R.id.tv_score);

        initRecyclerView();
        if(ChannelManager.isEnabled()){
            findView(R.id.layout_recharge).setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoginRefresh(String content) {
    }


    /**
     * Writes the presenter's result into the cached header views. Gold and score are turned into
     * text by string concatenation, so a gold value of 120 shows as "120". The avatar is loaded
     * with this fragment passed as the image owner.
     */
    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        nickNameText.setText(userInfo.getNickname());
        uidText.setText(UIUtil.formatString(getActivity(),R.string.mb_person_center_id,userInfo.getScode()));
        balanceText.setText((userInfo.getNow_gold() + ""));
        scoreText.setText((userInfo.getNow_score() + ""));
        ImageUtil.loadFragmentImage(this,userInfo.getAvatar(),avatarImage);

    }


    /**
     * 收到用戶信息改变，刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent event) {
        // Only this event code leads to userInfoPresenter.loadUserInfo(); every other code is ignored.
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }
        }
    }
}
