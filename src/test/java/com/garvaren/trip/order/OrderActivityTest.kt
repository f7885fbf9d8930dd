/*
 * Robolectric tests that drive My Orders from the main screen's order entry through the list,
 * after-sale, pay, chat, invoice and detail screens, against orders seeded into StandinSession's
 * server. Every test seeds and logs in before opening the main screen, so the screens show what
 * the server holds for that user. Rows are read through small helpers: allOrders finds the list on
 * the pager's first page, states reads each laid-out row's state label, and rowTexts and tap read
 * or click a row's action buttons by their label. Checks that follow an asynchronous load run
 * inside StandinSession.waitUntil.
 */
package com.garvaren.trip.order

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import app.order.OrderAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.reserve.OrderPayActivity
import com.garvaren.trip.wxapi.WXPayEntryActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.sobot.chat.SobotUIConfig
import com.sobot.chat.ZCSobotApi
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp") // the first two order rows on screen
class OrderActivityTest {
    /**
     * Pay deadline ten minutes ahead (600,000 ms), so A1 stays payable for the whole run.
     */
    private val soon = System.currentTimeMillis() + 600_000
    /**
     * A deadline already one second gone. A3 is seeded with State 1 like A1, but the list shows it
     * as cancelled, with delete and reorder buttons instead of pay.
     */
    private val past = System.currentTimeMillis() - 1_000

    /**
     * Seeds four orders: three for the mobile that then logs in, and B1 for another user. Every
     * list below counts three, and B1 checks that another user's order is neither shown nor
     * touched. The calls run start, then seed, then login.
     */
    private fun seedOrders() {
        StandinSession.start()
        StandinSession.seed("""{"Orders":[
            {"OrderNo":"A1","UserMobile":"13900007777","State":1,"PayDeadline":$soon,"ProductName":"林芝三日游","ProductType":1,"TotalFee":"1200.00","AddTime":"2026-01-03 10:00:00"},
            {"OrderNo":"A2","UserMobile":"13900007777","State":3,"ProductName":"拉萨五日游","ProductType":1,"TotalFee":"1999.00","AddTime":"2026-01-01 10:00:00"},
            {"OrderNo":"A3","UserMobile":"13900007777","State":1,"PayDeadline":$past,"ProductName":"纳木错一日游","ProductType":1,"TotalFee":"300.00","AddTime":"2026-01-02 10:00:00"},
            {"OrderNo":"B1","UserMobile":"13900008888","State":1,"PayDeadline":$soon,"ProductName":"别人的订单","TotalFee":"1.00","AddTime":"2026-01-04 10:00:00"}]}""")
        StandinSession.login("13900007777")
    }

    /**
     * Labels of a row's visible action buttons, in the button list's child order. Hidden buttons
     * are dropped, so an expected list names only what the user sees.
     */
    private fun rowTexts(row: View): List<String> {
        val buttons = row.findViewById<RecyclerView>(R.id.order_item_btn_rv)
        return (0 until buttons.childCount).map { buttons.getChildAt(it).findViewById<TextView>(R.id.order_item_order_btn_tv) }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
    }

    /** The first page's list (every order), as ViewPager2 tags its fragments "f<position>". */
    private fun allOrders(orders: OrderActivity): RecyclerView {
        // The assert inside the block fails while fragment f0 or its list is missing. waitUntil
        // therefore returns only once list is set, which the !! below relies on.
        var list: RecyclerView? = null
        StandinSession.waitUntil { list = orders.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById(R.id.rv_order_list); assertEquals(true, list != null) }
        return list!!
    }

    /**
     * State label of each laid-out row, or null for a row without that view. Only rows on screen
     * are counted, and the screen size limits that to two.
     */
    private fun states(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.order_item_order_state)?.text?.toString() }

    /**
     * Unlike rowTexts, this also matches hidden buttons. single throws when no button, or more
     * than one, carries the label, so a wrong label or a duplicate button fails at the tap.
     */
    private fun tap(row: View, label: String) {
        val buttons = row.findViewById<RecyclerView>(R.id.order_item_btn_rv)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.order_item_order_btn_tv).text.toString() == label }.performClick()
    }

    @Test
    fun myOrdersFollowTheServersStatesAndAClosedOrderIsDeleted() {
        seedOrders()
        // Main tab 4 holds the My Orders entry; follow picks up the OrderActivity that this click
        // started.
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_order).performClick()
        val orders = StandinSession.follow<OrderActivity>()
        val list = allOrders(orders)
        // B1 belongs to another mobile, so the list has three rows, not four.
        StandinSession.waitUntil { assertEquals(3, list.adapter?.itemCount) }
        // Only two rows are laid out. They are A1, still inside its deadline, and then A3, whose
        // passed deadline turns the same State 1 into the cancelled label.
        assertEquals(listOf("待付款", "已取消"), states(list))
        // A2 (State 3) is off screen, so its label is read from the adapter data rather than from
        // a view.
        assertEquals("待出行", (list.adapter as OrderAdapter).data[2].stateName)
        assertEquals(listOf("联系管家", "删除订单", "立即支付"), rowTexts(list.getChildAt(0)))
        // The expired order offers delete and reorder, and no pay button.
        assertEquals(listOf("删除订单", "重新下单"), rowTexts(list.getChildAt(1)))
        // Tab badges computed from the same three orders.
        assertEquals("3", orders.findViewById<TextView>(R.id.order_badge_1).text.toString())
        assertEquals("1", orders.findViewById<TextView>(R.id.order_badge_2).text.toString())
        assertEquals("1", orders.findViewById<TextView>(R.id.order_badge_3).text.toString())

        // Deleting asks first; the positive button of the newest dialog confirms it.
        tap(list.getChildAt(1), "删除订单")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        // With A3 gone, A2 moves up into the second row.
        StandinSession.waitUntil { assertEquals(listOf("待付款", "待出行"), states(list)) }
        // A3's server row is removed, and B1 is left as it was.
        assertEquals(listOf("A1", "A2", "B1"), StandinServer.store().table("Orders").map { it["OrderNo"] })

        // Row 1 is now A2. Its refund button passes the refund page url with A2's order number in
        // the url extra.
        tap(list.getChildAt(1), "申请退款")
        assertEquals(StandinSession.base + "h5/refund_request_url?OrderNo=A2", StandinSession.nextIntent().getStringExtra("url"))
        // Tapping the row itself, not a button, opens A2's detail screen.
        list.getChildAt(1).performClick()
        val detail = StandinSession.follow<OrderDetailActivity>()
        StandinSession.waitUntil { assertEquals("拉萨五日游", detail.findViewById<TextView>(R.id.order_detail_product_name).text.toString()) }
        assertEquals("待出行", detail.findViewById<TextView>(R.id.order_detail_state).text.toString())
    }

    @Test
    fun theAfterSaleTabListsRefundableOrdersThenTheRefundsOfEachState() {
        seedOrders()
        // R2 belongs to the other mobile, so only R1 may appear in the refund list.
        StandinSession.seed("""{"Refunds":[{"UserMobile":"13900007777","RefundNo":"R1","OrderNo":"A2","RefundType":3,"State":1},
            {"UserMobile":"13900008888","RefundNo":"R2","OrderNo":"B1","RefundType":3,"State":1}]}""")
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_order).performClick()
        val orders = StandinSession.follow<OrderActivity>()
        // Tab 5 of the order list opens a separate OrderAfterActivity.
        val afterSaleTab = orders.findViewById<TabLayout>(R.id.order_list_tab_root).getTabAt(5)!!.view
        // A raw down/up pair rather than select(), so the tap goes through the tab view's own
        // touch handling. The assertNull below then shows that this pair started exactly one
        // screen.
        afterSaleTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        afterSaleTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val after = StandinSession.follow<OrderAfterActivity>()
        assertNull("one tap opens one after-sale screen", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        val rows = after.findViewById<RecyclerView>(R.id.recycler_view)
        // The first after-sale tab lists refundable orders: only A2 (State 3). The payable order
        // and the expired order are left out.
        StandinSession.waitUntil { assertEquals("拉萨五日游", rows.getChildAt(0)?.findViewById<TextView>(R.id.order_item_order_name)?.text?.toString()) }
        assertEquals(1, rows.childCount)

        // Tab 1 fills the same recycler with refund records; a row shows the refund number, not
        // the order number.
        after.findViewById<TabLayout>(R.id.order_list_tab_root).getTabAt(1)!!.select()
        StandinSession.waitUntil { assertEquals("单号：R1", rows.getChildAt(0)?.findViewById<TextView>(R.id.order_item_order_type)?.text?.toString()) }
        assertEquals("退款中", rows.getChildAt(0).findViewById<TextView>(R.id.order_item_order_state).text.toString())
        assertEquals(1, rows.childCount)
    }

    @Test
    fun payingFromTheListLeavesTheOrderUnpaidUntilTheServerHearsOfThePayment() {
        seedOrders()
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_order).performClick()
        val list = allOrders(StandinSession.follow<OrderActivity>())
        StandinSession.waitUntil { assertEquals(3, list.adapter?.itemCount) }
        // Row 0 is A1, the only order still inside its pay deadline.
        tap(list.getChildAt(0), "立即支付")

        val pay = StandinSession.follow<OrderPayActivity>()
        val types = pay.findViewById<RecyclerView>(R.id.order_pay_type_rv)
        // The pay screen offers two pay types; the one in row 1 is picked below.
        StandinSession.waitUntil { assertEquals(2, types.childCount) }
        assertEquals("1200.00", pay.findViewById<TextView>(R.id.order_pay_fee).text.toString())
        types.getChildAt(1).performClick() // 支付宝: its stand-in answers that the user cancelled
        pay.findViewById<View>(R.id.order_pay_submit).performClick()
        // Real time passes before the check, so a screen that finished late, after the payment
        // answer, would be caught. waitUntil on its own could pass at once.
        Thread.sleep(200)
        StandinSession.waitUntil { assertFalse(pay.isFinishing) }
        // The payment that did not complete leaves A1 at State 1 on the server.
        assertEquals(1, (StandinServer.store().table("Orders").first { it["OrderNo"] == "A1" }["State"] as Number).toInt())

        // The payment provider tells the server; the result screen then goes on to the paid order.
        OkHttpClient().newCall(Request.Builder().url(StandinSession.base + "_test/orders/A1/paid").post("{}".toRequestBody()).build()).execute().close()
        // The result screen is built directly for order A1 with type 1. Its order button opens the
        // detail screen, which then shows the paid state the server now holds.
        val result = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            WXPayEntryActivity.createIntent(RuntimeEnvironment.getApplication(), "A1", 1)).setup().get()
        result.findViewById<View>(R.id.tvOrder).performClick()
        val detail = StandinSession.follow<OrderDetailActivity>()
        StandinSession.waitUntil { assertEquals("待出行", detail.findViewById<TextView>(R.id.order_detail_state).text.toString()) }
    }

    @Test
    fun contactSendsTheOrderCardAndThePlusMenuPicksAnotherOrder() {
        seedOrders()
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_order).performClick()
        val orders = StandinSession.follow<OrderActivity>()
        val list = allOrders(orders)
        StandinSession.waitUntil { assertEquals(3, list.adapter?.itemCount) }
        // The contact button opens a chat that carries A1's order card.
        tap(list.getChildAt(0), "联系管家")
        assertEquals("A1", ZCSobotApi.getOpenedChats().last().orderGoodsInfo.orderCode)

        // Calls the chat's plus-menu listener with its send-order-card action, passing list as the
        // view argument.
        SobotUIConfig.pulsMenu.sSobotPlusMenuListener!!.invoke(list, "sobot_action_send_ordercard")
        var picker: RecyclerView? = null
        StandinSession.waitUntil {
            // The order picker is a popup window, and its list holds all three of the user's
            // orders.
            picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.findViewById(R.id.order_pop_select)
            assertEquals(3, picker?.adapter?.itemCount)
        }
        // RecyclerView creates child views only during layout. The picker is therefore measured
        // and laid out by hand, 720 px wide and at most 2000 px tall, before a row can be clicked.
        picker!!.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        picker!!.layout(0, 0, 720, picker!!.measuredHeight)
        picker!!.getChildAt(1).performClick()
        // Picker row 1 is A3, matching the list's order of A1, A3, A2.
        assertEquals("A3", ZCSobotApi.getSentOrderCards().last().orderCode)
    }

    @Test
    fun theInvoiceEntryOpensTheApplicationAndOnceAppliedTheRecords() {
        // Own seed without seedOrders. I1 has State 3 and no invoice number; I2 has State 6 and
        // invoice F1.
        StandinSession.start()
        StandinSession.seed("""{"Orders":[
            {"OrderNo":"I1","UserMobile":"13900007777","State":3,"ProductName":"林芝三日游","ProductType":1,"TotalFee":"1200.00","AddTime":"2026-01-03 10:00:00"},
            {"OrderNo":"I2","UserMobile":"13900007777","State":6,"InvoiceNo":"F1","ProductName":"拉萨五日游","ProductType":1,"TotalFee":"1999.00","AddTime":"2026-01-01 10:00:00"}]}""")
        StandinSession.login("13900007777")
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_order).performClick()
        val orders = StandinSession.follow<OrderActivity>()
        val list = allOrders(orders)
        StandinSession.waitUntil { assertEquals(2, list.adapter?.itemCount) }
        fun invoice(row: Int) = StandinSession.itemAt(list, row).findViewById<TextView>(R.id.order_item_order_btn_invoice)
        // The entry reads apply for I1 and view for I2.
        assertEquals(listOf("发票申请", "查看发票"), listOf(invoice(0).text.toString(), invoice(1).text.toString()))
        // The row that showed I2 (done, invoiced), bound again to I1 as a recycled row is, shows I1's invoice
        // entry; given a state without a style of its own, it shows the default label, not I2's.
        val adapter = list.adapter as OrderAdapter
        // The holder at adapter position 1 is the one currently showing I2.
        val recycled = list.findViewHolderForAdapterPosition(1) as BaseViewHolder
        adapter.data[0].state = 4
        adapter.bindViewHolder(recycled, 0)
        assertEquals("发票申请", recycled.getView<TextView>(R.id.order_item_order_btn_invoice).text.toString())
        // The fee caption is reset in the same way, rather than keeping what I2 left.
        assertEquals("需付款：", recycled.getView<TextView>(R.id.order_item_order_tv_1).text.toString())
        // Restores I1 and binds the holder back to I2, so the rows match the adapter again before
        // the clicks below.
        adapter.data[0].state = 3
        adapter.bindViewHolder(recycled, 1)
        invoice(1).performClick()
        // An invoiced order's entry opens the records page for its own order number.
        assertEquals(StandinSession.base + "h5/invoice_records_url?OrderNo=I2", StandinSession.nextIntent().getStringExtra("url"))

        invoice(0).performClick()
        // An order with no invoice opens the application page inside OrderWebActivity.
        val apply = StandinSession.follow<OrderWebActivity>()
        assertEquals(StandinSession.base + "h5/invoice_applicate_url?OrderNo=I1", apply.intent.getStringExtra("url"))
        // The page's closePage message finishes the application screen. Handing its result to the
        // list is followed, per the next check, by I1 showing the view label.
        apply.findViewById<BridgeWebView>(R.id.framework_view_webview).dispatchMessage("closePage", "{}") { }
        StandinSession.returnResult(orders, apply)
        StandinSession.waitUntil { assertEquals("查看发票", invoice(0).text.toString()) }
        invoice(0).performClick()
        assertEquals(StandinSession.base + "h5/invoice_records_url?OrderNo=I1", StandinSession.nextIntent().getStringExtra("url"))
    }

    @Test
    fun aLeaderOrderOpensTheLeaderOrderDetail() {
        seedOrders()
        // Adds the leader order W1 (OrderType 2) to seedOrders' data, making four rows. The detail
        // screen below shows that row 0 is W1.
        StandinSession.seed("""{"Orders":[{"OrderNo":"W1","UserMobile":"13900007777","State":3,"OrderType":2,"ProductType":1,
            "ProductName":"领队 小李","Level":"金牌","LevelTextColor":"#FFFFFF","LevelBackgroundColor":"#000000","Score":"4.5",
            "TotalFee":"800.00","StartCityName":"成都","EndCityName":"拉萨","AddTime":"2026-01-05 10:00:00"}]}""")
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_order).performClick()
        val list = allOrders(StandinSession.follow<OrderActivity>())
        StandinSession.waitUntil { assertEquals(4, list.adapter?.itemCount) }
        list.getChildAt(0).performClick()
        // Tapping W1's row opens OrderDetailWaiterActivity rather than OrderDetailActivity.
        val detail = StandinSession.follow<OrderDetailWaiterActivity>()
        StandinSession.waitUntil { assertEquals("领队 小李", detail.findViewById<TextView>(R.id.product_name).text.toString()) }
        assertEquals("800.00", detail.findViewById<TextView>(R.id.total_price).text.toString())
        assertEquals("拉萨", detail.findViewById<TextView>(R.id.end_city).text.toString())
    }
}
