/*
 * Tests booking a leader under Robolectric through the city pickers, the day grid, order
 * confirmation and the cashier. pickCity drives the bottom list dialog used for both city rows,
 * days returns the day grid, and LeaderSeed supplies the leaders and the day helpers. The first
 * test books from the home entry and checks the unpaid order row, the cashier intent and the
 * points spent. The second opens the date screen directly and checks each refusal, including a day
 * that another paid order takes after it was priced.
 */
package com.garvaren.trip.leader

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import app.ui.BottomListDialog
import com.evladex.framework.remote.response.LeaderBean
import com.garvaren.trip.R
import com.garvaren.trip.leader.LeaderSeed.day
import com.garvaren.trip.leader.LeaderSeed.dayCell
import com.garvaren.trip.order.OrderDetailWaiterActivity
import com.garvaren.trip.reserve.OrderPayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // the plain layouts show every section on one screen
class LeaderDateActivityTest {
    private val mobile = "13900002222"

    /**
     * row is the tapped row's id and position is the item in the dialog list. The item click gets
     * a view built by the adapter, so no laid-out row is needed. Waiting until the dialog is gone
     * keeps the next pick from finding the old dialog.
     */
    private fun pickCity(screen: LeaderDateActivity, row: Int, position: Int) {
        screen.findViewById<View>(row).performClick()
        StandinSession.waitUntil { assertEquals(true, screen.supportFragmentManager.findFragmentByTag("bottomListDialog") != null) }
        val list = (screen.supportFragmentManager.findFragmentByTag("bottomListDialog") as BottomListDialog).lstShow
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        StandinSession.waitUntil { assertEquals(null, screen.supportFragmentManager.findFragmentByTag("bottomListDialog")) }
    }

    /**
     * The grid is expected to hold one child, and dayCell finds a day inside it.
     */
    private fun days(screen: LeaderDateActivity) = screen.findViewById<RecyclerView>(R.id.rv_days)

    @Test
    fun bookingALeaderCreatesAnUnpaidLeaderOrderAndOpensTheCashier() {
        StandinSession.start()
        StandinSession.seed(LeaderSeed.json)
        // All 30000 seeded points end up spent on the order.
        StandinSession.seed("""{"Users": [{"Mobile": "$mobile", "NickName": "阿明", "Integral": 30000}]}""")
        StandinSession.login(mobile)
        StandinSession.openMain().findViewById<View>(R.id.teamLeaderLayout).performClick()
        val list = StandinSession.follow<LeaderListActivity>()
        StandinSession.waitUntil { assertEquals(2, list.findViewById<RecyclerView>(R.id.rv).childCount) }
        list.findViewById<RecyclerView>(R.id.rv).getChildAt(0).performClick()
        val detail = StandinSession.follow<LeaderDetailActivity>()
        StandinSession.waitUntil { assertEquals("卓玛", detail.findViewById<TextView>(R.id.leader_detail_user_name).text.toString()) }
        detail.findViewById<View>(R.id.leader_detail_book).performClick()

        val screen = StandinSession.follow<LeaderDateActivity>()
        StandinSession.waitUntil { assertEquals(1, days(screen).childCount) }
        pickCity(screen, R.id.cl_des, 0) // 出发地 成都
        pickCity(screen, R.id.cl_start, 1) // 目的地 林芝
        assertEquals("成都", screen.findViewById<TextView>(R.id.tv_start).text.toString())
        assertEquals("林芝", screen.findViewById<TextView>(R.id.tv_des).text.toString())
        // Days are tapped only after pending requests finish and the grid again has its one child.
        StandinSession.waitForRequests()
        StandinSession.waitUntil { assertEquals(1, days(screen).childCount) }
        // Taps on the 5th and then the 7th select three days, 5 to 7, which the confirm screen
        // shows as 3天 at a price of 1600.
        dayCell(days(screen), 5).performClick()
        StandinSession.waitUntil { dayCell(days(screen), 7).performClick() }
        StandinSession.waitUntil { assertEquals("1600", screen.findViewById<TextView>(R.id.tv_price).text.toString()) }
        screen.findViewById<View>(R.id.iv_tip).performClick()
        // tipText is read from the activity directly rather than from a view.
        assertEquals("出发地与目的地不同时，另收返程费用", screen.tipText)

        screen.findViewById<View>(R.id.tv_search).performClick()
        val confirm = StandinSession.follow<LeaderOrderConfimActivity>()
        assertEquals("3天", confirm.findViewById<TextView>(R.id.leader_order_confirm_days).text.toString())
        assertEquals("1300", confirm.findViewById<TextView>(R.id.order_total_price).text.toString()) // 300 yuan of points
        assertEquals("阿明", confirm.findViewById<EditText>(R.id.order_contact_name).text.toString())
        confirm.findViewById<View>(R.id.order_submit).performClick()
        // Submitting is refused until the agreement box is checked.
        assertEquals("需阅读并同意《达人服务协议》", ShadowToast.getTextOfLatestToast())
        confirm.findViewById<AppCompatCheckBox>(R.id.leader_order_agreement_check).isChecked = true
        confirm.findViewById<View>(R.id.order_submit).performClick()

        // The cashier receives the new order's OrderNo as "param1". single() proves one order was
        // made.
        val pay = StandinSession.nextIntent()
        val order = StandinServer.store().table("Orders").single()
        assertEquals(OrderPayActivity::class.java.name, pay.component?.className)
        assertEquals(order["OrderNo"], pay.getStringExtra("param1"))
        val shown = Robolectric.buildActivity(OrderDetailWaiterActivity::class.java,
            OrderDetailWaiterActivity.createIntent(RuntimeEnvironment.getApplication(), order["OrderNo"] as String, 1)).setup().get()
        StandinSession.waitUntil { assertEquals("卓玛", shown.findViewById<TextView>(R.id.product_name).text.toString()) }
        assertEquals("1300", shown.findViewById<TextView>(R.id.total_price).text.toString())
        // OrderType 2 with State 1 is the unpaid leader order. TotalFee is the string "1300", the
        // amount left after points.
        assertEquals(listOf(mobile, 2, 1, "1300", "卓玛", day(5), day(7), "成都", "林芝"),
            listOf("UserMobile", "OrderType", "State", "TotalFee", "ProductName", "StartDate", "EndDate", "StartCityName", "EndCityName").map { order[it] })
        // 30000 points went to 0.
        assertEquals(0, StandinServer.store().userByMobile(mobile).integral)
    }

    @Test
    fun theDateScreenChecksItsPicksAndTheServerRefusesDaysNoLongerFree() {
        StandinSession.start()
        StandinSession.seed(LeaderSeed.json)
        StandinSession.login(mobile)
        // Only id, type and userName are set for the intent.
        val leader = LeaderBean().apply { id = "11"; type = 1; userName = "卓玛" }
        val screen = Robolectric.buildActivity(LeaderDateActivity::class.java,
            LeaderDateActivity.createIntent(RuntimeEnvironment.getApplication(), leader)).setup().get()
        StandinSession.waitUntil { assertEquals(1, days(screen).childCount) }
        screen.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast())

        // Both pickers end on 拉萨, so start and destination are the same city.
        pickCity(screen, R.id.cl_des, 1) // 拉萨
        pickCity(screen, R.id.cl_start, 0) // 拉萨
        StandinSession.waitUntil { assertEquals(1, days(screen).childCount) }
        screen.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("请选择出发日", ShadowToast.getTextOfLatestToast())
        dayCell(days(screen), 7).performClick()
        StandinSession.waitUntil { dayCell(days(screen), 9).performClick() } // the 8th has no price
        // The range 7 to 9 is refused because it spans the unpriced 8th.
        assertEquals("选择日期期间有不可选日期", ShadowToast.getTextOfLatestToast())

        StandinSession.waitUntil { dayCell(days(screen), 5).performClick() }
        StandinSession.waitUntil { dayCell(days(screen), 6).performClick() }
        // The range 5 to 6 is priced at 1000.
        StandinSession.waitUntil { assertEquals("1000", screen.findViewById<TextView>(R.id.tv_price).text.toString()) }
        // meanwhile another customer's paid order takes the 6th
        StandinSession.seed("""{"Orders": [{"OrderNo": "X1", "UserMobile": "13900009999", "OrderType": 2, "WaiterId": "11",
            "State": 2, "StartDate": "${day(6)}", "EndDate": "${day(6)}"}]}""")
        // The server checks availability again on submit. The 6th is now held by a paid order for
        // WaiterId 11, so the toast names that day. An order count of 1 means only the seeded X1
        // exists.
        screen.findViewById<View>(R.id.tv_search).performClick()
        StandinSession.waitUntil { assertEquals("${day(6)} 不可预约，请重新选择日期", ShadowToast.getTextOfLatestToast()) }
        assertEquals(1, StandinServer.store().table("Orders").size)
    }
}
