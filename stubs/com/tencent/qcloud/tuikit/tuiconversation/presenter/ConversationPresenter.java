// Stand-in for Tencent TUIConversation: the logged-in user's conversations are built from the messages sent in
// this process (kept in memory by the IM stand-in): one per peer the user sent to or received from and per group
// the user sent to (there are no group members here),
// the newest first, each with its last message and the count of messages received in it. Like the SDK's, the
// conversations (and their read, hidden and deleted state) are kept per user for the whole process.
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationPresenter {
    private static class UserConversations {
        /** In the order of their last message, oldest first. */
        final Map<String, ConversationInfo> conversations = new LinkedHashMap<>();
        int processed;
    }

    private static final Map<String, UserConversations> BY_USER = new HashMap<>();
    private int showType;

    public void setConversationListener() {
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<ConversationInfo> loadConversations() {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            return new ArrayList<>();
        }
        synchronized (BY_USER) {
            UserConversations state = BY_USER.computeIfAbsent(me, k -> new UserConversations());
            List<V2TIMMessage> messages = V2TIMManager.getInstance().getSentMessages();
            for (; state.processed < messages.size(); state.processed++) {
                V2TIMMessage message = messages.get(state.processed);
                boolean group = message.getGroupID() != null;
                boolean mine = me.equals(message.getSender());
                if (!mine && (group || !me.equals(message.getUserID()))) {
                    continue;
                }
                String peer = group ? message.getGroupID() : mine ? message.getUserID() : message.getSender();
                ConversationInfo info = state.conversations.remove((group ? "group_" : "c2c_") + peer);
                if (info == null) {
                    info = new ConversationInfo(peer, group);
                }
                info.setLastMessage(message);
                info.setMarkHidden(false);
                if (!mine) {
                    info.setUnRead(info.getUnRead() + 1);
                }
                state.conversations.put(info.getConversationId(), info);
            }
            List<ConversationInfo> shown = new ArrayList<>();
            for (ConversationInfo info : state.conversations.values()) {
                if (!info.isMarkHidden()) {
                    shown.add(info);
                }
            }
            Collections.reverse(shown);
            return shown;
        }
    }

    public void deleteConversation(ConversationInfo info) {
        String me = V2TIMManager.getInstance().getLoginUser();
        synchronized (BY_USER) {
            if (me != null && BY_USER.containsKey(me)) {
                BY_USER.get(me).conversations.remove(info.getConversationId());
            }
        }
    }

    public void destroy() {
    }
}
