// Stand-in for the Tencent IM SDK (not served here): in-memory groups and text messages within this process.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * Returning true stops the messages from reaching the listeners added after this one.
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
