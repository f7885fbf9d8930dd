/*
 * Opens the service map from the service tab of a seeded, logged-in session, with the device put
 * in Lhasa and two places registered for address lookup. The map must end with one marker whose
 * info window shows the Lhasa address. The phone button must confirm in a dialog before sending a
 * tel: intent for the user's mobile.
 */
package com.garvaren.trip.service

import android.view.View
import android.widget.TextView
import app.http.StandinSession
import com.amap.api.location.DeviceLocation
import com.amap.api.maps.MapView
import com.amap.api.services.geocoder.Places
import com.garvaren.trip.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ServiceMapActivityTest {
    @After
    fun noPosition() {
        // DeviceLocation keeps its position in static fields that outlive the test, so the
        // position and places are cleared afterwards.
        DeviceLocation.clear()
        Places.clear()
    }

    @Test
    fun theServiceMapMarksWhereTheUserIsAndCallsTheService() {
        StandinSession.start()
        StandinSession.seed(ServiceTestData.SEED)
        StandinSession.login(ServiceTestData.MOBILE)
        Places.add(29.6578, 91.1169, "西藏自治区拉萨市城关区布达拉宫")
        Places.add(29.27, 88.88, "西藏自治区日喀则市桑珠孜区")
        // The point 29.657, 91.117 is about a thousandth of a degree from the first place and
        // about 2.24 degrees of longitude from the second; the snippet is expected to be the
        // first.
        DeviceLocation.set(29.657, 91.117, "拉萨市", null, null)
        val main = StandinSession.openMain(2)
        StandinSession.waitUntil { assertEquals("次仁", main.findViewById<TextView>(R.id.service_name).text.toString()) }

        main.findViewById<View>(R.id.service_map).performClick()
        val map = StandinSession.follow<ServiceMapActivity>()
        val mapView = map.findViewById<MapView>(R.id.map_view)
        StandinSession.waitUntil { assertEquals(1, mapView.map.mapScreenMarkers.size) }
        assertEquals("西藏自治区拉萨市城关区布达拉宫", mapView.findViewById<TextView>(R.id.snippet).text.toString())

        map.findViewById<View>(R.id.service_map_phone).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("呼叫 " + ServiceTestData.MOBILE, dialog.findViewById<TextView>(R.id.msg).text.toString())
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        assertEquals("tel:" + ServiceTestData.MOBILE, StandinSession.nextIntent().data.toString())
    }
}
