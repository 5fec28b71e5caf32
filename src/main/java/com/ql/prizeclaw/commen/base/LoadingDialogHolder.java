/*
 * Holds at most one loading dialog per page. show first hides any current dialog before creating
 * and showing a new one, and both show and hide catch and log exceptions.
 */
package com.ql.prizeclaw.commen.base;

import android.support.v4.app.FragmentManager;

import com.ql.prizeclaw.dialog.LoadingDialog;

/**
 * 页面的加载框：同一时间只显示一个，显示新的先关掉旧的；出错只记录日志
 */
final class LoadingDialogHolder {

    private LoadingDialog loadingDialog;

    void show(FragmentManager manager, String msg, boolean cancelable) {
        try {
            hide();
            loadingDialog = LoadingDialog.newInstance(msg);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show2(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void hide() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so that a dismiss that throws still leaves the holder empty for
            // the next show.
            loadingDialog = null;
        }
    }

    LoadingDialog get() {
        return loadingDialog;
    }
}
