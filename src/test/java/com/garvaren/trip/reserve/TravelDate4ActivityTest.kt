/*
 * Tests booking rental trip 401, whose car comes from a rental web page rather than from a list.
 * The car goes through SelectCarDateActivity and WebFullActivity's bridge, then comes back to the
 * booking screen already open by newIntent, because that screen is single-task. The leader goes
 * through SelectLeaderActivity and returnResult. Prices are checked on the booking screen after
 * each pick and finally in the order StandinServer holds. The second test checks each refusal: no
 * car, no leader ticked, and a car product the server does not rent out.
 */
package com.garvaren.trip.reserve

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.car.CarTestData
import com.garvaren.trip.car.bean.CarIndexBean
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.ProductSeed
import com.garvaren.trip.product.detailLoaded
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.recommendations
import com.garvaren.trip.product.tapItem
import com.garvaren.trip.reserve.bean.CarRentalInfoBean
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TravelDate4ActivityTest {
    /**
     * Kept as a LocalDate so the rental end date can be derived with plusDays.
     */
    private val day = LocalDate.now().plusDays(10)

    /** Rental trip "401" (8 days) with a room type, a ticket and a leader, the rental desks and car "P9" at 680 a day, and a traveller. */
    private fun seed() {
        StandinSession.start()
        // Gson parses into a raw Map, so the cast to string keys is unchecked.
        @Suppress("UNCHECKED_CAST")
        val cars = Gson().fromJson(CarTestData.SEED, Map::class.java) as Map<String, Any?>
        // Map plus keeps the right-hand value for keys found in both maps, so these entries take
        // precedence over any of the same name in the car seed.
        ProductSeed.seed(cars + mapOf(
            "ProductPackages" to listOf(
                mapOf("ProductId" to "401", "Kind" to "House", "Id" to 41, "Name" to "双床房", "Title" to "双床房", "Price" to 300),
                mapOf("ProductId" to "401", "Kind" to "Ticket", "Id" to 42, "Name" to "布达拉宫门票", "Title" to "布达拉宫门票", "Price" to 150)),
            "ProductWaiters" to listOf(mapOf("ProductId" to "401", "Type" to 2, "WaiterId" to "L1", "UserName" to "扎西", "Level" to "金牌", "Price" to 500)),
            "FamilyMembers" to listOf(mapOf("Id" to "7", "UserMobile" to "13900005555", "Name" to "王五", "CertType" to "1",
                "CertTypeName" to "身份证", "CertNo" to "110101199003071233", "Birthday" to "1990-03-07", "Mobile" to "13900006666"))))
        StandinSession.login("13900005555")
    }

    /** What the rental-car page hands back for car P9 over the rental period the app gave it. */
    private fun chosenCar(series: CarIndexBean) = Gson().toJson(mapOf("VehicleModel" to "坦克300", "TotalPrice" to "5440",
        "PickUp" to series.pickUp.area, "OtherInfo" to mapOf("CarProductId" to "P9",
            "RentalCarStartTime" to "${series.startTime.fullDate} ${series.startTime.time}",
            "RentalCarEndTime" to "${series.endTime.fullDate} ${series.endTime.time}")))

    /** Opens the leader picker from the booking screen once the leaders free on the day are in. */
    private fun leaders(dates: TravelDate4Activity): SelectLeaderActivity {
        dates.findViewById<View>(R.id.btn_select_leader).performClick()
        val leaders = StandinSession.follow<SelectLeaderActivity>()
        StandinSession.waitUntil { assertEquals(1, leaders.findViewById<RecyclerView>(R.id.leaderList).adapter?.itemCount) }
        return leaders
    }

    @Test
    fun aRentalTripBookedFromItsDetailIsPricedByCarDaysRoomTicketAndLeaderAndCreatesAnUnpaidOrder() {
        seed()
        recommendations(StandinSession.openMain(0), 5).tapItem(3)
        val detail = StandinSession.follow<ProductDetailActivity>()
        detailLoaded(detail)
        detail.findViewById<View>(R.id.product_detail_ll_bottom).performClick()
        // The booking screen is built from the next started intent rather than with follow, which
        // keeps its controller so newIntent can be delivered later.
        val booking = Robolectric.buildActivity(TravelDate4Activity::class.java, StandinSession.nextIntent()).setup()
        val dates = booking.get()
        val rooms = dates.findViewById<RecyclerView>(R.id.rv_room)
        StandinSession.waitUntil { assertEquals(1, rooms.adapter?.itemCount) }
        StandinSession.waitForRequests()
        CarTestData.tapRow(rooms, 0)
        CarTestData.tapRow(dates.findViewById(R.id.rv_ticket), 0)

        dates.findViewById<View>(R.id.btn_select_car).performClick()
        val pickUp = StandinSession.follow<SelectCarDateActivity>()
        // The rental length shows as 8 days, matching the trip's 8-day seed.
        assertEquals("8天", pickUp.findViewById<TextView>(R.id.tvRentalDay).text.toString())
        pickUp.findViewById<View>(R.id.tvConfirm).performClick()
        val page = StandinSession.follow<WebFullActivity>().findViewById<BridgeWebView>(R.id.framework_view_webview)
        var answer: String? = null
        // app_carRentalSeries answers with the rental period and pick-up desk the app passes to
        // the page, as JSON parsed into CarIndexBean.
        page.dispatchMessage("app_carRentalSeries", "", CallBackFunction { answer = it })
        val series = Gson().fromJson(answer, CarIndexBean::class.java)
        // The rental ends eight days after the picked day, at the seeded airport desk.
        assertEquals(listOf(day.toString(), day.plusDays(8).toString(), "拉萨贡嘎机场店"),
            listOf(series.startTime.fullDate, series.endTime.fullDate, series.pickUp.area))
        // app_comfirm_car hands the chosen car back, and the app then starts the booking screen
        // with it.
        page.dispatchMessage("app_comfirm_car", chosenCar(series), CallBackFunction { })
        // The screen is single-task: the car comes back to the booking screen already open.
        val info = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(ComponentName(dates, TravelDate4Activity::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        // The car intent is delivered to the existing screen, as a single-task activity receives
        // it. The total becomes 5440 for the car + 300 room + 150 ticket = 5890.
        booking.newIntent(StandinSession.nextIntent())
        assertEquals("5890", dates.findViewById<TextView>(R.id.travel_date_tv_price_person).text.toString())
        val leaders = leaders(dates)
        leaders.findViewById<RecyclerView>(R.id.leaderList).tapChild(0, R.id.reserve_item_photo_cb)
        leaders.findViewById<View>(R.id.nextButton).performClick()
        StandinSession.returnResult(dates, leaders)
        // The ticked leader's 500 raises the total from 5890 to 6390.
        assertEquals("6390", dates.findViewById<TextView>(R.id.travel_date_tv_price_person).text.toString())
        dates.findViewById<View>(R.id.btn_place_booking).performClick()

        val order = orderForOneTraveller("6390.00")
        assertEquals(listOf(1, "6390.00"), listOf(order["State"], order["TotalFee"]))
        // Each order line carries a quantity: 8 rental days, and one each of room, ticket and
        // leader.
        assertEquals(listOf("租车" to "8", "房间" to "1", "票务" to "1", "领队" to "1"),
            (order["OrderProduct"] as List<*>).map { (it as Map<*, *>)["RightTitle"] to it["Num"] })
    }

    @Test
    fun aRentalTripNeedsACarALeaderPickNeedsOneTickedAndTheServerPricesOnlyCarsItRents() {
        seed()
        // Serialising the seed product and parsing it back gives the ProductBean the screen's
        // intent needs, so the screen opens without the home flow.
        val product = Gson().fromJson(Gson().toJson(ProductSeed.product(4, 1)), ProductBean::class.java)
        val booking = Robolectric.buildActivity(TravelDate4Activity::class.java,
            TravelDate4Activity.createIntent(RuntimeEnvironment.getApplication(), product, day.toString())).setup()
        val dates = booking.get()
        StandinSession.waitUntil { assertEquals(1, dates.findViewById<RecyclerView>(R.id.rv_room).adapter?.itemCount) }
        StandinSession.waitForRequests()
        dates.findViewById<View>(R.id.btn_place_booking).performClick()
        // Booking before any car is picked is refused with a toast.
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast())
        val leaders = leaders(dates)
        leaders.findViewById<View>(R.id.nextButton).performClick()
        // Confirming the leader picker with no leader ticked is refused, and the picker stays
        // open.
        assertEquals(listOf("请选择领队", false), listOf(ShadowToast.getTextOfLatestToast(), leaders.isFinishing))

        // A car the server does not rent out is refused at the check before the travellers.
        val series = Gson().fromJson("""{"StartTime":{"FullDate":"$day","Time":"10:00"},"EndTime":{"FullDate":"${day.plusDays(2)}","Time":"10:00"},
            "PickUp":{"Area":"拉萨贡嘎机场店"}}""", CarIndexBean::class.java)
        // The chosen-car JSON is reused with its car product ID swapped to P0, a car product the
        // server does not rent out.
        val car = Gson().fromJson(chosenCar(series).replace("P9", "P0"), CarRentalInfoBean::class.java)
        // createCarRentalIntent builds the intent the rental page's answer would lead to,
        // delivered straight to the open screen.
        booking.newIntent(TravelDate4Activity.createCarRentalIntent(dates, car))
        CarTestData.tapRow(dates.findViewById(R.id.rv_room), 0)
        CarTestData.tapRow(dates.findViewById(R.id.rv_ticket), 0)
        dates.findViewById<View>(R.id.btn_place_booking).performClick()
        StandinSession.waitForRequests()
        // The server's refusal shows as a toast, and no further screen starts.
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
