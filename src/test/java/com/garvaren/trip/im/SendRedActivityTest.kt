/*
 * Exercises the points red packet flow of the chat feature under Robolectric. SendRedActivity is
 * built directly with the extras a conversation passes: Type 1 with a peer's user id, or 2 with a
 * group id. The first test sends to a peer, rebuilds the tap on the sent message as
 * RedOpenActivity input, claims the packet and opens it a second time. It checks each side's
 * points in the server store. The second test walks the group checks in order, and the third
 * checks that user search returns an IM id or an empty string.
 */
package com.garvaren.trip.im

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.http.StandinSession
import com.garvaren.trip.R
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomLinkMessageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class SendRedActivityTest {
    /**
     * A getter, so each use reads the application Robolectric has set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Points are read back from the server store, not from any screen.
     */
    private fun integral(mobile: String) = StandinServer.store().userByMobile(mobile).integral

    /** The send screen as the chat kit opens it from a conversation (Type 1 with a peer, 2 with a group). */
    private fun sendScreen(type: Int, peer: String): SendRedActivity =
        Robolectric.buildActivity(SendRedActivity::class.java,
            Intent(app, SendRedActivity::class.java).putExtra("Type", type).putExtra("GroupId", peer)).setup().get()

    @Test
    fun aPointsRedPacketSentInAChatIsOpenedByThePeerAndMovesThePoints() {
        StandinSession.start()
        StandinSession.seed("""{"Users": [{"Mobile": "13900001111", "NickName": "阿扎", "Integral": 100},
                                          {"Mobile": "13900002222", "NickName": "卓玛", "Integral": 5}]}""")
        // The chat login is reset and the main looper drained before this test's login, so the
        // later wait on getLoginUser can only pass for this user.
        TUILogin.logout(null)
        shadowOf(Looper.getMainLooper()).idle()
        val me = StandinSession.login("13900001111")
        StandinSession.openMain(3)
        StandinSession.waitUntil { assertEquals(me, TUILogin.getLoginUser()) }
        val peer = StandinServer.store().userByMobile("13900002222").id.toString()

        // For Type 1 the GroupId extra carries the peer's user id.
        val send = sendScreen(1, peer)
        StandinSession.waitUntil { assertEquals("红包积分从您的积分中扣除，领取后计入对方积分", send.findViewById<TextView>(R.id.sendRedTips).text.toString()) }
        send.findViewById<EditText>(R.id.sendRedTitle).setText("新年快乐")
        send.findViewById<EditText>(R.id.sendRedScore).setText("30")
        send.findViewById<View>(R.id.sendRedBtn).performClick()
        // The popup shows the sender's whole balance of 100 before anything is deducted.
        assertEquals("100", send.popupView!!.findViewById<TextView>(R.id.pop_total_score).text.toString())
        send.popupView!!.findViewById<View>(R.id.pop_send_btn).performClick()
        StandinSession.waitUntil { assertTrue(send.isFinishing) }
        // 100 − 30 = 70 is taken at sending, before anyone claims the packet.
        assertEquals(70, integral("13900001111"))
        val message = V2TIMManager.getInstance().sentMessages.last()
        // For a one-to-one packet the message goes to the peer's id.
        assertEquals(peer, message.userID)

        // The peer taps the packet in the chat; the kit opens it with the message it came in.
        StandinSession.login("13900002222")
        // The custom element's data is the JSON of a CustomHelloMessage. Its packet id, text and
        // group are copied into the CustomLinkMessageBean along with the message itself, and
        // RedOpenActivity reads that bean from the "msg" extra.
        val hello = Gson().fromJson(String(message.customElem.data), CustomHelloMessage::class.java)
        val link = CustomLinkMessageBean().apply {
            scoreRedPacketId = hello.ScoreRedPacketId; text = hello.Text; groupId = hello.GroupId; v2TIMMessage = message
        }
        val open = Robolectric.buildActivity(RedOpenActivity::class.java,
            Intent(app, RedOpenActivity::class.java).putExtra("msg", link)).setup().get()
        assertEquals("新年快乐", open.findViewById<TextView>(R.id.txt_open_intro).text.toString())
        open.findViewById<View>(R.id.btn_open).performClick()
        val detail = StandinSession.follow<RedDetailActivity>()
        // A single packet fully claimed reads as 1 of 1 taken and 30 of 30 points.
        StandinSession.waitUntil { assertEquals("已领取1/1个，共30/30积分", detail.findViewById<TextView>(R.id.txt_count).text.toString()) }
        assertEquals("阿扎发出的红包", detail.findViewById<TextView>(R.id.txt_name).text.toString())
        assertEquals("30", detail.findViewById<TextView>(R.id.txt_dyr).text.toString())
        // 5 + 30 = 35 credited to the peer.
        assertEquals(35, integral("13900002222"))
        // Claiming writes ScoreReceiveStatus 1 back into the same message's data.
        assertEquals(1, String(message.customElem.data).let { Gson().fromJson(it, CustomHelloMessage::class.java).ScoreReceiveStatus })

        // Opened again, the packet is already claimed and nothing more is credited.
        val again = Robolectric.buildActivity(RedOpenActivity::class.java,
            Intent(app, RedOpenActivity::class.java).putExtra("msg", link)).setup().get()
        again.findViewById<View>(R.id.btn_open).performClick()
        StandinSession.waitUntil { assertEquals("你已领取过这个红包", again.findViewById<TextView>(R.id.txt_open_intro).text.toString()) }
        // The open button is hidden, and the balance stays at 35.
        assertEquals(View.GONE, again.findViewById<View>(R.id.btn_open).visibility)
        assertEquals(35, integral("13900002222"))
    }

    @Test
    fun aGroupPacketNeedsACountWithinTheGroupAnAmountAndEnoughPoints() {
        StandinSession.start()
        StandinSession.seed("""{"Users": [{"Mobile": "13900001111", "Integral": 20}],
                                "ImGroups": [{"GroupId": "g1", "MemberCount": 3}]}""")
        StandinSession.login("13900001111")
        val send = sendScreen(2, "g1")
        StandinSession.waitUntil { assertEquals("本群共3人", send.findViewById<TextView>(R.id.sendRedGroupNum).text.toString()) }
        val num = send.findViewById<EditText>(R.id.sendRedNum)
        val score = send.findViewById<EditText>(R.id.sendRedScore)

        // Each click stops at the first failed check, in this order: count given, count within the
        // member count, points given. A count of 5 is refused against 3 members, and 2 passes.
        send.findViewById<View>(R.id.sendRedBtn).performClick()
        assertEquals("请输入红包数量", ShadowToast.getTextOfLatestToast())
        num.setText("5")
        send.findViewById<View>(R.id.sendRedBtn).performClick()
        assertEquals("红包个数不可超过当前群聊人数", ShadowToast.getTextOfLatestToast())
        num.setText("2")
        send.findViewById<View>(R.id.sendRedBtn).performClick()
        assertEquals("请输入积分", ShadowToast.getTextOfLatestToast())

        score.setText("30")
        send.findViewById<View>(R.id.sendRedBtn).performClick()
        // 30 is more than the balance of 20. The popup still opens, but its send button is
        // disabled and the balance tip is shown.
        assertFalse(send.popupView!!.findViewById<View>(R.id.pop_send_btn).isEnabled)
        assertEquals(View.VISIBLE, send.popupView!!.findViewById<View>(R.id.pop_total_score_tips).visibility)

        score.setText("15")
        send.findViewById<View>(R.id.sendRedBtn).performClick()
        send.popupView!!.findViewById<View>(R.id.pop_send_btn).performClick()
        // 20 − 15 = 5 remain. This test never logs into chat.
        StandinSession.waitUntil { assertEquals(5, integral("13900001111")) }
    }

    @Test
    fun searchingAUserGivesTheFirstMatchsImIdOrNothing() {
        StandinSession.start()
        StandinSession.seed("""{"Users": [{"Mobile": "13900002222", "NickName": "卓玛"}]}""")
        StandinSession.login("13900001111")
        val found = Robolectric.buildActivity(SearchUserActivity::class.java,
            Intent(app, SearchUserActivity::class.java).putExtra("Search", "13900002222")).setup().get()
        StandinSession.waitUntil { assertTrue(found.isFinishing) }
        // A search by mobile returns that user's id as a string in the result's "msg" extra.
        assertEquals(StandinServer.store().userByMobile("13900002222").id.toString(), shadowOf(found).resultIntent.getStringExtra("msg"))

        val none = Robolectric.buildActivity(SearchUserActivity::class.java,
            Intent(app, SearchUserActivity::class.java).putExtra("Search", "无此人")).setup().get()
        StandinSession.waitUntil { assertTrue(none.isFinishing) }
        // No match still returns a result, with an empty "msg" rather than a missing one.
        assertEquals("", shadowOf(none).resultIntent.getStringExtra("msg"))
    }
}
