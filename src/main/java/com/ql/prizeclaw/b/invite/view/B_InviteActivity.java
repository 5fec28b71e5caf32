/*
 * Shows the user's scode on an invite screen and lets the user copy it to the clipboard.
 * createPresenter builds a UserInfoPresenter, and onAttachContext asks it to load the user. The
 * answer comes back through showUserInfo, which stores the UserInfo_ and fills the text view. The
 * copy button reads that stored object, so it does nothing until showUserInfo has run at least
 * once.
 */
package com.ql.prizeclaw.b.invite.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

/**
 * 推广 界面
 */
public class B_InviteActivity extends B_BaseActivity implements IUserInfoView {

    /***********************************************************************************************
     *                                  UI声明区
     **********************************************************************************************/

    /**
     * 邀请码
     */
    private TextView scodeView;

    /***********************************************************************************************
     *                                  变量声明区
     **********************************************************************************************/
    private UserInfo_ userInfo;
    /***********************************************************************************************
     *                                  P层声明区
     **********************************************************************************************/

    private UserInfoPresenter userInfoPresenter;

    /***********************************************************************************************
     *                                  Activity继承实现区
     **********************************************************************************************/

    /**
     * 为activity 指定布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.mb_activity_invite;
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // userInfoPresenter is assigned only in createPresenter, so this call depends on the base class
        // calling createPresenter before onAttachContext.
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        scodeView = (TextView) findViewById(R.id.tv_scode);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_copy_scode).setOnClickListener(view -> {
            // userInfo stays null until showUserInfo runs, so taps made before the data loads copy
            // nothing and show no toast.
            if (userInfo != null) {
                // The copied text joins a fixed label and the scode; string concatenation writes a
                // null scode as the word null.
                DeviceUtils.copyToClipboard(getActivity(), "邀请码："+userInfo.getScode());
                ToastUtils.showShort(getApplicationContext(), "复制邀请码成功");
            }
        });
    }

    @Override
    public IBasePresenter createPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        // The presenter is kept in userInfoPresenter and also returned, so the base class manages its
        // lifecycle.
        return userInfoPresenter;
    }

    /***********************************************************************************************
     *                                  UserInfo接口回调区
     **********************************************************************************************/
    public static void start(Activity activity) {
        // Static entry point that starts this screen with an explicit Intent from the given
        // activity, carrying no extras.
        activity.startActivity(new Intent(activity,B_InviteActivity.class));
    }

    /**
     * 显示用户信息
     */
    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // Stored so the copy listener can read the same data later; each new call replaces the
        // previous object.
        this.userInfo = userInfo;
        // String.valueOf turns the scode into text whatever its type, so the view is always given
        // a string.
        scodeView.setText(String.valueOf(userInfo.getScode()));
    }

}
