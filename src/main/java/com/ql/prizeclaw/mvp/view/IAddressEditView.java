package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

/**
 * Address edit view; a saved address arrives as its id, failures as a bean.
 */
public interface IAddressEditView extends IBaseView {
    void showEditSuccess();

    void showAddressSaved(int daid);

}
