// Stand-in for the Tencent IM SDK (no chat service here): edits messages kept in memory.
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {
    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        boolean known = V2TIMManager.getInstance().getSentMessages().contains(message);
        if (callback != null) {
            callback.onComplete(known ? 0 : V2TIMManager.ERR_MESSAGE_NOT_FOUND, known ? "" : "message not found", message);
        }
    }
}
