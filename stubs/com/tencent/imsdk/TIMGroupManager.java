// Stand-in for the Tencent IM SDK (not served here): in-memory groups and text messages within this process.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups live in memory: a group exists once someone applies to join it. Members are the user
 * ids logged in to this process; each group keeps the messages sent to it.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, List<TIMMessage>> history = new HashMap<>();
    private int nextMsgId;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        manager.post(() -> {
            String user = manager.getLoginUser();
            if (user == null) {
                callBack.onError(6014, "not logged in");
            } else if (groupId == null || groupId.isEmpty()) {
                callBack.onError(10015, "invalid group id");
            } else if (!groupMembers(groupId).add(user)) {
                callBack.onError(10013, "already a group member");
            } else {
                callBack.onSuccess();
            }
        });
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        manager.post(() -> {
            String user = manager.getLoginUser();
            if (user == null) {
                callBack.onError(6014, "not logged in");
            } else if (!isMember(groupId, user)) {
                callBack.onError(10007, "not a group member");
            } else {
                members.get(groupId).remove(user);
                callBack.onSuccess();
            }
        });
    }

    // The groups that the logged-in user is in.
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        manager.post(() -> {
            String user = manager.getLoginUser();
            if (user == null) {
                callBack.onError(6014, "not logged in");
                return;
            }
            List<TIMGroupBaseInfo> list = new ArrayList<>();
            for (Map.Entry<String, Set<String>> group : members.entrySet()) {
                if (group.getValue().contains(user)) {
                    list.add(new TIMGroupBaseInfo(group.getKey()));
                }
            }
            callBack.onSuccess(list);
        });
    }

    // One result per id asked for; a group no one has joined has no members.
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        manager.post(() -> {
            if (manager.getLoginUser() == null) {
                callBack.onError(6014, "not logged in");
                return;
            }
            List<TIMGroupDetailInfoResult> list = new ArrayList<>();
            for (String groupId : groupIds) {
                Set<String> groupMembers = members.get(groupId);
                list.add(new TIMGroupDetailInfoResult(groupMembers == null ? 0 : groupMembers.size()));
            }
            callBack.onSuccess(list);
        });
    }

    boolean isMember(String groupId, String user) {
        Set<String> groupMembers = members.get(groupId);
        return groupMembers != null && groupMembers.contains(user);
    }

    /**
     * Gives the message the next number from a counter shared by all groups (1, 2, 3…) as its id
     * and stores it; no message listener is told, whereas the SDK delivers a group message to the
     * other members' listeners.
     */
    void addToHistory(String groupId, TIMMessage msg, TIMConversation conversation) {
        msg.onSent(String.valueOf(++nextMsgId), conversation);
        getHistory(groupId).add(msg);
    }

    List<TIMMessage> getHistory(String groupId) {
        List<TIMMessage> list = history.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            history.put(groupId, list);
        }
        return list;
    }

    private Set<String> groupMembers(String groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            members.put(groupId, set);
        }
        return set;
    }
}
