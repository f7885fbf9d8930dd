// Stand-in for the Tencent IM SDK (no chat service here): edits messages kept in memory.
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {
    /** Writes the message's custom data over the stored message of the same id. */
    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        V2TIMMessage stored = null;
        for (V2TIMMessage m : V2TIMManager.getInstance().getSentMessages()) {
            if (m.getMsgID().equals(message.getMsgID())) {
                stored = m;
            }
        }
        if (stored != null) {
            stored.getCustomElem().setData(message.getCustomElem().getData());
        }
        if (callback != null) {
            callback.onComplete(stored != null ? 0 : V2TIMManager.ERR_MESSAGE_NOT_FOUND, stored != null ? "" : "message not found",
                    stored != null ? stored : message);
        }
    }
}
