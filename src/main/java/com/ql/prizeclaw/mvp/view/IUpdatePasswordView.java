/*
 * Change password view that has its own error callback taking the failed response, in addition to
 * the base view's error method.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

/**
 * 修改密码（旧密码 → 新密码）
 */
public interface IUpdatePasswordView extends IBaseView {
    void onUpdateSuccess(LoginUserInfo userInfo);

    void showRequestError(BaseBean error);
}
