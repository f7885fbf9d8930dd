/*
 * Checks the comments screen against the shared community seed in two tests. The first, as the
 * post's author, walks from home tab 0 through the list and the travel-notes post's detail. It
 * opens the post's trip and then its comments, and replies to the one seeded comment through the
 * input dialog. It checks the reply row, the stored reply, the message sent to the commenter, and
 * the detail's comment count once the comments screen's result is relayed back. The second refuses
 * an empty reply. It then shows that the commenter, who does not own the post, gets neither a
 * reply button nor a dialog.
 */
package com.garvaren.trip.community

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommunityCommentActivityTest {
    @Test
    fun theAuthorReadsThePostItsTripAndRepliesToAComment() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900002222")
        StandinSession.openMain(0).findViewById<View>(R.id.communityLayout).performClick()
        val list = StandinSession.follow<CommunityListActivity>()
        // texts() waits until both published posts are loaded; row 0 is the travel-notes post P2,
        // since the list is newest first.
        list.findViewById<RecyclerView>(R.id.community_list_rv).apply { texts(R.id.community_item_list_title, 2) }.row(0).performClick()
        val detail = StandinSession.follow<CommunityDetailActivity>()
        // The detail loads asynchronously, so the first check polls until the title arrives.
        StandinSession.waitUntil { assertEquals("川藏线十日", detail.findViewById<TextView>(R.id.community_detail_title).text.toString()) }
        assertEquals("评论 1", detail.findViewById<TextView>(R.id.community_detail_comment).text.toString())
        // The more button shows because the logged-in user wrote this post.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.community_detail_more).visibility)

        detail.findViewById<View>(R.id.community_detail_trip_all).performClick()
        val trip = StandinSession.follow<TripActivity>()
        // One start address per trip day: the seed's first day starts in one town and the second
        // day starts where the first one ended.
        assertEquals(listOf("成都", "康定"), trip.findViewById<RecyclerView>(R.id.tripList).texts(R.id.community_detail_trip_address_1, 2))

        detail.findViewById<View>(R.id.community_detail_comment).performClick()
        val comments = StandinSession.follow<CommunityCommentActivity>()
        // Kept so the comments screen's result can be delivered to the detail by hand.
        val commentsStart = startedForResult(detail, CommunityCommentActivity::class.java.name)
        val rows = comments.findViewById<RecyclerView>(R.id.comment_list)
        assertEquals(listOf("真美"), rows.texts(R.id.product_comment_item_content, 1))
        val replyViews = listOf(R.id.product_comment_item_iv_1, R.id.product_comment_item_name_1, R.id.product_comment_item_content_1,
            R.id.product_comment_item_time_1, R.id.product_comment_item_name_zz_1)
        // With no reply yet, every reply view in the comment row is hidden.
        assertTrue(replyViews.none { rows.row(0).findViewById<View>(it).isShown })
        // For the post's author, tapping a comment opens the comment input dialog that
        // sendInDialog fills.
        rows.row(0).performClick()
        sendInDialog("谢谢，欢迎来玩")
        StandinSession.waitUntil {
            assertEquals("谢谢，欢迎来玩", rows.row(0).findViewById<TextView>(R.id.product_comment_item_content_1).text.toString())
        }
        // The reply is tied to the seeded comment C1 and is stored under the replying author.
        val reply = table("CommunityComments").single { it["ReplyTo"] == "C1" }
        assertEquals("13900002222", reply["UserMobile"])
        // The commenter hears of the answer in the message centre.
        assertEquals(listOf("13900001111"), table("InteractMessages").map { it["UserMobile"] })

        // Leaving the comments screen sets its result; the relay below lets the detail reload its
        // count, from one to two: the seed comment plus the reply.
        comments.onBackPressed()
        shadowOf(detail).receiveResult(commentsStart, shadowOf(comments).resultCode, shadowOf(comments).resultIntent)
        StandinSession.waitUntil { assertEquals("评论 2", detail.findViewById<TextView>(R.id.community_detail_comment).text.toString()) }
    }

    @Test
    fun anEmptyReplyIsRefusedAndOnlyThePostsAuthorMayReply() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900002222")
        // Opens the comments for P2 directly, skipping the navigation of the first test.
        val intent = CommunityCommentActivity.newIntent(RuntimeEnvironment.getApplication(), "P2")
        val comments = Robolectric.buildActivity(CommunityCommentActivity::class.java, intent).setup().get()
        val rows = comments.findViewById<RecyclerView>(R.id.comment_list)
        // Called only to wait until the single seeded comment is loaded.
        rows.texts(R.id.product_comment_item_content, 1)
        rows.row(0).performClick()
        sendInDialog("")
        // The refusal shows as a toast, and the table size confirms that nothing was written.
        StandinSession.waitUntil { assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast()) }
        assertEquals(1, table("CommunityComments").size)

        // The commenter sees no reply button on their own comment, and a tap opens no dialog.
        StandinSession.login("13900001111")
        // Clears the dialog left by the first screen, so assertNull sees only what the second
        // screen opens.
        ShadowDialog.reset()
        val other = Robolectric.buildActivity(CommunityCommentActivity::class.java, intent).setup().get()
        val otherRows = other.findViewById<RecyclerView>(R.id.comment_list)
        otherRows.texts(R.id.product_comment_item_content, 1)
        assertEquals(View.GONE, otherRows.row(0).findViewById<View>(R.id.product_comment_item_hf).visibility)
        otherRows.row(0).performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
