/*
 * Robolectric tests of ProductListActivity for type 1 products, opened from the home tab's first
 * category. They check the sort, route, destination and day popups, which narrow the list
 * together, and search by keyword. openType1 seeds the ten standard products plus one more type 1
 * product. It then waits until the list shows the three type 1 ids, and returns the screen.
 */
package com.garvaren.trip.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductListActivityTest {
    private fun shown(screen: ProductListActivity) =
        (screen.findViewById<RecyclerView>(R.id.productRv).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.map { (it as ProductBean).id }

    private fun openType1(): ProductListActivity {
        StandinSession.start()
        // product(1, 3) gives id 103, overridden to price 900, day "6" and city 540100. Its Name
        // is still built before the overrides, from n 3, so it starts with 青海湖 and says 7日游.
        val more = listOf(ProductSeed.product(1, 3) + mapOf("Price" to 900.0, "Day" to "6", "Cities" to listOf(mapOf("Code" to "540100", "Name" to "拉萨"))))
        ProductSeed.seed(mapOf("Products" to (1..5).flatMap { t -> (1..2).map { ProductSeed.product(t, it) } } + more))
        val main = StandinSession.openMain(0)
        main.findViewById<View>(R.id.firstTabLayout).performClick()
        val screen = StandinSession.follow<ProductListActivity>()
        // Only the three type 1 products are listed, in seed order.
        StandinSession.waitUntil { assertEquals(listOf("101", "102", "103"), shown(screen)) }
        return screen
    }

    @Test
    fun theRouteDestinationDaysAndSortPopupsNarrowTheTypesList() {
        val screen = openType1()
        assertEquals("自驾跟车", screen.findViewById<TextView>(R.id.headerTitleTv).text.toString())

        screen.findViewById<View>(R.id.product_list_condition_rb_1).performClick()
        // Sort option 1 orders by price ascending: 900, then 1100, then 1200.
        screen.sortPopup!!.contentView.findViewById<RecyclerView>(R.id.pop_rv).tapItem(1)
        StandinSession.waitUntil { assertEquals(listOf("103", "101", "102"), shown(screen)) }

        screen.findViewById<View>(R.id.product_list_condition_rb_2).performClick()
        // Route option 1 keeps products on route R2, which covers every n other than 1, so 101
        // drops out. The sort order stays.
        screen.popupView2!!.findViewById<RecyclerView>(R.id.pop_rv).tapItem(1)
        StandinSession.waitUntil {
            assertEquals(listOf("103", "102"), shown(screen))
            assertEquals("查看2个产品", screen.routeCountView!!.text.toString())
        }
        screen.routeCountView!!.performClick()

        screen.findViewById<View>(R.id.product_list_condition_rb_3).performClick()
        // City option 0 keeps city 540100, so 102 (630100) drops out and 103 alone remains, since
        // route and city apply together.
        screen.popupView3!!.findViewById<RecyclerView>(R.id.pop_rv).tapItem(0)
        StandinSession.waitUntil { assertEquals(listOf("103"), shown(screen)) }
        screen.cityCountView!!.performClick()

        screen.findViewById<View>(R.id.product_list_condition_rb_4).performClick()
        // The day choices are the distinct days among type 1 products: 5 for 101, and 6 for both
        // 102 and 103.
        assertEquals(listOf("5天", "6天"), screen.dayNames)
        // With 5 days chosen on top of the other filters, nothing matches, and the count shows
        // zero.
        screen.popupView4!!.findViewById<RecyclerView>(R.id.pop_rv).tapItem(0)
        StandinSession.waitUntil {
            assertEquals(listOf<String>(), shown(screen))
            assertEquals("查看0个产品", screen.dayCountView!!.text.toString())
        }
    }

    @Test
    fun aWordMatchingNoProductLeavesTheListEmpty() {
        val screen = openType1()
        // No type 1 product name contains this word.
        screen.findViewById<EditText>(R.id.searchEt).setText("稻城")
        screen.findViewById<View>(R.id.searchTv).performClick()
        StandinSession.waitUntil { assertEquals(listOf<String>(), shown(screen)) }
        // The spaces around the word are dropped, and both 青海湖 names (102 and 103) match.
        screen.findViewById<EditText>(R.id.searchEt).setText(" 青海湖 ")
        screen.findViewById<View>(R.id.searchTv).performClick()
        StandinSession.waitUntil { assertEquals(listOf("102", "103"), shown(screen)) }
    }
}
