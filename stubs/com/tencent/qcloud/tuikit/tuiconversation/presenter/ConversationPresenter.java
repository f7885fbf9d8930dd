// Stand-in for Tencent TUIConversation: the conversations are those of the messages the app sent in this run
// (kept in memory by the IM stand-in).
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationPresenter {
    private final Map<String, ConversationInfo> conversations = new LinkedHashMap<>();
    private final Set<String> deleted = new HashSet<>();
    private int showType;

    public void setConversationListener() {
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<ConversationInfo> loadConversations() {
        for (V2TIMMessage message : V2TIMManager.getInstance().getSentMessages()) {
            boolean group = message.getGroupID() != null;
            ConversationInfo info = new ConversationInfo(group ? message.getGroupID() : message.getUserID(), group);
            if (!deleted.contains(info.getConversationId()) && !conversations.containsKey(info.getConversationId())) {
                conversations.put(info.getConversationId(), info);
            }
        }
        List<ConversationInfo> shown = new ArrayList<>();
        for (ConversationInfo info : conversations.values()) {
            if (!info.isMarkHidden()) {
                shown.add(info);
            }
        }
        return shown;
    }

    public void deleteConversation(ConversationInfo info) {
        conversations.remove(info.getConversationId());
        deleted.add(info.getConversationId());
    }

    public void destroy() {
        conversations.clear();
    }
}
