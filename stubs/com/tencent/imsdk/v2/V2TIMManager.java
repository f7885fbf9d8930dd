// Stand-in for the Tencent IM SDK: there is no chat service here, so messages the app sends are kept in memory
// and every call answers through its callback at once.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class V2TIMManager {
    public static final int ERR_MESSAGE_NOT_FOUND = 6000;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    private final List<V2TIMMessage> sentMessages = new ArrayList<>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String userID) {
        loginUser = userID;
    }

    public synchronized List<V2TIMMessage> getSentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(sentMessages));
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(new V2TIMMessage(UUID.randomUUID().toString(), userID, null, loginUser, customData), callback);
    }

    /**
     * This stub ignores the priority argument, while the SDK sends the message with that priority.
     */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority,
                                         V2TIMValueCallback<V2TIMMessage> callback) {
        return send(new V2TIMMessage(UUID.randomUUID().toString(), null, groupID, loginUser, customData), callback);
    }

    /**
     * Here the callback runs on the calling thread before the id is returned, while the SDK calls
     * back later, once the server answers.
     */
    private String send(V2TIMMessage message, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            if (callback != null) {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            }
            return null;
        }
        synchronized (this) {
            sentMessages.add(message);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message.getMsgID();
    }
}
