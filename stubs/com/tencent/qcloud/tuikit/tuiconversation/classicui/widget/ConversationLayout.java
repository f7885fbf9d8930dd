// Stand-in for Tencent TUIConversation: the conversation list screen part, a plain view the app sets up.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout conversationList;
    private ConversationPresenter presenter;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresenter(ConversationPresenter presenter) {
        this.presenter = presenter;
    }

    public void initDefault() {
        conversationList.setAdapter(new ConversationListAdapter());
        refresh();
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void markConversationUnread(ConversationInfo conversationInfo, boolean markUnread) {
        conversationInfo.setMarkUnread(markUnread);
        if (!markUnread) {
            conversationInfo.setUnRead(0);
        }
        refresh();
    }

    public void markConversationHidden(ConversationInfo conversationInfo) {
        conversationInfo.setMarkHidden(true);
        refresh();
    }

    /**
     * Does nothing in this stub, which never shows a folded row; the TUIKit layout hides or shows
     * its folded-conversations entry.
     */
    public void hideFoldedItem(boolean hide) {
    }

    /**
     * Also empty here; TUIKit clears the unread mark of the folded entry.
     */
    public void clearUnreadStatusOfFoldItem() {
    }

    public void deleteConversation(ConversationInfo conversationInfo) {
        if (presenter != null) {
            presenter.deleteConversation(conversationInfo);
        }
        refresh();
    }

    private void refresh() {
        if (presenter != null && conversationList.getAdapter() != null) {
            conversationList.getAdapter().setData(presenter.loadConversations());
        }
    }
}
