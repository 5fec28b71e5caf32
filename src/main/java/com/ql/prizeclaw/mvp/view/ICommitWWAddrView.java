/*
 * View contract told, with no data, that the address commit succeeded.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface ICommitWWAddrView extends IBaseView {
    void showCommitSuccess();
}
