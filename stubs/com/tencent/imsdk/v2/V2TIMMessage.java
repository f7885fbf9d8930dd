// Stand-in for the Tencent IM SDK (no chat service here): a message sent in this process, kept in memory;
// nickName is the sender's IM id.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    private final String msgID;
    private final String userID;
    private final String groupID;
    private final String nickName;
    private final V2TIMCustomElem customElem = new V2TIMCustomElem();
    private final long timestamp = System.currentTimeMillis() / 1000;

    V2TIMMessage(String msgID, String userID, String groupID, String nickName, byte[] data) {
        this.msgID = msgID;
        this.userID = userID;
        this.groupID = groupID;
        this.nickName = nickName;
        customElem.setData(data);
    }

    public String getMsgID() {
        return msgID;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSender() {
        return nickName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
