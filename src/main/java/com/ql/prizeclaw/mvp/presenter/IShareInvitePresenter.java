/*
 * Presenter contract for sharing an invite and copying the invite code.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface IShareInvitePresenter extends IBasePresenter {
    void shareInvite();
    void copyInviteCode();
}
