/*
 * Presenter contract with two actions: binding invite codes and loading the parent.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface IBindInvitePresenter extends IBasePresenter {
    void bindInviteCode(String inviteCodes);
    void getParent();
}
