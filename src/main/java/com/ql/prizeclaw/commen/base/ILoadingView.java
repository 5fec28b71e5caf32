/*
 * View contract for a loading dialog and short toast messages.
 */
package com.ql.prizeclaw.commen.base;

public interface ILoadingView {
    void hideLoading();

    void showLoading(String msg, boolean canceledOnTouchOutside);

    BasePresenterDialogFragment getLoadingDialog();

    void showToast(String msg);
}
