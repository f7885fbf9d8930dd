/*
 * Tests the nearest-stores screen opened from the service tab. With no device position, no store
 * rows show. With a position, the first, second and third slots fill with their names, hours and
 * distances, and the map shows one marker per store. The first row's distance, phone and detail
 * views start navigation, a call and the store's web page. The After hook clears the
 * DeviceLocation position so it cannot reach the next test.
 */
package com.garvaren.trip.service

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.http.StandinSession
import app.ui.BottomListDialog
import com.amap.api.location.DeviceLocation
import com.amap.api.maps.MapView
import com.garvaren.trip.R
import com.garvaren.trip.order.WebFullActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MallStoreListActivityTest {
    @After
    fun noPosition() = DeviceLocation.clear()

    @Test
    fun withNoPositionNoEmptyStoreRowShows() {
        StandinSession.start()
        StandinSession.seed(ServiceTestData.SEED)
        StandinSession.login(ServiceTestData.MOBILE)
        StandinSession.openMain(2).findViewById<View>(R.id.service_store).performClick()
        val stores = StandinSession.follow<MallStoreListActivity>()
        StandinSession.waitForRequests()
        // Without a position, all three store slots and the list layout stay GONE.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.firstStoreLayout, R.id.secondStoreLayout, R.id.thirdStoreLayout, R.id.storeListLayout).map { stores.findViewById<View>(it).visibility })
    }

    @Test
    fun theNearestStoresAreListedAndCanBeNavigatedToCalledAndOpened() {
        StandinSession.start()
        StandinSession.seed(ServiceTestData.SEED)
        StandinSession.login(ServiceTestData.MOBILE)
        // Latitude 29.655 and longitude 91.118 place the user 242m from the first listed store.
        DeviceLocation.set(29.655, 91.118, "拉萨市", "拉萨市城关区北京中路", "布达拉宫广场")
        val main = StandinSession.openMain(2)
        // The test waits for the service tab to show its data before opening the store list.
        StandinSession.waitUntil { assertEquals("次仁", main.findViewById<TextView>(R.id.service_name).text.toString()) }

        main.findViewById<View>(R.id.service_store).performClick()
        val stores = StandinSession.follow<MallStoreListActivity>()
        StandinSession.waitUntil { assertEquals("拉萨北京中路服务站", stores.findViewById<TextView>(R.id.firstStoreName).text.toString()) }
        assertEquals("营业时间：09:00-18:00", stores.findViewById<TextView>(R.id.firstStoreTime).text.toString())
        assertEquals("242m", stores.findViewById<TextView>(R.id.firstStoreDistance).text.toString())
        assertEquals("拉萨柳梧服务站", stores.findViewById<TextView>(R.id.secondStoreName).text.toString())
        assertEquals("日喀则服务站", stores.findViewById<TextView>(R.id.thirdStoreName).text.toString())
        assertEquals(View.VISIBLE, stores.findViewById<LinearLayout>(R.id.thirdStoreLayout).visibility)
        // The map holds three markers, one for each listed store.
        assertEquals(3, stores.findViewById<MapView>(R.id.mapView).map.mapScreenMarkers.size)

        stores.findViewById<View>(R.id.firstStoreDistance).performClick()
        StandinSession.waitUntil { }
        val choices = (stores.supportFragmentManager.findFragmentByTag("bottomListDialog") as BottomListDialog).lstShow
        // Choosing the dialog's first entry starts an amapuri route plan intent whose dlat is the
        // store's latitude 29.657.
        choices.performItemClick(choices.adapter.getView(0, null, choices), 0, 0)
        val navigate = StandinSession.nextIntent()
        assertEquals(Intent.ACTION_VIEW, navigate.action)
        assertEquals(true, navigate.data.toString().startsWith("amapuri://route/plan/"))
        assertEquals("29.657", navigate.data!!.getQueryParameter("dlat"))

        stores.findViewById<View>(R.id.firstStorePhone).performClick()
        // The call goes through a confirm dialog, and its positive button leads to the tel:
        // intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals("tel:0891-6800001", StandinSession.nextIntent().data.toString())

        stores.findViewById<View>(R.id.firstStoreDetail).performClick()
        val page = StandinSession.nextIntent()
        assertEquals(WebFullActivity::class.java.name, page.component?.className)
        // The detail page URL is the base plus station_detail_url with type=2 and the store id S1
        // as mallStoreVal.
        assertEquals(StandinSession.base + "h5/station_detail_url?type=2&mallStoreVal=S1", page.getStringExtra("url"))
    }
}
