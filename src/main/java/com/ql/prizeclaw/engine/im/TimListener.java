package com.ql.prizeclaw.engine.im;

/**
 * IM（TIM）的回调
 */
public interface TimListener {

    void onTimConnected();

    void onTimFailure(Throwable e);

    void onTimError(int errCode);

    /**
     * @param message 文本消息（TIMMessageBean 的 JSON）
     * @param isRoom  true 为房间群消息，false 为全局群消息
     */
    void onMessage(String message, boolean isRoom);
}
