/*
 * Robolectric tests of ProductSearchActivity and ProductSearchListActivity. They check that the
 * home banner word is searched when the field is empty, that results are split into tabs by
 * product type, and that the searched word is kept in the history. They also check that a blank
 * word with a blank hint starts nothing, that the history can be cleared, and that a word with no
 * matches still opens the result list. Search history lives in KeyValueStore under "search_his",
 * so each test sets that key before opening a screen.
 */
package com.garvaren.trip.product

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.KeyValueStore
import app.http.StandinSession
import com.garvaren.trip.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProductSearchActivityTest {
    /** The products the result tab at index shows. */
    private fun results(list: ProductSearchListActivity, index: Int): List<*> {
        val pager = list.findViewById<ViewPager>(R.id.viewPager)
        // Gets the page fragment through the pager's FragmentPagerAdapter. requireView throws
        // unless that fragment's view exists.
        val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(index)
        return (page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
    }

    @Test
    fun theBannerWordIsSearchedAndItsResultsSplitByTypeAndTheWordIsKeptInTheHistory() {
        StandinSession.start()
        ProductSeed.seed()
        // Clearing the stored history makes the history section start hidden.
        KeyValueStore.remove("search_his")
        val main = StandinSession.openMain(0)
        // The banner shows one child per seeded search text, two in all.
        StandinSession.waitUntil { assertEquals(2, main.findViewById<android.view.ViewGroup>(R.id.bannerView).childCount) }
        main.findViewById<View>(R.id.bannerView).performClick()
        val search = StandinSession.follow<ProductSearchActivity>()
        StandinSession.waitUntil { assertEquals(3, search.findViewById<RecyclerView>(R.id.rvHotTag).adapter!!.itemCount) }
        // The hint is the first search text.
        assertEquals("川藏线", search.findViewById<EditText>(R.id.etKeywords).hint.toString())
        assertEquals(View.GONE, search.findViewById<View>(R.id.llHistory).visibility)

        // The field is left empty, so searching uses the hint word.
        search.findViewById<View>(R.id.tvSearch).performClick()
        val list = StandinSession.follow<ProductSearchListActivity>()
        val tabs = list.findViewById<TabLayout>(R.id.tabLayout_search)
        StandinSession.waitUntil {
            // Six tabs: 全部 plus the five type names in type order.
            assertEquals(6, tabs.tabCount)
            // 川藏线 matches only the n 1 products, one of each of the five types.
            assertEquals(5, results(list, 0).size)
            // Tab 3 is 包车旅行, holding only product 301.
            assertEquals(1, results(list, 3).size)
        }
        assertEquals(listOf("全部", "自驾跟车", "拼车旅行", "包车旅行", "自驾租车", "主题旅行"), (0 until 6).map { tabs.getTabAt(it)!!.text })
        assertEquals("川藏线包车旅行7日游", (results(list, 3)[0] as com.garvaren.trip.product.bean.ProductBean).name)

        list.findViewById<View>(R.id.etKeywords).performClick()
        val again = StandinSession.follow<ProductSearchActivity>()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.llHistory).visibility)
        // Searching from the hint stored that word in the history.
        assertEquals(listOf("川藏线"), (again.findViewById<RecyclerView>(R.id.rvHistory).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data)
    }

    @Test
    fun aBlankWordWithABlankHintSearchesNothingAndClearingTheHistoryEmptiesIt() {
        StandinSession.start()
        ProductSeed.seed()
        // The history is stored as a JSON array of words.
        KeyValueStore.put("search_his", "[\"青海湖\"]")
        val search = Robolectric.buildActivity(ProductSearchActivity::class.java,
            ProductSearchActivity.createIntent("", RuntimeEnvironment.getApplication())).setup().get()
        search.findViewById<View>(R.id.tvSearch).performClick()
        // With neither a word nor a hint, the tap starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        search.findViewById<View>(R.id.ivClear).performClick()
        // Clearing asks for confirmation; the positive button is what empties the history.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        assertEquals(View.GONE, search.findViewById<View>(R.id.llHistory).visibility)
        // After clearing, "search_his" reads back null or empty.
        assertEquals(true, KeyValueStore.getString("search_his").isNullOrEmpty())

        val field = search.findViewById<EditText>(R.id.etKeywords)
        field.setText("没有这种线路")
        // The keyboard's search action searches just as the button does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = StandinSession.follow<ProductSearchListActivity>()
        // With no matches, the result list has only its first tab, and that tab is empty.
        StandinSession.waitUntil { assertEquals(1, list.findViewById<TabLayout>(R.id.tabLayout_search).tabCount) }
        StandinSession.waitUntil { assertEquals(0, results(list, 0).size) }
        assertEquals("没有这种线路", list.findViewById<TextView>(R.id.etKeywords).text.toString())
    }
}
