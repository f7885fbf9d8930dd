/*
 * Drives the home tab (tab 0) on seeded product data. It covers the first load of category tabs,
 * recommendations and hot words, paging and refreshing the recommended list, and the popup ad's
 * link types and daily limit.
 */
package app.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import app.recommend.ui.RecommendProductFragment
import com.garvaren.trip.R
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.ProductSeed
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * One home popup ad whose link type, target and show frequency each test picks; type 2 with a
     * product id is expected to open that product, type 1 with a URL a web page.
     */
    private fun popup(linkType: Int, linkVal: String, frequency: Int) = mapOf(
        "ProductAds" to listOf(mapOf("AdType" to "Home", "Position" to "Popup", "Title" to "夏季特惠", "Image" to "a.png",
            "LinkType" to linkType, "LinkVal" to linkVal, "ShowFrequency" to frequency))
    )

    /**
     * Null until the home fragment's list exists, so waits can compare against null without
     * throwing.
     */
    private fun recommended(home: android.app.Activity): RecyclerView.Adapter<*>? =
        home.findViewById<RecyclerView>(R.id.recyclerView)?.adapter

    @Test
    fun theHomeTabShowsCategoriesRecommendationsAndHotWordsAndItsAdOpensTheProduct() {
        StandinSession.start()
        ProductSeed.seed(popup(2, "301", 2))
        val main = StandinSession.openMain(0)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        StandinSession.waitUntil {
            assertEquals(2, tabs.tabCount)
            // The default seed gives two category tabs and five recommended products.
            assertEquals(5, recommended(main)?.itemCount)
        }
        assertEquals("热门推荐", tabs.getTabAt(0)!!.text)
        assertEquals(3, main.findViewById<RecyclerView>(R.id.hotWordRecyclerView).adapter!!.itemCount)

        // Advancing the main looper one second lets the popup show before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.d_ad_iv).performClick()
        val detail = StandinSession.follow<ProductDetailActivity>()
        StandinSession.waitUntil {
            assertEquals("川藏线包车旅行7日游", detail.findViewById<TextView>(R.id.product_detail_night_tv_title).text.toString())
        }
    }

    @Test
    fun pullingRefreshesTheCategoriesAndLoadingMoreAppendsTheNextPage() {
        StandinSession.start()
        // 52 more products, all in category 1, with the second argument running from 11 to 62.
        val more = (1..52).map { ProductSeed.product(5, it + 10) + ("CategoryIds" to listOf(1)) }
        ProductSeed.seed(mapOf("Products" to more))
        val main = StandinSession.openMain(0)
        // The first page holds 50, and loading more appends the remaining 2, giving 52.
        StandinSession.waitUntil { assertEquals(50, recommended(main)?.itemCount) }

        val refresh = main.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        StandinSession.waitUntil {
            // The looper is advanced inside the wait so the refresh layout's delayed work runs on
            // each try.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(52, recommended(main)?.itemCount)
        }

        // A third category is added before the pull, so the refreshed tab row should grow from two
        // to three.
        StandinSession.seed(Gson().toJson(mapOf("RecommendCategories" to listOf(mapOf("Id" to 3, "Name" to "亲子游")))))
        refresh.autoRefresh()
        StandinSession.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(3, main.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        }
    }

    @Test
    fun aWebAdOpensItsPageAndAOnceADayPopupShowsOnlyOnce() {
        StandinSession.start()
        // Frequency 1 with a URL: the ad opens a web page, and a second main screen shows no
        // popup.
        ProductSeed.seed(popup(1, "https://example.org/summer", 1))
        StandinSession.openMain(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.d_ad_iv).performClick()
        StandinSession.follow<WebFullActivity>()

        // Clearing the recorded dialogs makes getLatestDialog null unless a new dialog appears.
        ShadowDialog.reset()
        StandinSession.openMain(0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
