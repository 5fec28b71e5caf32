// Stand-in for the Tencent IM SDK (not served here): in-memory groups and text messages within this process.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A group conversation. Sending needs a log-in and membership of the group; a sent message is
 * kept in the group's history. As with the SDK, the sender's own listeners do not get it back.
 */
public class TIMConversation {
    private final String peer;

    // Only group conversations are used, so the type is not kept.
    TIMConversation(TIMConversationType type, String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        manager.post(() -> {
            String user = manager.getLoginUser();
            if (user == null) {
                callBack.onError(6014, "not logged in");
                return;
            }
            TIMGroupManager groups = TIMGroupManager.getInstance();
            if (!groups.isMember(peer, user)) {
                callBack.onError(10007, "not a group member");
                return;
            }
            groups.addToHistory(peer, msg, this);
            callBack.onSuccess(msg);
        });
    }

    /**
     * Answers the newest count messages of the group, newest first. lastMsg is not used: there is
     * no paging.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        manager.post(() -> {
            if (manager.getLoginUser() == null) {
                callBack.onError(6014, "not logged in");
                return;
            }
            List<TIMMessage> history = TIMGroupManager.getInstance().getHistory(peer);
            List<TIMMessage> result = new ArrayList<>();
            for (int i = history.size() - 1; i >= 0 && result.size() < count; i--) {
                result.add(history.get(i));
            }
            callBack.onSuccess(result);
        });
    }
}
