// Stand-in for the app's customised Tencent TUIChat: the points red-packet custom message, sent as its JSON.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class CustomHelloMessage {
    public String ScoreRedPacketId;
    public String GroupId;
    public String Text;
    public String ReceiveImUserId;
    public String ReceiveUserId;
    public Integer ScoreReceiveStatus;
}
