/*
 * Fetches the user's phone info through fetchUserProfile and passes it to the view. Nothing is
 * cached, so each loadPhoneInfo call makes a new request. Both callbacks check the inherited
 * destroyed flag first and drop the response once that flag is set.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;
import com.ql.prizeclaw.mvp.view.IPhoneInfoView;

public class UserPhonePresenter extends BasePresenter {
    private IPhoneInfoView view;
    private UserModel userModel;


    public UserPhonePresenter(IPhoneInfoView view) {
        this.view = view;
        userModel = new UserModelImpl();

    }

    public void loadPhoneInfo() {
        NetworkObserver<BaseBean<UserPhoneInfo>> networkObserver = new NetworkObserver<BaseBean<UserPhoneInfo>>() {

            @Override
            public void onSuccess(BaseBean<UserPhoneInfo> t) {

                if (destroyed) {
                    return;
                }

                view.showPhoneInfo(t.getD());
            }

            @Override
            public void onFailure(BaseBean t) {

                if (destroyed) {
                    return;
                }

                // The failure bean is forwarded unchanged, so the view decides how to present its
                // code.
                view.showError(t);

            }
        };

        userModel.fetchUserProfile(networkObserver);
        addDisposable(networkObserver);
    }
}
