package com.ql.prizeclaw.commen.listener;

import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;

/**
 * 弹窗按钮监听，按需重写
 */
public interface OnConfirmListener {

    /**
     * 点击弹窗里的按钮，v 为被点击的按钮
     */
    default void onConfirm(View v, BasePresenterDialogFragment dialog) {
    }

    /**
     * 取消弹窗
     */
    default void onCancel(BasePresenterDialogFragment dialog) {
    }

    /**
     * 弹窗关闭，每个弹窗只通知一次
     */
    default void onDismiss(BasePresenterDialogFragment dialog) {
    }
}
