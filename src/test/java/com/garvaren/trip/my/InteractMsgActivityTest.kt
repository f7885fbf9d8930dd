/*
 * Checks the message entries on main tab 3 for a user who has interaction messages and follows one
 * author. It covers the red dots, the interaction list split by type across three tabs, and the
 * friends' posts list. It also checks that unfollowing from a post's detail empties that list. The
 * single seed links users, messages, follows and posts by phone number, and the logged-in user
 * 13900005678 is not among the seeded Users.
 */
package com.garvaren.trip.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.community.CommunityDetailActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class InteractMsgActivityTest {

    /**
     * mapNotNull skips rows that lack the id, unlike LeaderSeed.texts, which throws on them.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun interactionsAndFriendsPostsShowFromTheDaYouTabByType() {
        StandinSession.start()
        // Each message Type feeds one tab: type 1 is from 阿扎, type 2 is the comment 真美, and type 3
        // is from 卓玛. Only 13900001111 is followed, so post 8 is the one friend's post; post 7 is
        // the user's own and post 9 is by an author not followed.
        StandinSession.seed("""{
            "Users": [{"Mobile": "13900001111", "NickName": "阿扎"}, {"Mobile": "13900002222", "NickName": "卓玛"}],
            "InteractMessages": [
                {"UserMobile": "13900005678", "FromMobile": "13900001111", "Type": 1, "PostId": "7", "AddTime": "2026-01-02 10:00:00"},
                {"UserMobile": "13900005678", "FromMobile": "13900002222", "Type": 2, "PostId": "7", "CommentId": "3", "Content": "真美", "AddTime": "2026-01-02 11:00:00"},
                {"UserMobile": "13900005678", "FromMobile": "13900002222", "Type": 3, "AddTime": "2026-01-02 12:00:00"}],
            "CommunityFollows": [{"UserMobile": "13900005678", "FollowMobile": "13900001111"}],
            "CommunityPosts": [{"PostId": "7", "UserMobile": "13900005678", "Title": "我的帖子"},
                      {"PostId": "8", "UserMobile": "13900001111", "Title": "纳木错的日落", "Image": "http://x/1.jpg"},
                      {"PostId": "9", "UserMobile": "13900002222", "Title": "不关注的人的帖子"}]}""")
        StandinSession.login("13900005678")
        val main = StandinSession.openMain(3)
        StandinSession.waitUntil {
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.interactMsgDot).visibility)
            // There are interaction messages and a friend's post but no order messages, so only
            // the order dot is hidden.
            assertEquals(View.GONE, main.findViewById<View>(R.id.orderMsgDot).visibility)
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.friendMsgDot).visibility)
        }

        main.findViewById<View>(R.id.interactMsgLayout).performClick()
        val interact = StandinSession.follow<InteractMsgActivity>()
        val rows = interact.findViewById<RecyclerView>(R.id.recycler_view)
        // Tab 0 lists the type 1 sender 阿扎.
        StandinSession.waitUntil { assertEquals(listOf("阿扎"), rows.texts(R.id.interact_item_name)) }
        // Tab 1 lists the type 2 comment by its content and tab 2 the type 3 sender by name, so
        // each tab shows only its own type.
        interact.findViewById<TabLayout>(R.id.interact_msg_tab_root).getTabAt(1)!!.select()
        StandinSession.waitUntil { assertEquals(listOf("真美"), rows.texts(R.id.interact_item_content)) }
        interact.findViewById<TabLayout>(R.id.interact_msg_tab_root).getTabAt(2)!!.select()
        StandinSession.waitUntil { assertEquals(listOf("卓玛"), rows.texts(R.id.interact_item_name)) }

        main.findViewById<View>(R.id.friendMsgLayout).performClick()
        val friends = StandinSession.follow<FriendMsgActivity>()
        val posts = friends.findViewById<RecyclerView>(R.id.recycler_view)
        StandinSession.waitUntil { assertEquals(listOf("纳木错的日落"), posts.texts(R.id.friend_msg_item_remark)) }
        posts.getChildAt(0).performClick()
        val detail = StandinSession.follow<CommunityDetailActivity>()
        // The detail intent carries exactly one extra, whatever its key, and that extra holds the
        // post id "8"; single fails if there are more.
        assertEquals("8", detail.intent.getStringExtra(detail.intent.extras!!.keySet().single()))

        // Unfollowing the author on the post takes their posts out of the friends' posts.
        StandinSession.waitUntil { assertEquals("纳木错的日落", detail.findViewById<TextView>(R.id.community_detail_title).text.toString()) }
        // On the author of a followed post, the follow button unfollows, which empties the seeded
        // follow table.
        detail.findViewById<View>(R.id.community_detail_follow).performClick()
        StandinSession.waitUntil { assertEquals(0, StandinServer.store().table("CommunityFollows").size) }
        main.findViewById<View>(R.id.friendMsgLayout).performClick()
        val again = StandinSession.follow<FriendMsgActivity>().findViewById<RecyclerView>(R.id.recycler_view)
        // An empty list is also what shows before data arrives, so the test waits for pending
        // requests instead of polling for the result.
        StandinSession.waitForRequests()
        assertEquals(listOf<String>(), again.texts(R.id.friend_msg_item_remark))
    }
}
