package com.ql.prizeclaw.engine.im;

import com.ql.prizeclaw.mvp.model.bean.ChatBean;

import java.util.List;

/**
 * 加载IM房间聊天记录的回调
 */
public interface TimOnloadRoomMessageListener {

    /**
     * @param messages 聊天记录，按时间先后排列；没有记录或加载失败时不回调
     */
    void onMessagesLoaded(List<ChatBean> messages);
}
