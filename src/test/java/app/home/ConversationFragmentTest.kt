package app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.im.SearchUserActivity
import com.garvaren.trip.im.SendRedActivity
import com.google.android.material.tabs.TabLayout
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.AddMoreActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.GroupListActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.StartGroupChatActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactLayout
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class ConversationFragmentTest {

    /**
     * Texts of the visible rows, each row being a single TextView; a row of any other view type
     * would fail the cast.
     */
    private fun RecyclerView.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    /** Signs in and opens the 搭友 tab, which signs in to IM with the user's IM account. */
    private fun openChats(mobile: String) = run {
        // Logging out and running the posted work first means the wait below can only pass once
        // the new user's IM login is done.
        TUILogin.logout(null)
        shadowOf(Looper.getMainLooper()).idle()
        val id = StandinSession.login(mobile)
        StandinSession.openMain(3).also { StandinSession.waitUntil { assertEquals(id, TUILogin.getLoginUser()) } }
    }

    @Test
    fun aConversationSentToShowsWithItsLastMessageAndTheContactsTabOpensItsPages() {
        StandinSession.start()
        // The sender starts with 50 points, enough for the 10-point packet sent below.
        StandinSession.seed("""{"Users": [{"Mobile": "13900001111", "Integral": 50}, {"Mobile": "13900002222"}]}""")
        openChats("13900001111")
        val sender = TUILogin.getLoginUser()
        val peer = StandinServer.store().userByMobile("13900002222").id.toString()
        val send = Robolectric.buildActivity(SendRedActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            SendRedActivity::class.java).putExtra("Type", 1).putExtra("GroupId", peer)).setup().get()
        // Filled tips show the page has loaded before the form is used.
        StandinSession.waitUntil { assertTrue(send.findViewById<TextView>(R.id.sendRedTips).text.isNotEmpty()) }
        send.findViewById<EditText>(R.id.sendRedTitle).setText("你好")
        send.findViewById<EditText>(R.id.sendRedScore).setText("10")
        send.findViewById<View>(R.id.sendRedBtn).performClick()
        // The send button only opens a confirmation popup; its own button sends, and the page
        // finishing marks success.
        send.popupView!!.findViewById<View>(R.id.pop_send_btn).performClick()
        StandinSession.waitUntil { assertTrue(send.isFinishing) }

        val main = openChats("13900002222")
        val rows = main.findViewById<ConversationLayout>(R.id.conversationLayout).conversationList.getChildAt(0) as RecyclerView
        // The unread row reads sender id, the unread count in brackets, then the message: for id 7
        // and one message, "7 (1)", a line break, then "[积分红包] 你好".
        StandinSession.waitUntil { assertTrue(rows.texts().firstOrNull().orEmpty().matches(Regex("$sender \\(\\d+\\)\n\\[积分红包] 你好"))) }

        // Long press, then the first action of the popup (mark read, the heaviest) clears the unread count.
        rows.getChildAt(0).performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.pop_menu_list)
        assertEquals("标为已读", menu.adapter.getView(0, null, menu).let { (it as TextView).text.toString() })
        menu.performItemClick(null, 0, 0)
        // Once read, the bracketed count is gone from the row.
        StandinSession.waitUntil { assertEquals("$sender\n[积分红包] 你好", rows.texts().firstOrNull().orEmpty()) }

        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The contact layout may not be built yet, so a missing view counts as zero rows.
        StandinSession.waitUntil { assertTrue((main.findViewById<ContactLayout>(R.id.contactLayout)?.contactListView?.childCount ?: 0) >= 3) }
        val contacts = main.findViewById<ContactLayout>(R.id.contactLayout).contactListView
        assertEquals(listOf("新的朋友", "群聊", "屏蔽名单"), contacts.texts().take(3))
        // Entry 1, the group chats, opens GroupListActivity.
        contacts.getChildAt(1).performClick()
        assertEquals(GroupListActivity::class.java.name, StandinSession.nextIntent().component?.className)
    }

    @Test
    fun aFriendAddedFromTheMenuShowsInContactsAndOpensTheirProfile() {
        StandinSession.start()
        StandinSession.seed("""{"Users": [{"Mobile": "13900001111"}, {"Mobile": "13900002222"}]}""")
        val friend = StandinServer.store().userByMobile("13900001111").id.toString()
        val main = openChats("13900002222")

        main.findViewById<View>(R.id.menuButton).performClick()
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, 0, 0)
        val add = StandinSession.follow<AddMoreActivity>()
        add.input.setText("13900001111")
        (add.input.parent as ViewGroup).getChildAt(1).performClick()
        val search = StandinSession.follow<SearchUserActivity>()
        StandinSession.waitUntil { assertTrue(search.isFinishing) }
        StandinSession.returnResult(add, search)
        assertTrue(add.isFinishing)

        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Four rows: the three fixed entries plus the new friend at index 3, shown by user id.
        StandinSession.waitUntil { assertEquals(4, main.findViewById<ContactLayout>(R.id.contactLayout)?.contactListView?.childCount) }
        val contacts = main.findViewById<ContactLayout>(R.id.contactLayout).contactListView
        assertEquals(friend, (contacts.getChildAt(3) as TextView).text.toString())
        contacts.getChildAt(3).performClick()
        val profile = StandinSession.nextIntent()
        assertEquals(FriendProfileActivity::class.java.name, profile.component?.className)
        // The profile gets the friend as a ContactItemBean under "content".
        assertEquals(friend, (profile.getSerializableExtra("content") as ContactItemBean).id)

        // A group started from the menu with the friend shows in the contacts' group list.
        main.findViewById<View>(R.id.menuButton).performClick()
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, 1, 1)
        val start = StandinSession.follow<StartGroupChatActivity>()
        val picks = start.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(friend, (picks.getChildAt(0) as TextView).text.toString())
        // Picking the friend's row and then the second child finishes the start page.
        picks.getChildAt(0).performClick()
        picks.getChildAt(1).performClick()
        assertTrue(start.isFinishing)
        contacts.getChildAt(1).performClick()
        val groups = StandinSession.follow<GroupListActivity>().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The newest group is last and shows its name with the member count, such as "group12（2人）"
        // for the friend and the user.
        assertTrue(((groups.getChildAt(groups.childCount - 1) as TextView).text.toString()).matches(Regex("group\\d+（2人）")))
    }
}
