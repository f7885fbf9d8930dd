// Stand-in for Tencent TUIContact: the contact list is the three fixed entries (new friends, groups, blocked)
// followed by the logged-in user's friends. Friendships are kept in memory for the process (there is no chat
// service); one added through the kit's add-friend page (the stand-in AddMoreActivity) holds both ways at once,
// and the lists of presenters listening for friend changes are refreshed.
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactPresenter {
    private static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    private static final List<WeakReference<ContactPresenter>> LISTENING = new ArrayList<>();

    private Runnable onFriendsChanged;

    public void setFriendListListener() {
        synchronized (LISTENING) {
            LISTENING.add(new WeakReference<>(this));
        }
    }

    /** Called by the list view that shows this presenter's data. */
    public void setOnFriendsChanged(Runnable onFriendsChanged) {
        this.onFriendsChanged = onFriendsChanged;
    }

    public List<ContactItemBean> getDataSource() {
        List<ContactItemBean> items = new ArrayList<>();
        items.add(top("new_friend", "新的朋友"));
        items.add(top("group", "群聊"));
        items.add(top("blacklist", "屏蔽名单"));
        String me = V2TIMManager.getInstance().getLoginUser();
        synchronized (FRIENDS) {
            for (String friend : FRIENDS.getOrDefault(me, new LinkedHashSet<>())) {
                items.add(new ContactItemBean(friend, friend));
            }
        }
        return items;
    }

    /** Makes the two users friends; false when they already are or one of them is missing or the same. */
    public static boolean addFriend(String user, String friend) {
        if (user == null || friend == null || friend.isEmpty() || user.equals(friend)) {
            return false;
        }
        boolean added;
        synchronized (FRIENDS) {
            added = FRIENDS.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(friend);
            FRIENDS.computeIfAbsent(friend, k -> new LinkedHashSet<>()).add(user);
        }
        List<ContactPresenter> listeners = new ArrayList<>();
        synchronized (LISTENING) {
            for (WeakReference<ContactPresenter> ref : LISTENING) {
                if (ref.get() != null && ref.get().onFriendsChanged != null) {
                    listeners.add(ref.get());
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ContactPresenter presenter : listeners) {
                presenter.onFriendsChanged.run();
            }
        });
        return added;
    }

    private static ContactItemBean top(String id, String name) {
        ContactItemBean bean = new ContactItemBean(id, name);
        bean.setTop(true);
        return bean;
    }
}
