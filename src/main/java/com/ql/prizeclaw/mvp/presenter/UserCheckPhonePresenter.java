/*
 * Checks a phone number with the server and reports a numeric result to the view. checkPhone
 * resets one game preference, sends the phone through fetchUserAvatar, and maps the outcome:
 * success gives 2, server code -2045 gives 1, and any other failure goes to showError.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IUserCheckPhoneView;

public class UserCheckPhonePresenter extends BasePresenter {
    private IUserCheckPhoneView view;
    private UserModel userModel;


    public UserCheckPhonePresenter(IUserCheckPhoneView view) {
        this.view = view;
        userModel = new UserModelImpl();

    }

    public void checkPhone(String phone) {
        // Reset to 0 before the request is sent, so the reset happens whether or not the request
        // succeeds.
        PreferencesUtils.putValue("config_game_file", "push_not_show_winning_btn", 0);
        NetworkObserver<BaseBean<Object>> networkObserver = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> t) {
                view.showCheckPhoneResult(2);
            }

            @Override
            public void onFailure(BaseBean t) {
                // Example: a failure bean with c == -2045 produces showCheckPhoneResult(1) instead
                // of an error. A failure with c == -1 goes to showError.
                if (t.getC() == -2045) {
                    view.showCheckPhoneResult(1);
                } else {
                    view.showError(t);

                }
            }
        };

        userModel.fetchUserAvatar(phone, networkObserver);
        addDisposable(networkObserver);
    }

}
