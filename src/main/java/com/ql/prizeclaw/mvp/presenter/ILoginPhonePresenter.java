/*
 * Presenter contract for logging in by phone with a verification code and an invite code, and for
 * cancelling a login.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface ILoginPhonePresenter extends IBasePresenter {
    void loginByPhone(String phone,String verifyCode,String inviteCode);
    void cancelLogin();
}
