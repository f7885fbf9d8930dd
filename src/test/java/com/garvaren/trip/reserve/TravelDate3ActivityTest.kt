package com.garvaren.trip.reserve

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evladex.framework.remote.response.PriceCarBean
import com.garvaren.trip.R
import com.garvaren.trip.my.PersonListActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.ProductSeed
import com.garvaren.trip.product.detailLoaded
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.recommendations
import com.garvaren.trip.product.tapItem
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.StandinServer
import java.time.LocalDate

/** Taps the view with the id inside the list's row, laying the list out first when the row is not bound yet. */
fun RecyclerView.tapChild(position: Int, id: Int) {
    if (findViewHolderForAdapterPosition(position) == null) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
    findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
}

/** On a visitor screen: taps its add button, ticks the user's one traveller in the list and brings it back. */
fun addOneTraveller(visitors: Activity, add: Int) {
    visitors.findViewById<View>(add).performClick()
    val persons = StandinSession.follow<PersonListActivity>()
    val rows = persons.findViewById<RecyclerView>(R.id.personRecyclerView)
    StandinSession.waitUntil { assertEquals(1, rows.childCount) }
    rows.getChildAt(0).findViewById<CheckBox>(R.id.person_list_item_cb).performClick()
    persons.findViewById<View>(R.id.personConfirm).performClick()
    StandinSession.returnResult(visitors, persons)
}

/**
 * From the visitor step the date screen opened: checks the total there and on the confirm screen, ticks the user's one
 * traveller, submits, and returns the order the server then holds, once the pay screen opens.
 */
fun orderForOneTraveller(total: String): Map<String, Any?> {
    val visitors = StandinSession.follow<AddVisitor3Activity>()
    assertEquals(total, visitors.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
    addOneTraveller(visitors, R.id.tvAddVisitor)
    visitors.findViewById<View>(R.id.tvNextStep).performClick()

    val confirm = StandinSession.follow<OrderConfirmActivity>()
    StandinSession.waitUntil { assertEquals(total, confirm.findViewById<TextView>(R.id.reserve_order_total_price).text.toString()) }
    confirm.findViewById<View>(R.id.reserve_order_confirm_btn).performClick()
    StandinSession.follow<OrderPayActivity>()
    return StandinServer.store().table("Orders").single()
}

@RunWith(RobolectricTestRunner::class)
class TravelDate3ActivityTest {
    private val day = LocalDate.now().plusDays(10).toString()

    /** Charter "301" with a room type, a ticket, a car free on the day and one booked then, and the user's traveller. */
    private fun seed() {
        StandinSession.start()
        ProductSeed.seed(mapOf(
            "ProductPackages" to listOf(
                mapOf("ProductId" to "301", "Kind" to "House", "Id" to 31, "Name" to "双床房", "Title" to "双床房", "Price" to 300, "Remark" to "含早"),
                mapOf("ProductId" to "301", "Kind" to "Ticket", "Id" to 32, "Name" to "布达拉宫门票", "Title" to "布达拉宫门票", "Price" to 150)),
            "ProductWaiters" to listOf(
                mapOf("ProductId" to "301", "Type" to 1, "WaiterId" to "W1", "CarId" to "C1", "UserName" to "多吉", "SeriesName" to "丰田陆巡", "Price" to 800),
                mapOf("ProductId" to "301", "Type" to 1, "WaiterId" to "W2", "CarId" to "C2", "UserName" to "平措", "SeriesName" to "三菱帕杰罗",
                    "Price" to 600, "BusyDates" to listOf(day))),
            "FamilyMembers" to listOf(mapOf("Id" to "7", "UserMobile" to "13900005555", "Name" to "王五", "CertType" to "1",
                "CertTypeName" to "身份证", "CertNo" to "110101199003071233", "Birthday" to "1990-03-07", "Mobile" to "13900006666"))))
        StandinSession.login("13900005555")
    }

    /** Opens the car picker from the date screen and waits for the cars free on the day. */
    private fun cars(dates: TravelDate3Activity): SelectCarActivity {
        dates.findViewById<View>(R.id.ll_choose_car_type).performClick()
        val cars = StandinSession.follow<SelectCarActivity>()
        StandinSession.waitUntil { assertEquals(1, cars.findViewById<RecyclerView>(R.id.selectCarRv).adapter?.itemCount) }
        return cars
    }

    @Test
    fun aCharterBookedFromItsDetailIsPricedByCarRoomAndTicketAndCreatesAnUnpaidOrder() {
        seed()
        recommendations(StandinSession.openMain(0), 5).tapItem(2)
        val detail = StandinSession.follow<ProductDetailActivity>()
        detailLoaded(detail)
        detail.findViewById<View>(R.id.product_detail_ll_bottom).performClick()
        val dates = StandinSession.follow<TravelDate3Activity>()
        val rooms = dates.findViewById<RecyclerView>(R.id.date_hotel_list)
        StandinSession.waitUntil { assertEquals(1, rooms.adapter?.itemCount) }
        StandinSession.waitForRequests()
        rooms.tapChild(0, R.id.travel_date_item_hotel_detail)
        dates.findViewById<RecyclerView>(R.id.date_ticket_list).tapChild(0, R.id.travel_date_item_hotel_detail)

        val cars = cars(dates)
        cars.findViewById<RecyclerView>(R.id.selectCarRv).tapChild(0, R.id.reserve_item_photo_cb)
        cars.findViewById<View>(R.id.selectCarConfirm).performClick()
        StandinSession.returnResult(dates, cars)
        assertEquals("1250", dates.findViewById<TextView>(R.id.date_order_info2).text.toString())
        dates.findViewById<View>(R.id.date_order_pay).performClick()

        val order = orderForOneTraveller("1250.00")
        assertEquals(1, order["State"])
        assertEquals("1250.00", order["TotalFee"])
        assertEquals(listOf("包车", "房间", "票务"), (order["OrderProduct"] as List<*>).map { (it as Map<*, *>)["RightTitle"] })
    }

    @Test
    fun aCharterNeedsACarFreeOnTheDay() {
        seed()
        val product = Gson().fromJson(Gson().toJson(ProductSeed.product(3, 1)), ProductBean::class.java)
        val intent = TravelDate3Activity.getIntent(RuntimeEnvironment.getApplication(), product, day)
        val dates = Robolectric.buildActivity(TravelDate3Activity::class.java, intent).setup().get()
        val rooms = dates.findViewById<RecyclerView>(R.id.date_hotel_list)
        StandinSession.waitUntil { assertEquals(1, rooms.adapter?.itemCount) }
        // A room type that comes without a price can be picked; it adds nothing to the total.
        ((rooms.adapter as BaseQuickAdapter<*, *>).data[0] as PriceCarBean).price = ""
        rooms.tapChild(0, R.id.travel_date_item_hotel_detail)
        assertEquals("0", dates.findViewById<TextView>(R.id.date_order_info2).text.toString())
        dates.findViewById<View>(R.id.date_order_pay).performClick()
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast())

        // The car booked on the day is not offered; confirming with none ticked is refused.
        val cars = cars(dates)
        cars.findViewById<View>(R.id.selectCarConfirm).performClick()
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast())
        assertEquals(false, cars.isFinishing)
    }
}
