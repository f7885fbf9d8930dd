// Stand-in for the app's customised Tencent TUIChat: chat-wide flags.
package com.tencent.qcloud.tuikit.tuichat.config;

public class GeneralConfig {
    private static boolean reChat;

    public static void setReChat(boolean reChat) {
        GeneralConfig.reChat = reChat;
    }

    public static boolean isReChat() {
        return reChat;
    }
}
