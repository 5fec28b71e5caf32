/*
 * Registers a user from the phone, phone code, sCode and password plus device details. On success
 * the login info is stored with saveLoginUser, the uid is reported through UmenUtil.signInProfile,
 * and "user_new_client" is set true in "users_file" before onRegisterSuccess is called. Failures
 * go unchanged to showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.UmenUtil;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.view.IRegisterView;

public class UserRegisterPresenter extends BasePresenter {
    private IRegisterView view;
    private UserModel userModel;


    public UserRegisterPresenter(IRegisterView view) {
        this.view = view;
        userModel = new UserModelImpl();

    }

    public void register(String phone, String phoneCode, String sCode, String password) {
        NetworkObserver<BaseBean<LoginUserInfo>> networkObserver = new NetworkObserver<BaseBean<LoginUserInfo>>() {
            @Override
            public void onSuccess(BaseBean<LoginUserInfo> t) {
                LoginUserInfo userInfo = t.getD();
                userModel.saveLoginUser(userInfo);
                // The uid is read without a null check, so a success response must carry
                // user_info.
                UmenUtil.signInProfile("WX", String.valueOf(userInfo.getUser_info().getUid()));

                SharedPreferences.Editor prefs = PreferencesUtils.getEditor("users_file");
                prefs.putBoolean("user_new_client", true);
                // commit writes synchronously, so the new-client flag is stored before the view is
                // told about the registration.
                prefs.commit();

                view.onRegisterSuccess(userInfo);

            }

            @Override
            public void onFailure(BaseBean t) {
                view.showError(t);

            }
        };

        // When DeviceUtils returns a null or empty IMEI it is replaced by fifteen zeros; otherwise
        // getImei is called a second time for the value. getDeviceName fills two adjacent
        // arguments. The leading 2 and the positions of sCode, phone and phoneCode follow
        // updateUserProfile's parameter list.
        userModel.updateUserProfile(2, UmenUtil.getPushToken(), password, DeviceUtils.getAndroidId(AppContextIUtil.getContext()), DeviceUtils.getMacAddress(), (TextUtils.isEmpty(DeviceUtils.getImei(AppContextIUtil.getContext()))) ? "000000000000000" : DeviceUtils.getImei(AppContextIUtil.getContext()), DeviceUtils.getOsVersion(), DeviceUtils.getDeviceName(), DeviceUtils.getDeviceName(), sCode, phone, phoneCode, networkObserver);
        addDisposable(networkObserver);
    }

}
