/*
 * View contract told, without data, that the profile update finished.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

public interface IUpdateProfileView  extends IBaseView {
    void showProfileUpdated();
}
