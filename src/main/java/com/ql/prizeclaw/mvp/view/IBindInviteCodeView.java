/*
 * View contract for invite codes: it shows an InviteBean, reports the not-bound state, or confirms
 * a finished bind.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;

public interface IBindInviteCodeView extends IBaseView {
    void showInviteInfo(InviteBean inviteBean);

    void showNotBound();
    void showBindDone();
}
