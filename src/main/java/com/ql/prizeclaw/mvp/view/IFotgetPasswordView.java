/*
 * Password reset view; a successful reset hands back login info, just as a login does.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

/**
 * 忘记密码（重置密码），成功后返回登录信息
 */
public interface IFotgetPasswordView extends IBaseView {
    void onLoginSuccess(LoginUserInfo userInfo);
}
