// Stand-in for Tencent TUIConversation: one conversation of the list.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class ConversationInfo {
    private final String conversationId;
    private final String id;
    private final boolean group;
    private int unRead;
    private boolean top;
    private boolean markUnread;
    private boolean markFold;
    private boolean markHidden;
    private V2TIMMessage lastMessage;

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

    /**
     * Always false in this stub, since nothing sets top; in TUIKit it follows the pinned flag of
     * the SDK conversation.
     */
    public boolean isTop() {
        return top;
    }

    public boolean isMarkUnread() {
        return markUnread;
    }

    public void setMarkUnread(boolean markUnread) {
        this.markUnread = markUnread;
    }

    /**
     * Always false here, since nothing sets markFold; in TUIKit it comes from the SDK's fold mark
     * on the conversation.
     */
    public boolean isMarkFold() {
        return markFold;
    }

    public boolean isMarkHidden() {
        return markHidden;
    }

    public void setMarkHidden(boolean markHidden) {
        this.markHidden = markHidden;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** The last message as the list shows it: a points red packet by its greeting, other custom data as text. */
    public String getLastMessageText() {
        if (lastMessage == null || lastMessage.getCustomElem().getData() == null) {
            return "";
        }
        String data = new String(lastMessage.getCustomElem().getData(), StandardCharsets.UTF_8);
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("ScoreRedPacketId")) {
                return "[积分红包] " + json.optString("Text");
            }
        } catch (JSONException e) {
            // not JSON: shown as it is
        }
        return data;
    }
}
