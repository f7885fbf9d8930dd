// Stand-in for Tencent TUIContact: the contact list is the three fixed entries (new friends, groups, blocked)
// followed by the logged-in user's friends. Friendships are kept in memory for the process (there is no chat
// service); one added through the kit's add-friend page (the stand-in AddMoreActivity) holds both ways at once,
// and the lists of presenters listening for friend changes are refreshed. Groups started through the kit's
// start-group page (the stand-in StartGroupChatActivity) are kept the same way, with their members.
package com.tencent.qcloud.tuikit.tuicontact.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactPresenter {
    private static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    private static final List<WeakReference<ContactPresenter>> LISTENING = new ArrayList<>();
    private static final Map<String, Set<String>> GROUP_MEMBERS = new LinkedHashMap<>();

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
        for (String friend : friendsOf(me)) {
            items.add(new ContactItemBean(friend, friend));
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

    /** The friends of user, in the order they were added. */
    public static List<String> friendsOf(String user) {
        synchronized (FRIENDS) {
            return new ArrayList<>(FRIENDS.getOrDefault(user, new LinkedHashSet<>()));
        }
    }

    /** Starts a group of owner and members and returns its id. */
    public static String createGroup(String owner, List<String> members) {
        synchronized (GROUP_MEMBERS) {
            String groupId = "group" + (GROUP_MEMBERS.size() + 1);
            Set<String> all = new LinkedHashSet<>();
            all.add(owner);
            all.addAll(members);
            GROUP_MEMBERS.put(groupId, all);
            return groupId;
        }
    }

    /** The groups user is a member of, each with its members. */
    public static Map<String, List<String>> groupsOf(String user) {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        synchronized (GROUP_MEMBERS) {
            for (Map.Entry<String, Set<String>> group : GROUP_MEMBERS.entrySet()) {
                if (group.getValue().contains(user)) {
                    groups.put(group.getKey(), new ArrayList<>(group.getValue()));
                }
            }
        }
        return groups;
    }

    private static ContactItemBean top(String id, String name) {
        ContactItemBean bean = new ContactItemBean(id, name);
        bean.setTop(true);
        return bean;
    }
}
