/*
 * Covers the car tab's city and address pickers end to end against the seeded data. Picking a city
 * leads on to its addresses, and results travel back through returnResult in the reverse order of
 * opening. A picked city lands in the history, an address found by search lands in that city's
 * search history, and the device position is taken only inside a rental city. Each test starts its
 * own session, and DeviceLocation is cleared after each one so no position carries over.
 */
package com.garvaren.trip.car

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.amap.api.location.DeviceLocation
import com.garvaren.trip.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectCityActivityTest {
    @After
    fun noPosition() = DeviceLocation.clear()

    @Test
    fun aCityAndAnAddressPickedComeBackToTheTab() {
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
        val main = StandinSession.openMain(1)
        // Waiting for the seeded default city means the tab's load has finished before any tap
        // acts on it.
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }

        main.findViewById<View>(R.id.c_pick_city_tv).performClick()
        val city = StandinSession.follow<SelectCityActivity>()
        val cities = city.findViewById<RecyclerView>(R.id.cityRecyclerView)
        // There are two seeded cities. Row 1 is the seed's second city, 林芝, as the checks at the
        // end confirm.
        StandinSession.waitUntil { assertEquals(2, cities.adapter!!.itemCount) }
        CarTestData.tapRow(cities, 1)

        val address = StandinSession.follow<SelectAddressActivity>()
        val groups = address.findViewById<RecyclerView>(R.id.rv_addresslist)
        // 林芝 has only one seeded address, A4, so the address screen shows a single group.
        StandinSession.waitUntil { assertEquals(1, groups.adapter!!.itemCount) }
        CarTestData.tapRow(groups, 0)
        // The nested address list is taken from the group holder tapped just before, and its first
        // row is A4.
        CarTestData.tapRow(groups.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.car_item_address_rv), 0)
        // Results go back innermost first: the address screen answers the city screen, and the
        // city screen then answers the tab.
        StandinSession.returnResult(city, address)
        StandinSession.returnResult(main, city)

        assertEquals("林芝", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString())
        assertEquals("林芝米林机场店", main.findViewById<TextView>(R.id.c_pick_address_tv).text.toString())

        // the city picked is in the history; a city found by search goes on to its addresses
        main.findViewById<View>(R.id.c_return_city_tv).performClick()
        val again = StandinSession.follow<SelectCityActivity>()
        // The history is read without waiting; it holds just the one city picked a moment ago.
        assertEquals(1, again.findViewById<RecyclerView>(R.id.historyRecyclerView).adapter!!.itemCount)
        // Waiting for the full city list means the screen has finished loading before the search
        // is opened.
        StandinSession.waitUntil { assertEquals(2, again.findViewById<RecyclerView>(R.id.cityRecyclerView).adapter!!.itemCount) }
        again.findViewById<View>(R.id.searchLayout).performClick()
        val search = StandinSession.follow<CitySearchActivity>()
        search.findViewById<EditText>(R.id.etSearch).setText("拉萨")
        // Row 0 of the results after typing 拉萨. If the search list were empty, tapRow would fail
        // on row 0.
        CarTestData.tapRow(search.findViewById(R.id.recyclerView), 0)
        StandinSession.returnResult(again, search)
        // A city found by search does not go straight back to the tab. The city screen goes on to
        // SelectAddressActivity for it, which shows the full name 拉萨市 and not the short one.
        val lhasa = StandinSession.follow<SelectAddressActivity>()
        assertEquals("拉萨市", lhasa.findViewById<TextView>(R.id.tv_city).text.toString())
    }

    @Test
    fun anAddressFoundBySearchIsKeptInTheCitysHistory() {
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }

        main.findViewById<View>(R.id.c_pick_address_tv).performClick()
        val address = StandinSession.follow<SelectAddressActivity>()
        address.findViewById<View>(R.id.et_search).performClick()
        val search = StandinSession.follow<AddressSearchActivity>()
        // Among the seed's 拉萨 names and addresses, 火车 matches only A2, which is why one result is
        // expected.
        search.findViewById<EditText>(R.id.etSearch).setText("火车")
        val found = search.findViewById<RecyclerView>(R.id.rv)
        StandinSession.waitUntil { assertEquals(1, found.adapter!!.itemCount) }
        CarTestData.tapRow(found, 0)
        StandinSession.returnResult(address, search)
        // The search result reaches the address screen first, and the address screen then answers
        // the tab.
        StandinSession.returnResult(main, address)
        assertEquals("拉萨火车站店", main.findViewById<TextView>(R.id.c_pick_address_tv).text.toString())

        main.findViewById<View>(R.id.c_pick_address_tv).performClick()
        val again = StandinSession.follow<SelectAddressActivity>()
        // Reopening the picker for the same city shows the history block with the one address
        // found by search.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ll_history).visibility)
        assertEquals(1, again.findViewById<RecyclerView>(R.id.rv_search_history).adapter!!.itemCount)
    }

    @Test
    fun theCurrentPositionIsTakenOnlyInsideARentalCity() {
        // The permissions are granted, but no DeviceLocation is set yet, so the first city screen
        // finds no position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }

        // no position: the screen says locating failed
        main.findViewById<View>(R.id.c_pick_city_tv).performClick()
        // Earlier screens stay open; follow reads the intent from the latest tap, since
        // nextStartedActivity hands out started intents one at a time.
        val unlocated = StandinSession.follow<SelectCityActivity>()
        StandinSession.waitUntil {
            assertEquals("定位失败，无法获取当前位置", unlocated.findViewById<TextView>(R.id.locationNameText).text.toString())
        }

        // a position outside every rental city is refused
        DeviceLocation.set(39.91, 116.40, "北京市", "北京市东城区天安门", "天安门广场")
        // The position is set before each tap on the tab's city, so each new SelectCityActivity
        // reads the position that is in force at that moment.
        main.findViewById<View>(R.id.c_pick_city_tv).performClick()
        val far = StandinSession.follow<SelectCityActivity>()
        // The place name is shown even outside the rental cities; only tapping it is refused.
        StandinSession.waitUntil { assertEquals("天安门广场", far.findViewById<TextView>(R.id.locationNameText).text.toString()) }
        far.findViewById<View>(R.id.locationNameText).performClick()
        StandinSession.waitUntil { assertEquals("当前城市不在租车运营城市中", ShadowToast.getTextOfLatestToast()) }
        assertEquals(false, far.isFinishing)

        // inside Lhasa the position comes back as the pick-up point
        DeviceLocation.set(29.655, 91.118, "拉萨市", "拉萨市城关区北京中路", "布达拉宫广场")
        main.findViewById<View>(R.id.c_pick_city_tv).performClick()
        val near = StandinSession.follow<SelectCityActivity>()
        StandinSession.waitUntil { assertEquals("布达拉宫广场", near.findViewById<TextView>(R.id.locationNameText).text.toString()) }
        near.findViewById<View>(R.id.locationNameText).performClick()
        // Inside 拉萨 the tap closes the screen with a result that sets the pick-up address and
        // keeps the city 拉萨, as checked below.
        StandinSession.waitUntil { assertEquals(true, near.isFinishing) }
        StandinSession.returnResult(main, near)
        assertEquals("布达拉宫广场", main.findViewById<TextView>(R.id.c_pick_address_tv).text.toString())
        assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString())
    }
}
