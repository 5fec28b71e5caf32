package com.ql.prizeclaw.commen.listener;

/**
 * 软键盘显示/隐藏监听
 */
public interface IKeyBoardVisibleListener {

    /**
     * @param visible        软键盘是否显示
     * @param keyboardHeight 软键盘高度
     * @param height         根布局高度
     */
    void onSoftKeyBoardVisible(boolean visible, int keyboardHeight, int height);
}
