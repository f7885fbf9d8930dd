// Stand-in for Tencent TUIContact: the contact list is the three fixed entries (new friends, groups, blocked)
// followed by the friends, of whom there are none without a chat service.
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter {
    private final List<ContactItemBean> friends = new ArrayList<>();

    public void setFriendListListener() {
    }

    public List<ContactItemBean> getDataSource() {
        List<ContactItemBean> items = new ArrayList<>();
        items.add(top("new_friend", "新的朋友"));
        items.add(top("group", "群聊"));
        items.add(top("blacklist", "屏蔽名单"));
        items.addAll(friends);
        return items;
    }

    private static ContactItemBean top(String id, String name) {
        ContactItemBean bean = new ContactItemBean(id, name);
        bean.setTop(true);
        return bean;
    }
}
