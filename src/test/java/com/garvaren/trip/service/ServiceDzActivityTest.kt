/*
 * Follows the service entry from the home tab of a seeded, logged-in session into
 * ServiceDzActivity and on to a product detail. The seeded nickname must show on the service card
 * and again in the new screen. The product list fills asynchronously, so the test polls it, and
 * tapping its second row must start ProductDetailActivity with that product's id.
 */
package com.garvaren.trip.service

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.car.CarTestData
import com.garvaren.trip.product.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceDzActivityTest {
    @Test
    fun moreServicesOnTheHomeTabLeadToTheServiceProductsAndTheirDetail() {
        StandinSession.start()
        StandinSession.seed(ServiceTestData.SEED)
        StandinSession.login(ServiceTestData.MOBILE)
        val main = StandinSession.openMain(0)
        main.findViewById<View>(R.id.mainTabLayout).performClick()
        StandinSession.waitUntil { assertEquals("次仁", main.findViewById<TextView>(R.id.service_name).text.toString()) }

        main.findViewById<View>(R.id.service_dz).performClick()
        val dz = StandinSession.follow<ServiceDzActivity>()
        assertEquals("次仁", dz.findViewById<TextView>(R.id.service_dz_name).text.toString())
        val products = dz.findViewById<RecyclerView>(R.id.service_dz_rv)
        // Two rows against the seed's three ads, of which P31 and P32 are Type 3; row 1 is then
        // P32.
        StandinSession.waitUntil { assertEquals(2, products.adapter!!.itemCount) }
        CarTestData.tapRow(products, 1)
        val detail = StandinSession.nextIntent()
        assertEquals(ProductDetailActivity::class.java.name, detail.component?.className)
        assertEquals("P32", detail.getStringExtra("pid"))
    }
}
