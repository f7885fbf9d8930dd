package com.garvaren.trip.community

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.BottomListDialog
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.order.WebFullActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommunityPostWritingTest {
    /**
     * Needs a logged-in session; the caller's expected type decides which activity follow()
     * returns.
     */
    private fun openList(): CommunityListActivity {
        StandinSession.openMain(0).findViewById<View>(R.id.communityLayout).performClick()
        return StandinSession.follow()
    }

    @Test
    fun writesTravelNotesWithAPickedPictureAndATripAndPublishesThem() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900001111")
        openList().findViewById<View>(R.id.community_list_release).performClick()
        val release = StandinSession.follow<CommunityReleaseActivity>()
        release.findViewById<EditText>(R.id.community_release_title).setText("然乌湖")
        val images = release.findViewById<RecyclerView>(R.id.community_release_image_rv)
        // Clears the picker's double-tap guard before the tap that starts it.
        aWhileLater()
        // Row 0 is the tile that starts the picker.
        images.row(0).performClick()
        shadowOf(release).receiveResult(startedForResult(release, PICKER), Activity.RESULT_OK, pickerResult(pictureFile("ranwu.jpg")))
        // One picked picture gives two items, matching the release screen test, where one image
        // also gives two.
        assertEquals(2, images.adapter!!.itemCount)

        // Adds a text note, which appears as row 0 of the note list.
        release.findViewById<View>(R.id.community_release_add_text).performClick()
        release.findViewById<RecyclerView>(R.id.community_release_note_rv).row(0)
            .findViewById<EditText>(R.id.community_item_note_text).setText("湖水很蓝")
        release.findViewById<EditText>(R.id.community_release_strategy).setText("带好防晒")

        release.findViewById<View>(R.id.community_release_trip_add).performClick()
        val tripAdd = StandinSession.follow<TripAddActivity>()
        // Adds an empty Day1; its start point, end point and first attraction are then each filled
        // through the input dialog.
        tripAdd.findViewById<View>(R.id.tripAddNewDay).performClick()
        val days = tripAdd.findViewById<RecyclerView>(R.id.tripAddList)
        days.row(0).findViewById<View>(R.id.community_detail_trip_address_1).performClick()
        sendInDialog("八宿")
        days.row(0).findViewById<View>(R.id.community_detail_trip_address_2).performClick()
        sendInDialog("然乌")
        days.row(0).findViewById<RecyclerView>(R.id.community_detail_trip_address_rv).row(0)
            .findViewById<View>(R.id.community_item_trip_addrress_add).performClick()
        sendInDialog("来古冰川")
        tripAdd.findViewById<View>(R.id.tripAddSave).performClick()
        // Relays the trip screen's result into the release screen, which Robolectric does not do
        // by itself.
        StandinSession.returnResult(release, tripAdd)

        release.findViewById<View>(R.id.community_release_submit).performClick()
        // Publishing finishes the screen only after the save has answered.
        StandinSession.waitUntil { assertTrue(release.isFinishing) }
        val post = table("CommunityPosts").single { it["Title"] == "然乌湖" }
        // The post is stored as Type 2, the same type as the seed's travel-notes post.
        assertEquals(2, post["Type"])
        val imageUrl = (post["ImageList"] as List<*>).single() as String
        // The picked file was uploaded, so the stored address lies under the server's files.
        assertTrue(imageUrl, imageUrl.startsWith(StandinSession.base + "files/"))
        assertEquals(listOf(mapOf("Type" to "text", "Content" to "湖水很蓝")), post["TravelNotesContent"])
        assertEquals(listOf(mapOf("Date" to "Day1", "StartAreaName" to "八宿", "EndAreaName" to "然乌", "Attractions" to listOf("来古冰川"))),
            post["Trip"])
        assertEquals("带好防晒", post["StrategyContent"])

        // The new post heads the community list.
        val titles = openList().findViewById<RecyclerView>(R.id.community_list_rv).texts(R.id.community_item_list_title, 3)
        assertEquals("然乌湖", titles[0])
    }

    @Test
    fun aDraftFromTheWebDraftBoxIsPublished() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900002222")
        StandinSession.openMain(4).findViewById<View>(R.id.my_community).performClick()
        val web = StandinSession.follow<WebFullActivity>()
        // The draft is named by a JSON object carrying its PostId; the callback's answer is
        // ignored.
        web.findViewById<BridgeWebView>(R.id.framework_view_webview).dispatchMessage("app_updateDraft", """{"PostId":"P3"}""") {}
        val release = StandinSession.follow<CommunityReleaseActivity>()
        assertEquals("羊湖草稿", release.findViewById<EditText>(R.id.community_release_title).text.toString())
        release.findViewById<EditText>(R.id.community_release_title).setText("羊卓雍措")
        release.findViewById<View>(R.id.community_release_submit).performClick()
        StandinSession.waitUntil { assertTrue(release.isFinishing) }
        val post = table("CommunityPosts").single { it["PostId"] == "P3" }
        assertEquals("羊卓雍措", post["Title"])
        // Publishing a draft clears its Draft flag on the same row, and its seeded image is kept.
        assertEquals(0, post["Draft"])
        assertEquals(listOf("files/p3.jpg"), post["ImageList"])
    }

    @Test
    fun theAuthorPinsAndEditsAPublishedPost() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900002222")
        val detail = Robolectric.buildActivity(CommunityDetailActivity::class.java,
            CommunityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "P1")).setup().get()
        StandinSession.waitUntil { assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.community_detail_more).visibility) }
        // Opens the more menu and taps the item at the given position of the list dialog tagged
        // communityDetailMenu.
        fun pick(position: Int) {
            detail.findViewById<View>(R.id.community_detail_more).performClick()
            var menu: BottomListDialog? = null
            // The dialog fragment is shown asynchronously, so it is looked up until it is showing.
            StandinSession.waitUntil { menu = detail.supportFragmentManager.findFragmentByTag("communityDetailMenu") as BottomListDialog? ; assertTrue(menu?.dialog?.isShowing == true) }
            // performItemClick needs the item's view, which is taken from the dialog's own
            // adapter.
            menu!!.lstShow.performItemClick(menu!!.lstShow.adapter.getView(position, null, menu!!.lstShow), position, position.toLong())
        }
        // Item 1 pins the post; the stored UserTop becomes 2.
        pick(1)
        StandinSession.waitUntil { assertEquals("已置顶", ShadowToast.getTextOfLatestToast()) }
        assertEquals(2, table("CommunityPosts").single { it["PostId"] == "P1" }["UserTop"])

        // Item 0 opens the release screen for this post, started for a result.
        pick(0)
        val edit = StandinSession.follow<CommunityReleaseActivity>()
        val editStart = startedForResult(detail, CommunityReleaseActivity::class.java.name)
        edit.findViewById<EditText>(R.id.community_release_title).setText("纳木错的清晨")
        edit.findViewById<View>(R.id.community_release_submit).performClick()
        StandinSession.waitUntil { assertTrue(edit.isFinishing) }
        // The relayed result makes the detail reload, so the new title shows there.
        shadowOf(detail).receiveResult(editStart, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        StandinSession.waitUntil { assertEquals("纳木错的清晨", detail.findViewById<TextView>(R.id.community_detail_title).text.toString()) }
        // Editing the title leaves the post's images as they were.
        assertEquals(listOf("files/p1.jpg"), table("CommunityPosts").single { it["PostId"] == "P1" }["ImageList"])
    }

    @Test
    fun theCommunityPageOpensAPostItsCommentsAndTheEditor() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900001111")
        StandinSession.openMain(4).findViewById<View>(R.id.my_community).performClick()
        val page = StandinSession.follow<WebFullActivity>().findViewById<BridgeWebView>(R.id.framework_view_webview)
        // Each bridge message carries only a post id, or nothing for a new post, and its callback
        // is ignored.
        page.dispatchMessage("app_postDetail", "P2") {}
        assertEquals("P2", StandinSession.follow<CommunityDetailActivity>().intent.getStringExtra(CommunityDetailActivity.getExtraKey()))
        page.dispatchMessage("app_commentList", "P2") {}
        val comments = StandinSession.follow<CommunityCommentActivity>()
        assertEquals(listOf("真美"), comments.findViewById<RecyclerView>(R.id.comment_list).texts(R.id.product_comment_item_content, 1))
        page.dispatchMessage("app_addPost", "") {}
        val release = StandinSession.follow<CommunityReleaseActivity>()
        // For a new post the tab is shown, while the release screen test shows it hidden when a
        // post is handed in.
        assertEquals(View.VISIBLE, release.findViewById<View>(R.id.community_release_tab).visibility)
    }

    @Test
    fun publishingNeedsATitleADraftDoesNotAndATripDayNeedsItsPlaces() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900001111")
        // Opens the release screen for a Type 1 post with no post handed in.
        val intent = CommunityReleaseActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null, 0)
        val release = Robolectric.buildActivity(CommunityReleaseActivity::class.java, intent).setup().get()
        release.findViewById<View>(R.id.community_release_submit).performClick()
        // A missing title is refused at once with a toast, before any request is made.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast())
        // Saving as a draft needs no title and still stores the row, with Draft set to 1.
        release.findViewById<View>(R.id.community_release_draft).performClick()
        StandinSession.waitUntil { assertTrue(release.isFinishing) }
        val draft = table("CommunityPosts").single { it["UserMobile"] == "13900001111" }
        assertEquals(1, draft["Draft"])

        val tripAdd = Robolectric.buildActivity(TripAddActivity::class.java,
            TripAddActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get()
        tripAdd.findViewById<View>(R.id.tripAddNewDay).performClick()
        // A day without a start point blocks saving: the toast names the day and the screen stays
        // open.
        tripAdd.findViewById<View>(R.id.tripAddSave).performClick()
        assertEquals("请输入Day1的出发点", ShadowToast.getTextOfLatestToast())
        assertEquals(false, tripAdd.isFinishing)
    }
}
