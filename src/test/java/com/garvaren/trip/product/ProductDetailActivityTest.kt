/*
 * Shared helpers for the product screen tests, plus Robolectric tests of ProductDetailActivity.
 * The helpers are tapItem, recommendations and detailLoaded; they are top-level so the other test
 * classes in this package call them. The tests cover what a recommended product's detail shows and
 * that opening it records a browse for a signed-in user. They also cover consulting, image
 * preview, sharing and the date tags with their price, and which date screen booking opens. A
 * guest is sent to login, and a charter starts at its first group date. A last test checks the
 * rounded-corner Glide transformation's cropping, equality and disk-cache key.
 */
package com.garvaren.trip.product

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.format.RoundedCornersTransformation
import app.http.StandinSession
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import app.preview.ImagePreviewActivity
import com.garvaren.trip.R
import com.garvaren.trip.login.LoginActivity
import com.garvaren.trip.reserve.TravelDate1Activity
import com.garvaren.trip.reserve.TravelDate3Activity
import com.sobot.chat.ZCSobotApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.StandinServer
import java.security.MessageDigest
import java.time.Duration

/** Taps the item at position of a list the screen shows, laying the list out first where it has no rows yet. */
fun RecyclerView.tapItem(position: Int) {
    // Lays out only when no holder exists for the position, using a fixed 1080 by 1920 exact size
    // so rows can be bound off screen.
    if (findViewHolderForAdapterPosition(position) == null) {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
    // If the position has no holder even after layout, for example past the item count, the `!!`
    // throws.
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The home tab's recommendation list once it shows count products. */
fun recommendations(main: android.app.Activity, count: Int): RecyclerView {
    var list: RecyclerView? = null
    StandinSession.waitUntil {
        // The lookup repeats inside the retried block, so a list that appears late is still found.
        list = main.findViewById(R.id.recyclerView)
        assertEquals(count, list?.adapter?.itemCount)
    }
    // Non-null here, because the assertion above can only pass once the list and its adapter
    // exist.
    return list!!
}

/** Waits until the detail shows its product and group dates, which its book and more-comments buttons read. */
fun detailLoaded(detail: ProductDetailActivity) {
    // The tags list shows group dates. Of the seed's three dates at -3, +10 and +20 days, two are
    // shown, so the past one is left out.
    StandinSession.waitUntil { assertEquals(2, detail.findViewById<RecyclerView>(R.id.product_detail_rv_tags).adapter!!.itemCount) }
    StandinSession.waitUntil { assertEquals(true, detail.findViewById<TextView>(R.id.product_detail_night_tv_title).text.isNotBlank()) }
    StandinSession.waitForRequests()
}

@RunWith(RobolectricTestRunner::class)
class ProductDetailActivityTest {
    /**
     * Item 0 of the home recommendations is product 101.
     */
    private fun openFromHome(): ProductDetailActivity {
        val list = recommendations(StandinSession.openMain(0), 5)
        list.tapItem(0)
        return StandinSession.follow()
    }

    private fun text(screen: ProductDetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun aRecommendedProductShowsItsDetailAndIsRecordedAsBrowsedThenBookingOpensItsDateScreen() {
        StandinSession.start()
        ProductSeed.seed()
        val userId = StandinSession.login("13900002222")
        val detail = openFromHome()
        StandinSession.waitUntil {
            // Seed name for type 1, n 1: day = 3 + 1 + 1 = 5, hence 5日游. The trip title counts the
            // same five days.
            assertEquals("川藏线自驾跟车5日游", text(detail, R.id.product_detail_night_tv_title))
            assertEquals("评论（3）", text(detail, R.id.product_detail_ll_comment_tv_title))
            assertEquals("5天行程", text(detail, R.id.product_detail_tv_trip_title))
            assertEquals(2, detail.findViewById<RecyclerView>(R.id.product_detail_rv_tags).adapter!!.itemCount)
        }
        // The starting price is the product Price, 1000 × 1 + 100 × 1 = 1100.
        assertEquals("¥1100起", text(detail, R.id.product_detail_tv_price))
        // Three banner pages come from the product's two images plus its video, which only product
        // 101 has.
        assertEquals("1/3", text(detail, R.id.product_detail_tv_position))
        assertEquals(3, detail.findViewById<ViewPager2>(R.id.product_detail_vp_banner).adapter!!.itemCount)
        assertEquals("3.7", text(detail, R.id.product_detail_comment_tv_score))
        assertEquals("卓玛", text(detail, R.id.product_detail_comment_tv_name))
        // The position comes from the seed's start city.
        assertEquals("成都", text(detail, R.id.product_detail_position_tv_position))
        val visits = StandinServer.store().table("BrowsingHistory")
        // Exactly one browse row, linking the signed-in user to product 101.
        assertEquals(listOf(userId to "101"), visits.map { it["UserId"] to it["ProductId"] })

        detail.findViewById<View>(R.id.product_detail_ll_bottom_consult).performClick()
        // Consulting opens a chat whose goods description is the product name.
        assertEquals("川藏线自驾跟车5日游", ZCSobotApi.getOpenedChats().last().consultingContent.sobotGoodsDescribe)

        val pager = detail.findViewById<ViewPager2>(R.id.product_detail_vp_banner)
        // The page is moved without animation. ViewPager2's first child is its inner RecyclerView,
        // which holds the slides.
        pager.setCurrentItem(1, false)
        val slides = pager.getChildAt(0) as RecyclerView
        slides.tapItem(1)
        slides.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.pop_item_tv).performClick()
        assertEquals(ImagePreviewActivity::class.java.name, StandinSession.nextIntent().component?.className)
        // The position text follows the current page, now the second of three.
        assertEquals("2/3", text(detail, R.id.product_detail_tv_position))

        detail.findViewById<View>(R.id.product_detail_ll_top_share).performClick()
        StandinSession.waitUntil {
            // Advances the main looper 200 ms per try until an ERROR log under tag "111" carries a
            // positive integer. Non-numeric messages count as 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertTrue(ShadowLog.getLogsForTag("111").any { it.type == android.util.Log.ERROR && (it.msg.toIntOrNull() ?: 0) > 0 })
        }
        assertFalse(detail.isFinishing)

        detail.findViewById<RecyclerView>(R.id.product_detail_rv_tags).tapItem(1)
        // Tag 1 is the +20-day date, priced 1100 + 20 = 1120.
        assertEquals("¥1120起", text(detail, R.id.product_detail_tv_price))
        detail.findViewById<View>(R.id.product_detail_ll_bottom).performClick()
        val booking = StandinSession.nextIntent()
        assertEquals(TravelDate1Activity::class.java.name, booking.component?.className)
        // Booking passes the selected tag's date, not the first one.
        assertEquals(java.time.LocalDate.now().plusDays(20).toString(), booking.getStringExtra("StartDate"))
    }

    @Test
    fun bookingAsksAGuestToLogInAndACharterTakesTheFirstGroupDate() {
        StandinSession.start()
        // Replacing ProductComments with an empty list leaves the charter product without
        // comments.
        ProductSeed.seed(mapOf("ProductComments" to listOf<Any>()))
        val list = recommendations(StandinSession.openMain(0), 5)
        list.tapItem(2)
        val guest = StandinSession.follow<ProductDetailActivity>()
        // Item 2 is type 3, n 1: day = 3 + 3 + 1 = 7.
        StandinSession.waitUntil { assertEquals("川藏线包车旅行7日游", text(guest, R.id.product_detail_night_tv_title)) }
        // No browse is recorded while signed out.
        assertEquals(0, StandinServer.store().table("BrowsingHistory").size)
        // With no comments, the comment section is hidden.
        StandinSession.waitUntil { assertEquals(View.GONE, guest.findViewById<View>(R.id.product_detail_ll_comment).visibility) }
        guest.findViewById<View>(R.id.product_detail_ll_bottom).performClick()
        assertEquals(LoginActivity::class.java.name, StandinSession.nextIntent().component?.className)

        StandinSession.login("13900002222")
        // The same home list is tapped again after sign-in, opening a fresh detail.
        list.tapItem(2)
        val detail = StandinSession.follow<ProductDetailActivity>()
        detailLoaded(detail)
        detail.findViewById<View>(R.id.product_detail_ll_bottom).performClick()
        val booking = StandinSession.nextIntent()
        assertEquals(TravelDate3Activity::class.java.name, booking.component?.className)
        // Booking without choosing a tag takes the first future group date, +10 days.
        assertEquals(java.time.LocalDate.now().plusDays(10).toString(), booking.getStringExtra("StartDate"))
    }

    /** The top-rounded picture that ImageLoader.loadRounded asks Glide for, as for the shop's logo. */
    @Test
    fun aRoundedPictureIsACentredCropAndItsRoundingKeepsItsRadiusAndCorners() {
        val context = RuntimeEnvironment.getApplication()
        // Each call builds a new instance, so the equality check below compares two separate
        // objects.
        fun topRounded() = RoundedCornersTransformation(context, 10f).apply { setTopCorners(true, true) }
        val rounding = topRounded()
        val portrait = BitmapResource.obtain(Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888), Glide.get(context).bitmapPool)!!
        // A 60 by 90 source asked for 120 by 120 comes back as 60 by 60. The square follows the
        // short side and is not enlarged.
        val square = rounding.transform(context, portrait, 120, 120).get()
        assertEquals(listOf(60, 60), listOf(square.width, square.height))
        // Two separately built transformations with the same radius and corners compare equal.
        assertEquals(topRounded(), rounding)
        fun key(rounding: RoundedCornersTransformation) =
            MessageDigest.getInstance("SHA-256").also { rounding.updateDiskCacheKey(it) }.digest().toList()
        // Digesting the cache key shows that setting the top corners changes the key, so cached
        // images with and without them stay apart.
        assertNotEquals(key(topRounded()), key(RoundedCornersTransformation(context, 10f)))
    }
}
