// Stand-in for Tencent TUIConversation: one conversation of the list.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class ConversationInfo {
    private final String conversationId;
    private final String id;
    private final boolean group;
    private int unRead;
    private boolean top;
    private boolean markUnread;
    private boolean markFold;
    private boolean markHidden;

    public ConversationInfo(String id, boolean group) {
        this.id = id;
        this.group = group;
        this.conversationId = (group ? "group_" : "c2c_") + id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isMarkUnread() {
        return markUnread;
    }

    public void setMarkUnread(boolean markUnread) {
        this.markUnread = markUnread;
    }

    public boolean isMarkFold() {
        return markFold;
    }

    public boolean isMarkHidden() {
        return markHidden;
    }

    public void setMarkHidden(boolean markHidden) {
        this.markHidden = markHidden;
    }
}
