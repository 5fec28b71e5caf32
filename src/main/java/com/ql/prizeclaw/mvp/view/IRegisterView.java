/*
 * Phone registration view; a successful registration delivers the new user's login info directly.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

/**
 * 手机号注册，成功后返回登录信息
 */
public interface IRegisterView extends IBaseView {
    void onRegisterSuccess(LoginUserInfo userInfo);
}
