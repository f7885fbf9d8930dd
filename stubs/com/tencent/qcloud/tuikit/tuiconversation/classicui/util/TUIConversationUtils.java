// Stand-in for Tencent TUIConversation: opens the chat page of a conversation through TUICore, which has no
// chat page here.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.util;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class TUIConversationUtils {
    public static void startChatActivity(ConversationInfo conversationInfo) {
        Bundle param = new Bundle();
        param.putString("chatId", conversationInfo.getId());
        param.putBoolean("isGroup", conversationInfo.isGroup());
        TUICore.startActivity("ChatActivity", param);
    }
}
