/*
 * Presenter contract for WeChat login: requesting authorization, logging in with a code and state,
 * and cancelling.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {
    void loginByWechat(String code, String state);
    void cancelLogin();
    void requestWxAuth();
}
