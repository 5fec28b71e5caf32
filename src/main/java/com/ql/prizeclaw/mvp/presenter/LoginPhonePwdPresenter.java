/*
 * Logs in by phone number and verification code, and sends device details with the request. On
 * success the user is saved, signed in for analytics and shown; on failure the error goes to the
 * view. loginEnabled blocks a second login while one is pending, and loggedOut makes cancelLogin
 * clear the account only once.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.text.TextUtils;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.UmenUtil;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.view.ILoginView;

public class LoginPhonePwdPresenter extends BasePresenter implements ILoginPhonePresenter {
    private ILoginView view;
    private boolean loggedOut;
    private UserModel userModel;
    private boolean loginEnabled = true;

    public LoginPhonePwdPresenter(ILoginView view) {
        this.view = view;
        userModel = new UserModelImpl();
    }


    @Override
    public void cancelLogin() {
        try {
            // Only the first cancel logs out and clears the stored login and account data. Later
            // calls go straight to showLoginError.
            if (!loggedOut){
                userModel.logout();
                userModel.clearLoginInfo();
                AcountManager.clearAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even if clearing threw, because the exception is only printed.
        loggedOut = true;
        view.showLoginError();
    }

    @Override
    public void loginByPhone(String phone, String verifyCode, String inviteCode) {
        // A call made while an earlier login is pending returns without sending anything.
        if (!loginEnabled){
            return;
        }
        NetworkObserver<BaseBean<LoginUserInfo>> observer = new NetworkObserver<BaseBean<LoginUserInfo>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
                // Only a failure re-enables login. After a success loginEnabled stays false, so
                // further calls on this presenter do nothing.
                loginEnabled = true;
            }

            @Override
            public void onSuccess(BaseBean<LoginUserInfo> loginUserInfoBaseBean) {
                LoginUserInfo loginUserInfo = loginUserInfoBaseBean.getD();
                userModel.saveLoginUser(loginUserInfo);
                // The analytics sign-in uses the "WX" provider tag here as well, with the uid
                // passed as a string.
                UmenUtil.signIn("WX", String.valueOf(loginUserInfo.getUser_info().getUid()));
                view.showLoginUser(loginUserInfo);
            }
        };

        // an empty IMEI is sent as fifteen zeros
        userModel.phoneLogin(2,UmenUtil.getDeviceToken()==null?"":UmenUtil.getDeviceToken()
                ,phone
                , DeviceUtils.getDeviceId(AppContextIUtil.getContext()),
                DeviceUtils.getDeviceModel(), TextUtils.isEmpty(DeviceUtils.getImei(AppContextIUtil.getContext())) ? "000000000000000" : DeviceUtils.getImei(AppContextIUtil.getContext()), DeviceUtils.getSystemVersion(), DeviceUtils.getAppVersion(),
                DeviceUtils.getAppVersion(),verifyCode, inviteCode,observer);
        loginEnabled = false;
        addDisposable(observer);
    }
}
