package com.garvaren.trip.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MsgActivityTest {

    /**
     * Maps each laid-out child to the text of the TextView with the given id, in display order. It
     * throws if a row lacks that view.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** The order count of the message centre opened again (it loads the counts when it shows). */
    private fun reopenedCount(): TextView =
        Robolectric.buildActivity(MsgActivity::class.java, MsgActivity.newIntent(RuntimeEnvironment.getApplication()))
            .setup().get().findViewById<TextView>(R.id.msg_order_count)

    @Test
    fun orderMessagesFromTheUsersOrdersAreReadAndDeletedAndTheCountGoesDown() {
        StandinSession.start()
        StandinSession.seed("""{"Orders": [
            {"OrderNo": "A100", "UserMobile": "13900005678", "State": 1, "ProductName": "拉萨三日游"},
            {"OrderNo": "A101", "UserMobile": "13900005678", "State": 6, "ProductName": "林芝一日游"},
            {"OrderNo": "B200", "UserMobile": "13900009999", "State": 1}]}""")
        StandinSession.login("13900005678")
        val main = StandinSession.openMain(4)
        main.findViewById<View>(R.id.main_my_msg).performClick()
        val centre = StandinSession.follow<MsgActivity>()
        val count = centre.findViewById<TextView>(R.id.msg_order_count)
        // The count is 2, not 3, because order B200 belongs to another mobile.
        StandinSession.waitUntil { assertEquals("2", count.text.toString()) }
        // Nothing seeded produces interaction messages, so that count is hidden rather than
        // showing zero.
        assertEquals(View.GONE, centre.findViewById<View>(R.id.msg_interact_count).visibility)

        centre.findViewById<View>(R.id.msg_order_layout).performClick()
        val list = StandinSession.follow<OrderMsgActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.msgRecyclerView)
        // The expected order puts the completed-order message before the pending-payment one.
        StandinSession.waitUntil { assertEquals(listOf("订单已完成", "订单待支付"), rows.texts(R.id.msg_item_title)) }
        // A visible state marker is what the read step below expects to disappear.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.msg_item_state).visibility)

        // Reading the first message hides its marker and lowers the unread count the server gives.
        rows.getChildAt(0).performClick()
        StandinSession.waitUntil { assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.msg_item_state).visibility) }
        val again = reopenedCount()
        // The count drops from 2 to 1 after one message has been read.
        StandinSession.waitUntil { assertEquals("1", again.text.toString()) }

        // Deleting the second after the confirm popup removes it from the list and from the server.
        rows.getChildAt(1).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        StandinSession.waitUntil { assertEquals(listOf("订单已完成"), rows.texts(R.id.msg_item_title)) }
        val last = reopenedCount()
        // With one message read and the other deleted, nothing unread remains, so the count view
        // is hidden rather than showing 0.
        StandinSession.waitUntil { assertEquals(View.GONE, last.visibility) }
    }
}
