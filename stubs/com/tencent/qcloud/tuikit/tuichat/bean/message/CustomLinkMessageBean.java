// Stand-in for the app's customised Tencent TUIChat: a red-packet message as shown in the chat, with the IM message it came in.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

public class CustomLinkMessageBean implements Serializable {
    public String scoreRedPacketId;
    public String groupId;
    public String text;
    public V2TIMMessage v2TIMMessage;
}
