package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

/**
 * Address edit view; failures arrive as an int status, not as a bean.
 */
public interface IAddressEditView extends IBaseView {
    void showEditSuccess();

    void showEditError(int checkStatus);

}
