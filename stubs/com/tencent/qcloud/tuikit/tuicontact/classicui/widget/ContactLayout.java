// Stand-in for Tencent TUIContact: the contact list screen part, a plain view the app sets up.
package com.tencent.qcloud.tuikit.tuicontact.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

public class ContactLayout extends FrameLayout {
    private final ContactListView contactListView;
    private ContactPresenter presenter;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contactListView = new ContactListView(context);
        addView(contactListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }

    public void initDefault() {
        if (presenter != null) {
            contactListView.setData(presenter.getDataSource());
            presenter.setOnFriendsChanged(() -> contactListView.setData(presenter.getDataSource()));
        }
    }

    public ContactListView getContactListView() {
        return contactListView;
    }
}
