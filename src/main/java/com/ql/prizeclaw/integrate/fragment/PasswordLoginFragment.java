/*
 * Password step of a login flow. Tapping the next button first checks that a password was typed.
 * Outside check mode it then makes sure three phone and storage permissions are granted, and only
 * after that asks LoginPhonePwdPresenter to log in with the host's phone number. The host, a
 * FragmentContainerView, supplies the phone; it is closed on success and switched to page 1 on
 * back. The login button is disabled while a request runs and is re-enabled in the success and
 * error callbacks. A permission request uses code 102, and its result handler repeats the login
 * once all permissions are granted.
 */
package com.ql.prizeclaw.integrate.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.LoginStatusChangeEvent;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.lisenter.IGoBackListener;
import com.ql.prizeclaw.integrate.lisenter.InputActionListener;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.ChannelManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.presenter.LoginPhonePwdPresenter;
import com.ql.prizeclaw.mvp.view.ILoginView;

/**
 * 密码登录
 */
public class PasswordLoginFragment extends BasePresenterCommonFragment implements ILoginView, IGoBackListener, InputActionListener {

    private EditText passwordEdit;

    private View loginButton;

    private FragmentContainerView containerView;

    private LoginPhonePwdPresenter loginPresenter;

    /**
     * Permissions that doLogin checks and requests together; outside check mode all three must be
     * granted before a login request is sent.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Stores the login type under extra_login_type in the fragment arguments.
     */
    public static PasswordLoginFragment newInstance(int loginType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_login_type", loginType);
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        loginButton = findView(R.id.iv_next);
        passwordEdit = (EditText) findView(R.id.et_pwd);
        TextView txtForget = (TextView) findView(R.id.tv_forget);
        // Underlines the forgot-password text; anti-aliasing keeps the underlined glyphs smooth.
        txtForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtForget.getPaint().setAntiAlias(true);
    }

    /**
     * Success callback: re-enables the button that was disabled when the request started,
     * broadcasts a login status change, then closes the host so the whole flow ends.
     */
    @Override
    public void showLoginUser(LoginUserInfo loginInfo) {
        loginButton.setEnabled(true);
        hideLoading();
        EventProxy.post(new LoginStatusChangeEvent("login"));
        containerView.close();
    }

    /**
     * Sets the button's bottom margin back to 0. The cast requires the button's parent to be a
     * RelativeLayout, and the call does nothing before initView has set the button.
     */
    @Override
    public void resetBottomMargin() {
        if (null != loginButton) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
            layoutParams.bottomMargin = 0;
            loginButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // An empty password stops here with a toast, so doLogin only ever receives non-empty text;
        // containerView must already be set, since it is used here without a null check.
        findView(R.id.iv_next).setOnClickListener(v -> {
            String pwd = passwordEdit.getText().toString();
            if (!TextUtils.isEmpty(pwd)) {
                doLogin(containerView.getPhone(), pwd);
            } else {
                ToastUtils.showShortForced(getActivity(), getString(R.string.catch_login_password_not_empty));
            }
        });

        // Hands the host's current phone to the password update screen, then closes this flow.
        findView(R.id.tv_forget).setOnClickListener(v -> {
            if (null != containerView) {
                String phone = containerView.getPhone();
                IntentUtil.openUpdatePassword(getActivity(), phone);
                containerView.close();
            }
        });

        // A tap on the toolbar behaves like back.
        findView(R.id.toolbar).setOnClickListener(v -> goBack());

        if (null != rootView) {
            // A tap on the page outside the field hides the keyboard for the password field.
            rootView.setOnClickListener(v -> SoftInputUtils.hideSoftInput(getActivity(), passwordEdit));
        }
    }

    @Override
    public void goBack() {
        // Asks the host to show page 1 in place of this page.
        containerView.switchPage(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, leaving every key event unconsumed.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_login_pwd;
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Creates the login presenter as a side effect and returns null to the base class.
        loginPresenter = new LoginPhonePwdPresenter(this);
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Destroys the presenter and clears the field so it is not used after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loginPresenter) {
            loginPresenter.destroy();
            loginPresenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on the request doLogin makes with code 102.
        if (requestCode != 102) {
            return;
        }
        int denied = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        // Requires no refusals and a non-empty result array; an empty array also leaves denied at
        // 0 but must not start a login. Example: results {GRANTED, DENIED, GRANTED} give denied 1,
        // and nothing happens.
        if (denied == 0 && grantResults.length > 0) {
            // Repeats doLogin's login path with the password now in the field; any exception is
            // printed and swallowed.
            try {
                String pwd = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    String phone = containerView.getPhone();
                    loginButton.setEnabled(false);
                    showToast(UIUtil.getString(getActivity(), R.string.app_landing));
                    loginPresenter.loginByPhone(ChannelManager.getChannel(getActivity()), phone, pwd);
                } else {
                    ToastUtils.showShortForced(getActivity(), getString(R.string.catch_login_password_not_empty));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the view as active whatever the fragment's state.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Same cast and null guard as resetBottomMargin, but with the given margin instead of 0.
     */
    @Override
    public void setBottomMargin(int margin) {
        if (null != loginButton) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
            layoutParams.bottomMargin = margin;
            loginButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showLoginError() {
    }

    /**
     * The host must call this before the user interacts, because the listeners and the success
     * callback read this field.
     */
    public void setContainerView(FragmentContainerView containerView) {
        this.containerView = containerView;
    }

    /**
     * Error callback: re-enables the button so the user can retry, and lets
     * RequestErrorTipsManager show the error.
     */
    @Override
    public void showError(@NonNull final BaseBean error) {
        loginButton.setEnabled(true);
        hideLoading();
        RequestErrorTipsManager.showError(getActivity(), error);
    }


    private void doLogin(String phone, String pwd) {
        // In check mode the permission check is skipped and the request goes out at once.
        if (!AppControlManager.isCheckMode()) {
            int denied = 0;
            // Counts missing permissions. If even one of the three is missing, all three are
            // requested again with code 102, and the login waits for onRequestPermissionsResult.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    denied++;
                }
            }
            if (denied == 0) {
                // Disabling the button blocks duplicate requests until showLoginUser or showError
                // re-enables it.
                loginButton.setEnabled(false);
                showToast(UIUtil.getString(getActivity(), R.string.app_landing));
                loginPresenter.loginByPhone(ChannelManager.getChannel(getActivity()), phone, pwd);
            } else {
                ActivityCompat.requestPermissions(getActivity(), permissions, 102);
            }
        } else {
            //审核状态直接登录
            loginButton.setEnabled(false);
            showToast(UIUtil.getString(getActivity(), R.string.app_landing));
            loginPresenter.loginByPhone(ChannelManager.getChannel(getActivity()), phone, pwd);
        }
    }
}
