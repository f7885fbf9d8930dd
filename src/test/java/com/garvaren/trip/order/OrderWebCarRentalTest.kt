/*
 * Drives the car-rental page's bridge handlers inside WebFullActivity, opened from the main
 * screen's car tab once the seeded car data has loaded. A single CallBackFunction serves every
 * message, so answer holds the reply of the latest handler that replied. The steps follow the
 * page's own order: read the car index data, pick a city and store through two native screens,
 * pick dates, and confirm. Confirming hands off to the booking screen and closes the page.
 */
package com.garvaren.trip.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.evladex.framework.remote.response.AddressBean
import com.garvaren.trip.R
import com.garvaren.trip.car.CarDateActivity
import com.garvaren.trip.car.CarTestData
import com.garvaren.trip.car.SelectAddressActivity
import com.garvaren.trip.car.SelectCityActivity
import com.garvaren.trip.car.bean.CarIndexBean
import com.garvaren.trip.reserve.TravelDate4Activity
import com.garvaren.trip.reserve.bean.CarRentalInfoBean
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class OrderWebCarRentalTest {
    @Test
    fun theSeriesPagePicksCityAddressAndDatesNativelyAndConfirmsTheRental() {
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
        // Main tab 1 is the car tab. Its pickup city shows 拉萨 once the seed has loaded, and
        // c_cancel_btn opens the web page.
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }
        main.findViewById<View>(R.id.c_cancel_btn).performClick()
        val web = StandinSession.follow<WebFullActivity>()
        val page = web.findViewById<BridgeWebView>(R.id.framework_view_webview)
        var answer: String? = null
        val reply = CallBackFunction { answer = it }

        // With empty data, the handler answers with the car index JSON, read back as a
        // CarIndexBean.
        page.dispatchMessage("app_carRentalSeries", "", reply)
        val series = Gson().fromJson(answer, CarIndexBean::class.java)
        assertEquals("540100", series.pickUp.cityCode)

        // The CarPickOrReturn value 2 in the request comes back unchanged in the picked address.
        page.dispatchMessage("app_car_city", """{"CarRrental":true,"CarPickOrReturn":2}""", reply)
        val city = StandinSession.follow<SelectCityActivity>()
        val cities = city.findViewById<RecyclerView>(R.id.cityRecyclerView)
        StandinSession.waitUntil { assertEquals(2, cities.adapter!!.itemCount) }
        // City row 1 leads on to the store list for that city.
        CarTestData.tapRow(cities, 1)
        val address = StandinSession.follow<SelectAddressActivity>()
        val groups = address.findViewById<RecyclerView>(R.id.rv_addresslist)
        StandinSession.waitUntil { assertEquals(1, groups.adapter!!.itemCount) }
        CarTestData.tapRow(groups, 0)
        // Stores sit in a nested list inside each group row; the first store of the first group is
        // picked.
        CarTestData.tapRow(groups.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.car_item_address_rv), 0)
        // Results go back innermost first: the address screen's result to the city screen, and
        // then the city screen's result to the web page.
        StandinSession.returnResult(city, address)
        StandinSession.returnResult(web, city)
        val picked = Gson().fromJson(answer, AddressBean::class.java)
        assertEquals("540400", picked.cityCode)
        assertEquals("林芝米林机场店", picked.area)
        assertEquals(2, picked.carPickOrReturn)

        // The date picker receives the car index JSON that was read earlier.
        page.dispatchMessage("app_car_date", Gson().toJson(series), reply)
        val dates = StandinSession.follow<CarDateActivity>()
        dates.findViewById<View>(R.id.confirmButton).performClick()
        StandinSession.waitUntil { assertEquals(true, dates.isFinishing) }
        StandinSession.returnResult(web, dates)
        // Confirming without changing anything gives an end date three days after today.
        assertEquals(LocalDate.now().plusDays(3).toString(), Gson().fromJson(answer, CarIndexBean::class.java).endTime.fullDate)

        // Confirming opens TravelDate4Activity with a CarRentalInfoBean carrying the page's total
        // price, and finishes the web page.
        page.dispatchMessage("app_comfirm_car", """{"PickUp":"林芝米林机场店","TotalPrice":"1360"}""", reply)
        val booking = StandinSession.nextIntent()
        assertEquals(TravelDate4Activity::class.java.name, booking.component?.className)
        assertEquals("1360", (booking.getSerializableExtra("carRentalInfoBean") as CarRentalInfoBean).totalPrice)
        assertEquals(true, web.isFinishing)
    }
}
