// Stand-in for Tencent TUIConversation: the list view of conversations.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;

public class ConversationListLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private ConversationListAdapter adapter;
    private int itemAvatarRadius;
    private OnConversationAdapterListener listener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Stored but never read in this stub, as rows have no avatar; TUIKit applies it as the corner
     * radius of each row's avatar.
     */
    public void setItemAvatarRadius(int radius) {
        itemAvatarRadius = radius;
    }

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    public ConversationListAdapter getAdapter() {
        return adapter;
    }
}
