/*
 * Logout first sends the current user's ssid through UserModel.checkUserName. Only a successful
 * reply clears the login data in UserModel and AcountManager, posts a LoginStatusChangeEvent with
 * "logout" and tells the view. A failed request therefore leaves the user logged in and shows the
 * error. loadSettings and saveSetting run synchronously against SettingModel and make no server
 * call.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.event.LoginStatusChangeEvent;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.Impl.SettingModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.SettingModel;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.view.ISettingView;

/**
 * Settings screen. Local settings are read and written through SettingModel, while logout
 * makes a server request and logs the user out on success.
 */
public class SettingPresent extends BasePresenter implements ISettingPresenter {
    private UserModel userModel;
    private SettingModel settingModel;
    private ISettingView view;
    private boolean enabled;

    public SettingPresent(ISettingView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
        this.settingModel = new SettingModelImpl();
    }

    @Override
    public void logout() {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                view.showError(baseBean);
            }

            @Override
            public void onSuccess(BaseBean<Object> baseBean) {
                // The model login info is cleared, then the model logs out, then the account
                // manager is cleared. All of this happens before the event is posted, so the login
                // data is already gone when the event goes out.
                userModel.clearLoginInfo();
                userModel.logout();
                AcountManager.clearLoginInfo();
                EventProxy.post(new LoginStatusChangeEvent("logout"));
                view.showLogoutSuccess();
            }
        };
        String username = AcountManager.getUserSsid();
        userModel.checkUserName(username, observer);
        addDisposable(observer);
    }

    @Override
    public void loadSettings() {
        // The bean is read and shown in one step, and this presenter keeps no copy of it.
        SettingBean bean = settingModel.getSettingBean();
        view.showSetting(bean);
    }

    @Override
    public void saveSetting(String type, boolean enabled) {
        // This only writes through SettingModel and does not refresh the view, so a caller that
        // needs the new state shown has to call loadSettings again.
        settingModel.saveSetting(type, enabled);
    }

}
