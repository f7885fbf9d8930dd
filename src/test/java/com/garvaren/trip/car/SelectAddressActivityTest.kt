package com.garvaren.trip.car

import android.Manifest
import android.view.View
import android.widget.TextView
import app.http.StandinSession
import com.amap.api.location.DeviceLocation
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectAddressActivityTest {
    @Before
    fun inLhasa() {
        // The permissions are granted before any screen starts, so the location request goes ahead
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        DeviceLocation.set(29.655, 91.118, "拉萨市", "拉萨市城关区北京中路", "布达拉宫广场")
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
    }

    @After
    fun noPosition() = DeviceLocation.clear()

    @Test
    fun theCurrentPositionBecomesThePickUpPoint() {
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }
        main.findViewById<View>(R.id.c_pick_address_tv).performClick()
        val address = StandinSession.follow<SelectAddressActivity>()
        StandinSession.waitUntil { assertEquals("布达拉宫广场", address.findViewById<TextView>(R.id.tv_unlocate).text.toString()) }
        address.findViewById<View>(R.id.tv_unlocate).performClick()
        StandinSession.waitUntil { assertEquals(true, address.isFinishing) }
        StandinSession.returnResult(main, address)
        // returnResult hands over the finished screen's result, so the tab's label changes without
        // the screen being opened again.
        assertEquals("布达拉宫广场", main.findViewById<TextView>(R.id.c_pick_address_tv).text.toString())
    }

    @Test
    fun whereTheCityIsFixedAPositionInAnotherCityIsNotTaken() {
        val web = Robolectric.buildActivity(OrderWebActivity::class.java,
            OrderWebActivity.newIntent(RuntimeEnvironment.getApplication(), StandinSession.base + "h5/rent_car_list_url")).setup().get()
        web.findViewById<BridgeWebView>(R.id.framework_view_webview).dispatchMessage("app_car_location",
            """{"CityCode":"540400","CityName":"林芝市","ShortCityName":"林芝","CarRrental":false}""") { }
        val address = StandinSession.follow<SelectAddressActivity>()
        StandinSession.waitUntil { assertEquals("布达拉宫广场", address.findViewById<TextView>(R.id.tv_unlocate).text.toString()) }
        address.findViewById<View>(R.id.tv_unlocate).performClick()
        address.findViewById<View>(R.id.tv_city).performClick()
        // Draining the looper once lets any start or finish caused by the two taps take effect
        // before the checks.
        StandinSession.waitUntil { }
        assertEquals(false, address.isFinishing)
        // Neither tap, on the position or on the city label, may close the screen or open another
        // one.
        assertEquals(null, shadowOf(address).nextStartedActivity)
    }
}
