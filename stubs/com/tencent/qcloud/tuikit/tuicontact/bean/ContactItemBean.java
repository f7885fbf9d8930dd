// Stand-in for Tencent TUIContact: one row of the contact list.
package com.tencent.qcloud.tuikit.tuicontact.bean;

import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;

import java.io.Serializable;

public class ContactItemBean implements Serializable {
    private final String id;
    private final String displayName;
    private boolean top;
    private transient TUIExtensionEventListener extensionListener;

    public ContactItemBean(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }

    public void setExtensionListener(TUIExtensionEventListener extensionListener) {
        this.extensionListener = extensionListener;
    }
}
