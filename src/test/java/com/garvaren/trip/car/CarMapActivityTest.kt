/*
 * Starts the order web screen and sends it an app_open_map bridge message with pick-up and return
 * store coordinates, then follows the CarMapActivity it opens. The camera target and store labels
 * are checked on the pick-up tab and again after the return tab is selected. Then the navigation
 * choice list is driven to its first entry, whose started intent must carry the return store in
 * its query.
 */
package com.garvaren.trip.car

import android.view.View
import android.widget.TextView
import app.http.StandinSession
import app.ui.BottomListDialog
import com.amap.api.maps.MapView
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CarMapActivityTest {
    @Test
    fun theRentalsStoresAreMarkedAndNavigatedTo() {
        StandinSession.start()
        val web = Robolectric.buildActivity(OrderWebActivity::class.java,
            OrderWebActivity.newIntent(RuntimeEnvironment.getApplication(), StandinSession.base + "h5/rent_order_list_url")).setup().get()
        // The reply callback is empty; the test only looks for the map screen that the message
        // starts.
        web.findViewById<BridgeWebView>(R.id.framework_view_webview).dispatchMessage("app_open_map", """{
            "PickUp":{"PickUpAddressLat":29.30,"PickUpAddressLng":90.91,"StoreName":"拉萨贡嘎机场店","StoreAddress":"贡嘎机场T3","StoreBusinessHours":"08:00-22:00"},
            "ReturnCar":{"ReturnAddressLat":29.62,"ReturnAddressLng":91.07,"StoreName":"拉萨火车站店","StoreAddress":"柳梧新区火车站"}}""") { }
        val map = StandinSession.follow<CarMapActivity>()
        val mapView = map.findViewById<MapView>(R.id.mapView)
        // A tolerance of 1e-9 allows for the coordinates passing through as doubles.
        assertEquals(29.30, mapView.map.cameraPosition.target.latitude, 1e-9)
        assertEquals("拉萨贡嘎机场店", mapView.findViewById<TextView>(R.id.snippet).text.toString())
        assertEquals("08:00-22:00", map.findViewById<TextView>(R.id.tvBusinessHours).text.toString())

        val tabs = map.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        assertEquals(29.62, mapView.map.cameraPosition.target.latitude, 1e-9)
        assertEquals("拉萨火车站店", map.findViewById<TextView>(R.id.tvStoreName).text.toString())

        map.findViewById<View>(R.id.tvNavigation).performClick()
        // The empty check drains the main looper once, so the dialog fragment is added before it
        // is looked up by tag.
        StandinSession.waitUntil { }
        val choices = (map.supportFragmentManager.findFragmentByTag("bottomListDialog") as BottomListDialog).lstShow
        // performItemClick with a freshly made view for row 0 runs the list's click listener just
        // as a tap on the first choice would.
        choices.performItemClick(choices.adapter.getView(0, null, choices), 0, 0)
        val navigate = StandinSession.nextIntent()
        // The selected tab is the return store, so the destination is 29.62 and not the pick-up
        // 29.30.
        assertEquals("29.62", navigate.data!!.getQueryParameter("dlat"))
        assertEquals("拉萨火车站店", navigate.data!!.getQueryParameter("dname"))
    }
}
