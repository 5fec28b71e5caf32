// Stand-in for the Tencent IM SDK (not served here): in-memory groups and text messages within this process.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps added elements in order; the id stays empty and the conversation null until onSent.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void onSent(String msgId, TIMConversation conversation) {
        this.msgId = msgId;
        this.conversation = conversation;
    }
}
