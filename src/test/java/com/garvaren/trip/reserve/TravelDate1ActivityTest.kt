/*
 * Tests booking group tour 101 from a home recommendation through the date screen and the visitor
 * screen, and, with insurance, through the insurer's page to the cashier. pickDay finds a day by
 * matching strings in the adapters' data rather than by fixed positions, so it works whatever the
 * current date is. The visitors helper leaves the user on the visitor screen, with the day picked
 * either on the detail or on the date screen. The tests then check the order StandinServer holds,
 * or that no order was made.
 */
package com.garvaren.trip.reserve

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import app.listitems.DatePriceAdapter
import app.listitems.DatePriceItemAdapter
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.ProductSeed
import com.garvaren.trip.product.detailLoaded
import com.garvaren.trip.product.recommendations
import com.garvaren.trip.product.tapItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandinServer
import java.time.LocalDate

/** Taps the given day ("yyyy-MM-dd") in a date screen's month list, as a user picks the departure there. */
fun pickDay(months: RecyclerView, day: String) {
    // The month list fills after loading, so the adapter is read only once rows exist.
    StandinSession.waitUntil { assertTrue(months.childCount > 0) }
    // Month entries are matched on the day's yyyy-MM prefix; indexOfFirst gives -1 when no month
    // matches.
    val month = (months.adapter as DatePriceAdapter).data.indexOfFirst { it.date == day.substring(0, 7) }
    val grid = StandinSession.itemAt(months, month).findViewById<RecyclerView>(R.id.product_detail_item_date_price_1_rv)
    StandinSession.itemAt(grid, (grid.adapter as DatePriceItemAdapter).data.indexOfFirst { it.saleDate == day }).performClick()
}

@RunWith(RobolectricTestRunner::class)
class TravelDate1ActivityTest {
    /**
     * Ten days after the run date, in yyyy-MM-dd form, so the departure day is in the future
     * whenever the test runs.
     */
    private val day = LocalDate.now().plusDays(10).toString()

    /** A user taps a home recommendation (type 1 product "101"), picks its first group date on its detail or on the date screen, and "next". */
    private fun visitors(dayOnDetail: Boolean): AddVisitorsActivity {
        StandinSession.start()
        ProductSeed.seed()
        StandinSession.seed("""{"Insures":[{"Id":1,"ProductName":"旅游意外险","PackageName":"基础款","Price":20}],
            "FamilyMembers":[{"Id":"7","UserMobile":"13900005555","Name":"王五","CertType":"1","CertTypeName":"身份证",
               "CertNo":"110101199003071233","Birthday":"1990-03-07","Mobile":"13900006666"}]}""")
        StandinSession.login("13900005555")
        recommendations(StandinSession.openMain(0), 5).tapItem(0)
        val detail = StandinSession.follow<ProductDetailActivity>()
        detailLoaded(detail)
        // When the day is picked on the detail, its first tag is tapped, and pickDay is not used
        // on the date screen.
        if (dayOnDetail) detail.findViewById<RecyclerView>(R.id.product_detail_rv_tags).tapItem(0)
        StandinSession.waitForRequests()
        detail.findViewById<View>(R.id.product_detail_ll_bottom).performClick()
        val dates = StandinSession.follow<TravelDate1Activity>()
        if (!dayOnDetail) pickDay(dates.findViewById(R.id.rvDatePrice), day)
        // Both paths must reach the same 1110.00 price before "next" is tapped; the wait covers
        // the price loading.
        StandinSession.waitUntil { assertEquals("1110.00", dates.findViewById<TextView>(R.id.tvPrice).text.toString()) }
        StandinSession.waitForRequests()
        dates.findViewById<View>(R.id.tvNext).performClick()
        val visitors = StandinSession.follow<AddVisitorsActivity>()
        StandinSession.waitUntil { assertEquals("13900005555", visitors.findViewById<EditText>(R.id.et_post).text.toString()) }
        return visitors
    }

    @Test
    fun bookingCreatesAnUnpaidOrderWithTheServersTotalAndOpensTheCashier() {
        val visitors = visitors(dayOnDetail = false)
        // Adds the one seeded family member, matching the one traveller the booking counts.
        addOneTraveller(visitors, R.id.tv_add)
        visitors.findViewById<View>(R.id.tv_confirm_order).performClick()

        val confirm = StandinSession.follow<OrderConfirmActivity>()
        StandinSession.waitUntil { assertEquals("1110.00", confirm.findViewById<TextView>(R.id.reserve_order_total_price).text.toString()) }
        val insures = confirm.findViewById<RecyclerView>(R.id.reserve_order_insure_rv)
        StandinSession.waitUntil { assertEquals(1, insures.childCount) }
        insures.getChildAt(0).findViewById<View>(R.id.reserve_order_paytype_cb).performClick()
        // Ticking the single insurance adds its Price 20 to 1110.00, giving 1130; this total is
        // shown without decimals.
        assertEquals("1130", confirm.findViewById<TextView>(R.id.reserve_order_total_price).text.toString())
        confirm.findViewById<View>(R.id.reserve_order_confirm_btn).performClick()

        // With insurance the insurer's page comes first; its button calls the app's JSToPay.
        val insure = StandinSession.follow<InsureWebActivity>()
        val page = insure.findViewById<BridgeWebView>(R.id.webView)
        // The page loaded is the InsureRedirectUrl stored on the only order, so the order exists
        // before payment starts.
        assertEquals(StandinServer.store().table("Orders").single()["InsureRedirectUrl"], shadowOf(page).lastLoadedUrl)
        page.dispatchMessage("JSToPay", "{}", CallBackFunction { })
        val pay = StandinSession.follow<OrderPayActivity>()
        StandinSession.waitUntil { assertEquals("1130.00", pay.findViewById<TextView>(R.id.order_pay_fee).text.toString()) }
        val order = StandinServer.store().table("Orders").single()
        // The new order is in State 1 and holds the insured total 1130.00 and the seeded member as
        // its only traveller.
        assertEquals(1, order["State"])
        assertEquals(day, order["StartDate"])
        assertEquals("1130.00", order["TotalFee"])
        assertEquals(listOf("王五"), (order["Member"] as List<*>).map { (it as Map<*, *>)["Name"] })
    }

    @Test
    fun submittingWithoutTheTravellersCountedIsRefused() {
        val visitors = visitors(dayOnDetail = true)
        visitors.findViewById<View>(R.id.tv_confirm_order).performClick()
        // Submitting with no traveller added is refused by a toast; no activity starts and no
        // order is written.
        StandinSession.waitUntil { assertEquals("请选择1位出行人", ShadowToast.getTextOfLatestToast()) }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(StandinServer.store().table("Orders").isEmpty())
    }
}
