/*
 * Callback that receives the dialog, the clicked position and the item of type T at that position.
 */
package com.ql.prizeclaw.commen.listener;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;

/**
 * 弹窗里列表项的点击监听
 */
public interface OnClickItemViewListener<T> {

    void onClickItemView(BasePresenterDialogFragment dialog, int position, T data);
}
