/*
 * Checks the browsing-history screen, which groups a user's product views by day with the newest
 * day first. Within each day the newest view also comes first. Two users and two products are
 * seeded, then four history records, one of which belongs to the other user and must not appear.
 * listed reads the screen's histories data, while firstDayShown reads the first laid-out day row.
 * The test opens a product, deletes one history item and checks that the server dropped only that
 * record.
 */
package com.garvaren.trip.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class ProductHisListActivityTest {
    /**
     * Reads the activity's own histories field instead of the views, so days that are not laid out
     * are checked too.
     */
    private fun listed(screen: ProductHisListActivity) = screen.histories.map { day -> day.date to day.historyList.map { it.productName } }

    /**
     * Returns the first day row's title paired with the product names in its inner list, as
     * rendered.
     */
    private fun firstDayShown(screen: ProductHisListActivity): Pair<String, List<String>> {
        val day = screen.findViewById<RecyclerView>(R.id.rv_goods_list).getChildAt(0)
        val items = day.findViewById<RecyclerView>(R.id.product_detail_item_date_price_1_rv)
        return day.findViewById<TextView>(R.id.product_detail_item_date_title).text.toString() to (0 until items.childCount).map {
            items.getChildAt(it).findViewById<TextView>(R.id.product_item_name).text.toString()
        }
    }

    @Test
    fun listsTheProductsOpenedByDayNewestFirstAndDeletesOne() {
        StandinSession.start()
        StandinSession.seed("""{"Users":[{"Mobile":"13900002020"},{"Mobile":"13900003030"}],
            "Products":[{"Id":"P1","Name":"纳木错一日游","Price":199,"Day":"1","Type":1,"TypeName":"跟团游"},
                        {"Id":"P2","Name":"羊湖包车","Price":599,"Day":"1","Type":3,"TypeName":"包车"}]}""")
        // Logging in returns the user id. The other user logs in first so the session ends up on
        // me.
        val other = StandinSession.login("13900003030")
        val me = StandinSession.login("13900002020")
        // My three records span two days. On the later day P2 was viewed in the evening and P1 in
        // the morning. The other user's record on a still later day must not appear.
        StandinSession.seed("""{"BrowsingHistory":[{"UserId":"$me","ProductId":"P1","AddTime":"2026-12-01 09:00:00"},
            {"UserId":"$me","ProductId":"P2","AddTime":"2026-12-02 18:30:00"},{"UserId":"$me","ProductId":"P1","AddTime":"2026-12-02 08:00:00"},
            {"UserId":"$other","ProductId":"P2","AddTime":"2026-12-03 08:00:00"}]}""")
        val main = StandinSession.openMain(4)
        main.findViewById<View>(R.id.main_my_history).performClick()
        val screen = StandinSession.follow<ProductHisListActivity>()
        StandinSession.waitUntil {
            // Worked through: the later day lists 羊湖包车 (evening) before 纳木错一日游 (morning), and the
            // earlier day holds only 纳木错一日游.
            assertEquals(listOf("2026-12-02" to listOf("羊湖包车", "纳木错一日游"), "2026-12-01" to listOf("纳木错一日游")), listed(screen))
        }
        assertEquals("2026-12-02" to listOf("羊湖包车", "纳木错一日游"), firstDayShown(screen))

        val days = screen.findViewById<RecyclerView>(R.id.rv_goods_list)
        days.getChildAt(0).findViewById<RecyclerView>(R.id.product_detail_item_date_price_1_rv).getChildAt(0).performClick()
        // Tapping a product starts the detail screen, and nextIntent returns that started intent.
        val detail = StandinSession.nextIntent()
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)

        // The long press on the later day's second item targets the morning P1 record.
        days.getChildAt(0).findViewById<RecyclerView>(R.id.product_detail_item_date_price_1_rv).getChildAt(1).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        StandinSession.waitUntil { assertEquals("2026-12-02" to listOf("羊湖包车"), firstDayShown(screen)) }
        assertEquals(listOf("2026-12-02" to listOf("羊湖包车"), "2026-12-01" to listOf("纳木错一日游")), listed(screen))
        // The earlier P1 record survives on the server, so a delete removes one history record,
        // not every record for that product.
        assertEquals(listOf("2026-12-01 09:00:00", "2026-12-02 18:30:00"),
            StandinServer.store().table("BrowsingHistory").filter { it["UserId"] == me }.map { it["AddTime"] })
    }
}
