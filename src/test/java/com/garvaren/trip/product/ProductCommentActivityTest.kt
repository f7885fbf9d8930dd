/*
 * Robolectric tests of ProductCommentActivity, reached the way a user reaches it: from the first
 * home recommendation, through its detail, to the more-comments button. They check the score, the
 * type tabs and their counts, narrowing by tab, reordering by date, and that reporting a comment
 * needs sign-in. openComments builds the comment activity by hand from the captured intent so it
 * can attach an observer to viewModel.newComment before start. It then waits for both loads
 * described in its comment, so each test begins from a settled list. The helper shown reads the
 * ids of the rows in display order.
 */
package com.garvaren.trip.product

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.login.LoginActivity
import com.garvaren.trip.my.ReportActivity
import com.garvaren.trip.product.bean.ProductCommentBean
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductCommentActivityTest {
    /**
     * Casts the list's adapter to BaseQuickAdapter and each item to CommentBean, so the assertions
     * compare ids rather than views.
     */
    private fun shown(screen: ProductCommentActivity) =
        (screen.findViewById<RecyclerView>(R.id.product_comment_rv).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
            .map { (it as ProductCommentBean.CommentBean).id }

    private fun openComments(): ProductCommentActivity {
        StandinSession.start()
        ProductSeed.seed()
        // Item 0 is product 101, the seeded product with three comments.
        val list = recommendations(StandinSession.openMain(0), 5)
        list.tapItem(0)
        val detail = StandinSession.follow<ProductDetailActivity>()
        StandinSession.waitUntil { assertEquals("评论（3）", detail.findViewById<TextView>(R.id.product_detail_ll_comment_tv_title).text.toString()) }
        // the comment screen gets the detail's product, so the product must be in before the tap
        detailLoaded(detail)
        detail.findViewById<View>(R.id.product_detail_comment_tv_more).performClick()
        val intent = StandinSession.nextIntent()
        assertEquals(ProductCommentActivity::class.java.name, intent.component?.className)
        // Only create runs here, so the observer below is registered before start and resume
        // trigger any loading.
        val opening = Robolectric.buildActivity(ProductCommentActivity::class.java, intent).create()
        // the first answer adds the type tabs, and adding the first tab selects it, which loads the list once more
        val answers = mutableSetOf<Any>()
        // The set keeps distinct emitted values, so two entries mean two separate answers arrived.
        opening.get().viewModel.newComment.observeForever { answers.add(it) }
        val screen = opening.start().postCreate(null).resume().visible().get()
        StandinSession.waitUntil { assertEquals(2, answers.size) }
        // Before any tab or sort is chosen, the comments appear in seed order.
        assertEquals(listOf("C1", "C2", "C3"), shown(screen))
        return screen
    }

    @Test
    fun theCommentsAreNarrowedByTypeAndReorderedByDate() {
        val screen = openComments()
        // 3.7 is the mean of the seeded scores 5, 4 and 2, which is 11/3 rounded to one decimal.
        assertEquals("3.7", screen.findViewById<TextView>(R.id.product_comment_score).text.toString())
        val tabs = screen.findViewById<TabLayout>(R.id.product_comment_tablayout)
        // Counts derive from the seed. All is 3. Good is 2 (scores 5 and 4). Middle is 0. Bad is 1
        // (score 2). With pictures is 1, since only C1 has images.
        assertEquals(listOf("全部(3)", "好评(2)", "中评(0)", "差评(1)", "有图(1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // Three rows, one per distinct tag across C1 to C3: 风景好 appears twice but is shown once.
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.product_comment_tag_rv).adapter!!.itemCount)

        // Tab 3 is the bad tab, leaving only C3, the score-2 comment.
        tabs.getTabAt(3)!!.select()
        StandinSession.waitUntil { assertEquals(listOf("C3"), shown(screen)) }

        tabs.getTabAt(1)!!.select()
        StandinSession.waitUntil { assertEquals(listOf("C1", "C2"), shown(screen)) }
        // Sort option 1 puts the later-dated C2 ahead of C1 within the good tab, so the type
        // filter survives a re-sort.
        screen.findViewById<RecyclerView>(R.id.product_comment_sort_rv).tapItem(1)
        StandinSession.waitUntil { assertEquals(listOf("C2", "C1"), shown(screen)) }
    }

    @Test
    fun reportingACommentOpensTheReportScreenOnlyForASignedInUser() {
        val screen = openComments()
        val list = screen.findViewById<RecyclerView>(R.id.product_comment_rv)
        // The row is tapped first, then its report view is clicked.
        fun report() {
            list.tapItem(0)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.product_comment_item_report).performClick()
        }
        report()
        // As a guest, reporting leads to login rather than to the report screen.
        assertEquals(LoginActivity::class.java.name, StandinSession.nextIntent().component?.className)

        StandinSession.login("13900003333")
        report()
        assertEquals(ReportActivity::class.java.name, StandinSession.nextIntent().component?.className)
    }
}
