/*
 * Collects a password typed twice and, when both trimmed entries match, either registers an
 * account (loginType 1) or resets the password (any other loginType), using the phone and auth
 * code that containerView supplies. Outside check mode it first checks phone-state and storage
 * permissions. If any is missing it requests them all, and the same submission is redone in
 * onRequestPermissionsResult once every one is granted. The three presenters are built in
 * tryLazyLoad and released in onDestroy. The send button is disabled while a request runs and
 * re-enabled by the success and error callbacks. The container must be attached through
 * setContainerView before any click, since submit, back and success all call into it.
 */
package com.ql.prizeclaw.integrate.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.lisenter.IGoBackListener;
import com.ql.prizeclaw.integrate.lisenter.InputActionListener;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.ChannelManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.presenter.LoginPhonePwdPresenter;
import com.ql.prizeclaw.mvp.presenter.UserForgetPasswordPresenter;
import com.ql.prizeclaw.mvp.presenter.UserRegisterPresenter;
import com.ql.prizeclaw.mvp.view.IFotgetPasswordView;
import com.ql.prizeclaw.mvp.view.ILoginView;
import com.ql.prizeclaw.mvp.view.IRegisterView;

public class SetPasswordFragment extends BasePresenterCommonFragment implements IRegisterView, IGoBackListener, IFotgetPasswordView, ILoginView, InputActionListener {
    private View loginBtn;
    private EditText et_pwd1;
    private EditText et_pwd2;
    /**
     * Checked in order before a submit; a single missing entry triggers a request for the whole
     * array, not just the missing one.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Ties the permission prompt to onRequestPermissionsResult, which ignores results carrying any
     * other code.
     */
    private static final int REQUEST_CODE_LOGIN_PWD = 102;
    private UserRegisterPresenter registerPresenter;
    private UserForgetPasswordPresenter forgetPasswordPresenter;
    private LoginPhonePwdPresenter phonePwdPresenter;
    private FragmentContainerView containerView;
    /**
     * 1 selects the register path and any other value selects password reset; stays 1 unless
     * readArguments finds arguments.
     */
    private int loginType = 1;
    private View vContainer;
    /**
     * Second trimmed entry, saved at submit time because registerAccount and onLoginSuccess read
     * this field rather than a parameter.
     */
    private String pwd;

    /**
     * Stores loginType in the arguments bundle under the key readArguments reads, so the value
     * comes back when the fragment is re-created from its arguments.
     */
    public static SetPasswordFragment newInstance(int loginType) {
        Bundle args = new Bundle();
        args.putInt("extra_login_type", loginType);
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which falls into the reset branch rather
            // than the default 1.
            loginType = getArguments().getInt("extra_login_type");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRegisterSuccess(LoginUserInfo userInfo) {
        // Undoes the busy state set before the request, then closes the container; showLoginUser
        // does the same.
        hideLoading();
        loginBtn.setEnabled(true);
        containerView.close();
    }

    @Override
    public void showLoginUser(LoginUserInfo loginUserInfo) {
        hideLoading();
        loginBtn.setEnabled(true);
        containerView.close();
    }


    @Override
    public void resetBottomMargin() {
        if (loginBtn != null) {
            // The cast needs the button's layout params to be RelativeLayout ones; the null check
            // covers calls arriving before initView has found the button.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginBtn.getLayoutParams();
            params.bottomMargin = 0;
            loginBtn.setLayoutParams(params);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.toolbar).setOnClickListener(v -> goBack());
        findView(R.id.iv_next).setOnClickListener(view -> {
            // Both entries are trimmed, so "abc " and "abc" count as equal; a mismatch only shows
            // a toast and sends nothing.
            String pwd1 = et_pwd1.getText().toString().trim();
            String pwd2 = et_pwd2.getText().toString().trim();
            // Must be set before branching, since registerAccount sends this field, not pwd1 or
            // pwd2.
            pwd = pwd2;
            if (loginType == 1) {
                if (pwd1.equals(pwd2)) {
                    registerAccount(containerView.getPhone(), containerView.getAuthCode());
                } else {
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.catch_login_phone_no_same));
                }
            } else {
                if (pwd1.equals(pwd2)) {
                    final String phone = containerView.getPhone();
                    final String title = containerView.getAuthCode();
                    resetPassword(phone, pwd, title);
                } else {
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.catch_login_phone_no_same));
                }
            }

        });
        if (rootView != null) {
            // Tapping anywhere on the root dismisses the keyboard whichever field held focus.
            rootView.setOnClickListener(v -> {
                SoftInputUtils.hideSoftInput(getActivity(), et_pwd1);
                SoftInputUtils.hideSoftInput(getActivity(), et_pwd2);
            });
        }
    }

    @Override
    public void goBack() {
        // Back does not pop this fragment; control passes to the container's page switching.
        containerView.switchPage(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key unconsumed.
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_login_register_check_pwd;
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // The submit paths and onLoginSuccess dereference these, so they must be created here
        // before any click; nothing is returned to the caller.
        registerPresenter = new UserRegisterPresenter(this);
        forgetPasswordPresenter = new UserForgetPasswordPresenter(this);
        phonePwdPresenter = new LoginPhonePwdPresenter(this);
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is destroyed and nulled separately, so any of them being absent is
        // tolerated.
        if (registerPresenter != null) {
            registerPresenter.destroy();
            registerPresenter = null;
        }
        if (forgetPasswordPresenter != null) {
            forgetPasswordPresenter.destroy();
            forgetPasswordPresenter = null;
        }
        if (phonePwdPresenter != null) {
            phonePwdPresenter.destroy();
            phonePwdPresenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_LOGIN_PWD) {
            // Counts denied entries; for example [granted, denied, granted] gives 1, and the
            // submission is dropped without a message.
            int permissionSum = 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionSum++;
                }
            }
            TLog.logInfo("onRequestPermissionsResult permissionSum : " + permissionSum);
            // An empty result array has no denials yet grants nothing, so the length test keeps it
            // from counting as approval.
            if (permissionSum == 0 && grantResults.length > 0) {
                // Repeats the submit branch of the click listener but calls the presenters
                // directly, without checking permissions again; any exception is only printed.
                try {
                    String pwd1 = et_pwd1.getText().toString().trim();
                    String pwd2 = et_pwd2.getText().toString().trim();
                    pwd = pwd2;
                    if (loginType == 1) {
                        TLog.logInfo("onRequestPermissionsResult 1 : ");

                        if (pwd1.equals(pwd2)) {
                            final String phone = containerView.getPhone();
                            final String title = containerView.getAuthCode();
                            loginBtn.setEnabled(false);
                            showToast(getString(R.string.brvah_loading));
                            registerPresenter.register(phone, pwd, title, ChannelManager.getChannel(getActivity()));
                        } else {
                            ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.catch_login_phone_no_same));
                        }
                    } else {
                        TLog.logInfo("onRequestPermissionsResult 2 : ");
                        if (pwd1.equals(pwd2)) {
                            final String phone = containerView.getPhone();
                            final String title = containerView.getAuthCode();
                            loginBtn.setEnabled(false);
                            showToast(getString(R.string.brvah_loading));
                            forgetPasswordPresenter.resetPassword(phone, pwd, title);
                        } else {
                            ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.catch_login_phone_no_same));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void initView(View view) {
        et_pwd1 = (EditText) findView(R.id.et_pwd1);
        et_pwd2 = (EditText) findView(R.id.et_pwd2);
        // The same iv_next view gets the submit listener in initListeners and is disabled while a
        // request runs.
        loginBtn = findView(R.id.iv_next);
    }

    @Override
    public void setBottomMargin(int bottomMargin) {
        if (loginBtn != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginBtn.getLayoutParams();
            params.bottomMargin = bottomMargin;
            loginBtn.setLayoutParams(params);
        }
    }


    public void setContainerView(FragmentContainerView containerView) {
        this.containerView = containerView;
    }

    @Override
    public void onLoginSuccess(LoginUserInfo userInfo) {
        // Logs in by phone with the password saved in pwd at submit time, the container's phone
        // and the activity's channel.
        final String phone = containerView.getPhone();
        phonePwdPresenter.loginByPhone(ChannelManager.getChannel(getActivity()), phone, pwd);
    }

    @Override
    public void showLoginError() {

    }


    @Override
    public void showError(BaseBean bean) {
        // Restores the button and hides loading before RequestErrorTipsManager shows the message,
        // so a failed request can be retried.
        loginBtn.setEnabled(true);
        hideLoading();
        RequestErrorTipsManager.showError(getActivity(), bean);
    }

    /**
     * Outside check mode, the first missing permission requests the whole array, counts one and
     * breaks, so registration waits for onRequestPermissionsResult. In check mode the scan is
     * skipped. The password sent is the pwd field, and title is the third presenter argument.
     */
    private void registerAccount(String phone, String title) {
        if (!AppControlManager.isCheckMode()) {
            int permissionSum = 0;
            for (String permission : this.requiredPermissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(this.requiredPermissions, REQUEST_CODE_LOGIN_PWD);
                    permissionSum++;
                    break;
                }
            }
            if (permissionSum == 0) {
                loginBtn.setEnabled(false);
                showToast(getString(R.string.brvah_loading));
                registerPresenter.register(phone, pwd, title, ChannelManager.getChannel(getActivity()));
            }
        } else {
            loginBtn.setEnabled(false);
            showToast(getString(R.string.brvah_loading));
            registerPresenter.register(phone, pwd, title, ChannelManager.getChannel(getActivity()));
        }
    }

    /**
     * Same permission gate as registerAccount, but the password sent is the pwd1 parameter rather
     * than the field.
     */
    private void resetPassword(String phone, String pwd1, String title) {
        if (!AppControlManager.isCheckMode()) {
            int permissionSum = 0;
            for (String permission : this.requiredPermissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(this.requiredPermissions, REQUEST_CODE_LOGIN_PWD);
                    permissionSum++;
                    break;
                }
            }
            if (permissionSum == 0) {
                loginBtn.setEnabled(false);
                showToast(getString(R.string.brvah_loading));
                forgetPasswordPresenter.resetPassword(phone, pwd1, title);
            }
        } else {
            loginBtn.setEnabled(false);
            showToast(getString(R.string.brvah_loading));
            forgetPasswordPresenter.resetPassword(phone, pwd1, title);
        }
    }
}
