/*
 * View contract with two outcomes: a LoginUserInfo on success, or an error callback that carries
 * no data.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

public interface ILoginView extends IBaseView {
    void showLoginUser(LoginUserInfo loginUser);

    void showLoginError();
}
