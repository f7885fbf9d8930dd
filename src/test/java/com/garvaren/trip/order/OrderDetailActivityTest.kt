/*
 * Opens OrderDetailActivity directly from its navigator's intent, without going through the list,
 * and checks that it shows the server's order for that number. The test seeds one order, logs in
 * as its mobile, builds the intent for A100 with list position 2, and waits for the asynchronous
 * load before it reads the remaining fields.
 */
package com.garvaren.trip.order

import android.view.View
import android.widget.TextView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {
    @Test
    fun showsTheOrderTheListOpens() {
        StandinSession.start()
        StandinSession.seed(
            """{"Orders":[{"OrderNo":"A100","UserMobile":"13900001111","ProductName":"拉萨三日游","ProductTypeName":"跟团游",
               "State":3,"StateName":"待出行","TotalFee":"2588.00","StartCityName":"成都","EndCityName":"拉萨","Buttons":["Contact","Invoice"]}]}"""
        )
        StandinSession.login("13900001111")
        val intent = OrderDetailActivity.navigator.createIntentWithPosition(RuntimeEnvironment.getApplication(), "A100", 2)
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        StandinSession.waitUntil {
            assertEquals("拉萨三日游", screen.findViewById<TextView>(R.id.order_detail_product_name).text.toString())
        }
        assertEquals("待出行", screen.findViewById<TextView>(R.id.order_detail_state).text.toString())
        assertEquals("2588.00", screen.findViewById<TextView>(R.id.order_detail_total_price).text.toString())
        // The city line joins StartCityName and EndCityName with " - ".
        assertEquals("成都 - 拉萨", screen.findViewById<TextView>(R.id.order_detail_city).text.toString())
        // The contact phone shown is the order's seeded UserMobile.
        assertEquals("13900001111", screen.findViewById<TextView>(R.id.order_detail_contact_phone).text.toString())
        // The seeded Buttons list names Invoice, and the invoice entry is visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.order_detail_invoice).visibility)
    }
}
