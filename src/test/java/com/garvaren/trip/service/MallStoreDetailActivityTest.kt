/*
 * Opens a store's detail screen with only the store's id in the intent, so the screen must load
 * everything else from the server seeded with ServiceTestData. A known store shows its name and
 * trading hours, and its map screen centres on it with a single marker. An unknown id gives a
 * toast.
 */
package com.garvaren.trip.service

import android.view.View
import android.widget.TextView
import app.http.StandinSession
import com.amap.api.maps.MapView
import com.garvaren.trip.R
import com.garvaren.trip.service.bean.MallStoreBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MallStoreDetailActivityTest {
    private fun open(id: String): MallStoreDetailActivity {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MallStoreDetailActivity::class.java)
            .putExtra(MallStoreDetailActivity.STORE_BEAN_KEY, MallStoreBean().apply { this.id = id })
        return Robolectric.buildActivity(MallStoreDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun aStoresDetailLoadsAndItsMapShowsTheStore() {
        StandinSession.start()
        StandinSession.seed(ServiceTestData.SEED)
        val detail = open("S3")
        StandinSession.waitUntil { assertEquals("拉萨柳梧服务站", detail.findViewById<TextView>(R.id.mall_store_detail_name).text.toString()) }
        assertEquals("10:00-22:00", detail.findViewById<TextView>(R.id.mall_store_detail_trade_time).text.toString())

        detail.findViewById<View>(R.id.mall_store_detail_map).performClick()
        val map = StandinSession.follow<MallStoreMapActivity>()
        val aMap = map.findViewById<MapView>(R.id.mapView).map
        // The latitude is a Double, so it is compared with a tolerance of 1e-9.
        assertEquals(29.62, aMap.cameraPosition.target.latitude, 1e-9)
        assertEquals("拉萨柳梧服务站", aMap.mapScreenMarkers.single().snippet)
    }

    @Test
    fun anUnknownStoreIsRefused() {
        StandinSession.start()
        StandinSession.seed(ServiceTestData.SEED)
        open("S404")
        // The unknown id S404 is answered with a store-not-found toast.
        StandinSession.waitUntil { assertEquals("门店不存在", ShadowToast.getTextOfLatestToast()) }
    }
}
