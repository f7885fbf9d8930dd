/*
 * Checks the notification-settings screen. Setting types seeded with a group name render as nested
 * lists: one outer row per group and one inner row per type, each with a switch. The items helper
 * flattens both levels into name-and-checked pairs in display order. The test switches one item
 * off, waits for the user's stored state on the server to change, then opens a fresh screen to
 * show that the off state comes back from the server and not from the first screen's views.
 */
package com.garvaren.trip.my

import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class NoticeSetActivityTest {

    /**
     * Walks only laid-out children at both levels, so an item scrolled out of view would be
     * missing from the pairs.
     */
    private fun items(screen: NoticeSetActivity): List<Pair<String, Boolean>> {
        val groups = screen.findViewById<RecyclerView>(R.id.notice_set_rv)
        return (0 until groups.childCount).flatMap { g ->
            val rows = groups.getChildAt(g).findViewById<RecyclerView>(R.id.item_notice_set_rv)
            (0 until rows.childCount).map { r ->
                val row = rows.getChildAt(r)
                row.findViewById<TextView>(R.id.reserve_item_confirm_order_tv_name).text.toString() to
                    row.findViewById<Switch>(R.id.reserve_item_confirm_order_sw).isChecked
            }
        }
    }

    /**
     * Each call builds and sets up a new activity, so the second visit reloads everything from the
     * server.
     */
    private fun open() = Robolectric.buildActivity(NoticeSetActivity::class.java,
        NoticeSetActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()

    @Test
    fun showsTheGroupedSettingsAndKeepsAnItemSwitchedOffAcrossVisits() {
        val mobile = "13900005678"
        StandinSession.start()
        StandinSession.login(mobile)
        StandinSession.seed("""{"MsgSettingTypes": [{"Group": "订单消息", "Type": 1, "Name": "订单状态"},
            {"Group": "订单消息", "Type": 2, "Name": "退款进度"}, {"Group": "互动消息", "Type": 3, "Name": "点赞与评论"}]}""")
        val screen = open()
        // The outer and inner lists fill asynchronously, so the wait is for all three inner rows,
        // not just the two groups.
        StandinSession.waitUntil { assertTrue(items(screen).size == 3) }
        val groups = screen.findViewById<RecyclerView>(R.id.notice_set_rv)
        assertEquals(listOf("订单消息", "互动消息"), (0 until groups.childCount).map {
            groups.getChildAt(it).findViewById<TextView>(R.id.item_notice_set_title).text.toString()
        })
        // A user with no saved states shows the master switch and every item on.
        assertTrue(screen.findViewById<Switch>(R.id.notice_set_switch).isChecked)
        assertEquals(listOf("订单状态" to true, "退款进度" to true, "点赞与评论" to true), items(screen))

        // Row 1 of group 0 is the refund-progress item, seeded with Type 2.
        val refund = groups.getChildAt(0).findViewById<RecyclerView>(R.id.item_notice_set_rv).getChildAt(1)
            .findViewById<Switch>(R.id.reserve_item_confirm_order_sw)
        refund.isPressed = true
        refund.performClick()
        // The server keeps per-type states in msgStates keyed by the type as a string. Switching
        // off Type 2 should store 2 under key "2".
        StandinSession.waitUntil { assertTrue(StandinServer.store().userByMobile(mobile)!!.msgStates["2"] == 2) }

        val again = open()
        // Waits until the new screen has all three items and the second one is off.
        StandinSession.waitUntil { assertTrue(items(again).size == 3 && !items(again)[1].second) }
        assertEquals(listOf("订单状态" to true, "退款进度" to false, "点赞与评论" to true), items(again))
    }
}
