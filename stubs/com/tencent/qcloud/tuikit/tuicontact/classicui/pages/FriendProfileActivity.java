// Stand-in for Tencent TUIContact: the profile of a contact, showing the contact ("content") it was opened with
// (there are no profiles without a chat service).
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;

public class FriendProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        ContactItemBean contact = (ContactItemBean) getIntent().getSerializableExtra("content");
        name.setText(contact == null ? "" : contact.getDisplayName());
        setContentView(name);
    }
}
