/*
 * Switches the app between the two API modes held in EnvConfig.apiMode. It pushes the new mode to
 * Api, reconnects IM and tells an IApiModeSwitchView the new value.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.app.Activity;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.file.StorageUtils;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.view.IApiModeSwitchView;

public class ApiModeSwitchPresenter extends BasePresenter {
    private IApiModeSwitchView view;

    public ApiModeSwitchPresenter(IApiModeSwitchView view) {
        this.view = view;
    }

    /**
     * Local cache, the stored user_info entry and login info are cleared, and IM is disconnected,
     * before the mode flips. This means nothing from the old environment is reused. IM reconnects
     * only after Api has the new mode. The login screen opens last, so the user signs in again.
     */
    public void switchEnvironment(Activity activity) {
        StorageUtils.clearCache(activity);
        PreferencesUtils.getEditor("users_file").remove("user_info").commit();
        AcountManager.clearLoginInfo();
        ImManager.getInstance().disconnect();
        // 环境切换
        EnvConfig.apiMode = !EnvConfig.apiMode;
        Api.setApiMode(EnvConfig.apiMode);
        // 重连IM
        ImManager.getInstance().connect();
        view.onChange(EnvConfig.apiMode);
        IntentUtil.openRegisterLogin(activity, 2, false);
    }

    /**
     * Sets apiMode to true instead of toggling it. It leaves cache, stored user info and login
     * untouched and opens no login screen.
     */
    public void forceTestEnvironment(Activity activity) {
        ImManager.getInstance().disconnect();
        // 环境切换
        EnvConfig.apiMode = true;
        Api.setApiMode(EnvConfig.apiMode);
        // 重连IM
        ImManager.getInstance().connect();
        view.onChange(EnvConfig.apiMode);
    }
}
