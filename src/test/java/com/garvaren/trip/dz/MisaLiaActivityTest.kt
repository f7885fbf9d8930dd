/*
 * Checks the user's custom-request list screen, which splits requests into tabs, each backed by a
 * MisaLiaFragment found by the tag "f" plus its page index. routes reads the route labels of one
 * page and row returns one row view for tapping. The test seeds requests for two users and opens
 * the screen from the main screen's fourth tab. It then checks filtering by owner and state,
 * opening the offered product and deleting by long press.
 */
package com.garvaren.trip.dz

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductDetailActivity
import com.google.android.material.tabs.TabLayout
import misalia.MisaLiaFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp")
class MisaLiaActivityTest {
    private val mobile = "13900004444"

    private fun routes(screen: MisaLiaActivity, page: Int): List<String> {
        // A page whose fragment does not exist yet gives an empty list, so a waiting assertion
        // keeps failing until the page is created. mapNotNull drops rows without a route label.
        val fragment = screen.supportFragmentManager.findFragmentByTag("f$page") as MisaLiaFragment? ?: return emptyList()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.dz_item_list_route)?.text?.toString() }
    }

    /**
     * Casts without a null check, so it is only called after routes has shown that the page's rows
     * are present.
     */
    private fun row(screen: MisaLiaActivity, page: Int, index: Int) =
        (screen.supportFragmentManager.findFragmentByTag("f$page") as MisaLiaFragment).requireView()
            .findViewById<RecyclerView>(R.id.recyclerView).getChildAt(index)

    @Test
    fun myTabListsTheRequestsByStatusDeletesOneAndOpensTheOfferedProduct() {
        StandinSession.start()
        // DZ3 belongs to another mobile and must not be listed. DZ2 carries a product and a route
        // name, while DZ1 has only area names.
        StandinSession.seed("""{"DzRequests": [
            {"OrderNo": "DZ1", "UserMobile": "$mobile", "State": 3, "StartAreaName": "成都", "EndAreaName": "拉萨",
             "StartDate": "2027-05-01", "EndDate": "2027-05-04", "Num": "2人", "AddTime": "2026-12-01 10:00:00"},
            {"OrderNo": "DZ2", "UserMobile": "$mobile", "State": 4, "ProductId": 501, "RouteName": "拉萨林芝包车七日",
             "StartDate": "2027-06-01", "EndDate": "2027-06-07", "Num": "1人", "AddTime": "2026-12-02 10:00:00"},
            {"OrderNo": "DZ3", "UserMobile": "13900009999", "State": 3, "StartAreaName": "昆明", "EndAreaName": "林芝",
             "StartDate": "2027-05-01", "EndDate": "2027-05-02", "Num": "1人", "AddTime": "2026-12-03 10:00:00"}]}""")
        StandinSession.login(mobile)
        StandinSession.openMain(4).findViewById<android.view.View>(R.id.main_my_dz).performClick()
        val screen = StandinSession.follow<MisaLiaActivity>()
        // A row shows RouteName when one is set and otherwise "start - end" from the area names.
        // DZ2 is listed before DZ1.
        StandinSession.waitUntil { assertEquals(listOf("拉萨林芝包车七日", "成都 - 拉萨"), routes(screen, 0)) }

        screen.findViewById<TabLayout>(R.id.dz_list_tab_root).getTabAt(2)!!.select() // 已处理
        // Only DZ2, whose State is 4, appears under this tab.
        StandinSession.waitUntil { assertEquals(listOf("拉萨林芝包车七日"), routes(screen, 2)) }
        row(screen, 2, 0).performClick()
        val product = StandinSession.nextIntent()
        assertEquals(ProductDetailActivity::class.java.name, product.component?.className)
        // The numeric ProductId 501 arrives as the string extra "501".
        assertEquals("501", product.getStringExtra("pid"))

        screen.findViewById<TabLayout>(R.id.dz_list_tab_root).getTabAt(0)!!.select()
        StandinSession.waitUntil { assertEquals(2, routes(screen, 0).size) }
        // Row 1 of the all tab is DZ1. A long press asks for confirmation before deleting.
        row(screen, 0, 1).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        StandinSession.waitUntil { assertEquals(listOf("拉萨林芝包车七日"), routes(screen, 0)) }
        // The row stays in the store flagged Deleted rather than being removed.
        assertEquals(true, StandinServer.store().table("DzRequests").first { it["OrderNo"] == "DZ1" }["Deleted"])
    }
}
