/*
 * Drives WeChat login. requestWxAuth asks the WeChat app for authorization, and loginByWechat
 * sends the code and state, plus device details and the app id, through registerUser. A successful
 * login saves the user, records an analytics sign-in and shows the user; failures go to showError.
 * cancelLogin logs out and clears local login and account data.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.text.TextUtils;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.config.SDKConfig;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.UmenUtil;
import com.ql.prizeclaw.manager.WxSdkUtil;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.view.ILoginView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class LoginPresenter extends BasePresenter implements ILoginPresenter {
    private ILoginView view;
    private UserModel userModel;

    public LoginPresenter(ILoginView view){
        this.view = view;
        userModel = new UserModelImpl();
    }


    @Override
    public void requestWxAuth() {
        final IWXAPI msgApi = WxSdkUtil.getApi();
        final boolean isWxInstalled = msgApi.isWXAppInstalled();
        // If WeChat is not installed, no request is made and the view gets an error bean with code
        // -10002 set.
        if (isWxInstalled) {
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's profile, and the fixed state string is
            // sent with the request.
            req.scope = "snsapi_userinfo";
            req.state = "lzw_wx_info";
            msgApi.sendReq(req);
        } else {
            BaseBean errorBean = new BaseBean();
            errorBean.setC(-10002);
            view.showError(errorBean);
        }
    }

    @Override
    public void loginByWechat(String code, String state) {
         NetworkObserver<BaseBean<LoginUserInfo>> loginObserver = new NetworkObserver<BaseBean<LoginUserInfo>>() {
             @Override
             public void onFailure(BaseBean baseBean) {
                 view.showError(baseBean);
             }

             @Override
             public void onSuccess(BaseBean<LoginUserInfo> loginUserInfoBaseBean) {
                 LoginUserInfo loginUserInfo = loginUserInfoBaseBean.getD();
                 userModel.saveLoginUser(loginUserInfo);
                 UmenUtil.signIn("WX", String.valueOf(loginUserInfo.getUser_info().getUid()));
                 view.showLoginUser(loginUserInfo);

             }
         };

         // an empty IMEI is sent as fifteen zeros
         userModel.registerUser(1,2,
                 UmenUtil.getDeviceToken(),state,code, DeviceUtils.getDeviceId(AppContextIUtil.getContext()),
                 DeviceUtils.getDeviceModel(), TextUtils.isEmpty(DeviceUtils.getImei(AppContextIUtil.getContext())) ? "000000000000000" : DeviceUtils.getImei(AppContextIUtil.getContext()), DeviceUtils.getSystemVersion(), DeviceUtils.getAppVersion(),
                 DeviceUtils.getAppVersion(), SDKConfig.getAppId(),
                 loginObserver);
         // There is no pending-login flag here, so each call sends a new registerUser request.
         addDisposable(loginObserver);
    }

    @Override
    public void cancelLogin() {
        try {
            // Runs on every call, with no once-only guard. Any exception from these steps is
            // printed, and showLoginError still follows.
            userModel.logout();
            userModel.clearLoginInfo();
            AcountManager.clearAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.showLoginError();
    }
}
