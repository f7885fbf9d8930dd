/*
 * Checks the leader and photographer lists opened from the home screen, using LeaderSeed data and
 * LeaderSeed.texts to read the labels of list rows. The first test filters by area through a popup
 * and opens a leader's profile. It then checks comment totals, skill and comment tags and both
 * works tabs, which lead to image preview and video playback. Last it follows the link to the full
 * comment list. The second test checks that the photography entry lists only photographers and
 * that repeated taps on the level sort toggle the order.
 */
package com.garvaren.trip.leader

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import app.preview.ImagePreviewActivity
import com.garvaren.trip.R
import com.garvaren.trip.leader.LeaderSeed.texts
import com.garvaren.trip.product.ProductCommentActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // the plain layouts show every section on one screen
class LeaderListActivityTest {

    @Test
    fun theHomeLeaderEntryFindsALeaderByAreaAndShowsTheProfileWorksAndComments() {
        StandinSession.start()
        StandinSession.seed(LeaderSeed.json)
        StandinSession.openMain().findViewById<View>(R.id.teamLeaderLayout).performClick()
        val list = StandinSession.follow<LeaderListActivity>()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // With no filter, the server's order lists 卓玛 before 扎西.
        StandinSession.waitUntil { assertEquals(listOf("卓玛", "扎西"), texts(rv, R.id.item_leader_name)) }

        list.findViewById<View>(R.id.item_area_layout).performClick()
        // The area filter opens a popup window, which is reached through Robolectric's latest
        // popup rather than the activity's views. Its first entry is 全部, followed by the areas.
        val areas = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.pop_rv)
        StandinSession.waitUntil { assertEquals(listOf("全部", "拉萨", "林芝"), texts(areas, R.id.pop_item_tv)) }
        // Entry 1 is 拉萨. Choosing it narrows the list to 卓玛 and puts the area's name in the filter
        // label.
        areas.getChildAt(1).performClick()
        StandinSession.waitUntil { assertEquals(listOf("卓玛"), texts(rv, R.id.item_leader_name)) }
        assertEquals("拉萨", list.findViewById<TextView>(R.id.tv_filter3).text.toString())

        rv.getChildAt(0).performClick()
        val detail = StandinSession.follow<LeaderDetailActivity>()
        StandinSession.waitUntil {
            assertEquals("用户评价（2）", detail.findViewById<TextView>(R.id.leader_detail_user_comment_num).text.toString())
            assertEquals("6年", detail.findViewById<TextView>(R.id.leader_detail_user_work_year).text.toString())
        }
        // The profile previews the first comment, with its author and score.
        assertEquals("小李", detail.findViewById<TextView>(R.id.leader_detail_user_comment_name).text.toString())
        assertEquals("4.0分", detail.findViewById<TextView>(R.id.leader_detail_user_comment_score).text.toString())
        assertEquals(listOf("藏语", "急救"), texts(detail.findViewById(R.id.leader_detail_user_skill_rv), R.id.item_leader_tag_tv))
        // Comment tags carry how often each was given.
        assertEquals(listOf("专业(2)", "热情(1)"), texts(detail.findViewById(R.id.leader_detail_user_comment_tag_rv), R.id.item_leader_tag_tv))

        StandinSession.waitUntil { assertEquals(1, detail.findViewById<RecyclerView>(R.id.leader_detail_works_rv).childCount) }
        detail.findViewById<RecyclerView>(R.id.leader_detail_works_rv).getChildAt(0).performClick()
        // A photo work opens the image preview.
        assertEquals(ImagePreviewActivity::class.java.name, StandinSession.nextIntent().component?.className)
        // Tab 1 holds video works. Tapping one starts PlayVideoActivity with the file's address in
        // the "url" extra.
        detail.findViewById<TabLayout>(R.id.leader_detail_works_tab).getTabAt(1)!!.select()
        StandinSession.waitUntil { assertEquals(1, detail.findViewById<RecyclerView>(R.id.leader_detail_works_rv).childCount) }
        detail.findViewById<RecyclerView>(R.id.leader_detail_works_rv).getChildAt(0).performClick()
        val video = StandinSession.follow<PlayVideoActivity>()
        assertEquals("http://127.0.0.1:9/v1.mp4", video.intent.getStringExtra("url"))
        // The player is closed before the test carries on with the detail screen.
        video.finish()

        detail.findViewById<View>(R.id.leader_detail_user_comment_more).performClick()
        val comments = StandinSession.follow<ProductCommentActivity>()
        StandinSession.waitUntil {
            // The full list shows both comments counted in the profile header.
            assertEquals(2, comments.findViewById<RecyclerView>(R.id.product_comment_rv).childCount)
        }
    }

    @Test
    fun thePhotographerEntryListsPhotographersAndTheSortTabsOrderTheLeaders() {
        StandinSession.start()
        StandinSession.seed(LeaderSeed.json)
        val main = StandinSession.openMain()
        main.findViewById<View>(R.id.photographyLayout).performClick()
        val photos = StandinSession.follow<LeaderListActivity>()
        StandinSession.waitUntil { assertEquals(listOf("次仁"), texts(photos.findViewById(R.id.rv), R.id.item_leader_name)) }
        // The photography entry reuses the same list activity, showing only 次仁 and a 摄影等级 filter
        // label.
        assertEquals("摄影等级", photos.findViewById<TextView>(R.id.tv_filter2).text.toString())

        // The leader entry is opened from the same main screen afterwards, as a second list.
        main.findViewById<View>(R.id.teamLeaderLayout).performClick()
        val leaders = StandinSession.follow<LeaderListActivity>()
        val rv = leaders.findViewById<RecyclerView>(R.id.rv)
        StandinSession.waitUntil { assertEquals(listOf("卓玛", "扎西"), texts(rv, R.id.item_leader_name)) }
        leaders.findViewById<View>(R.id.item_level_layout).performClick() // LevelSort ASC
        StandinSession.waitUntil { assertEquals(listOf("扎西", "卓玛"), texts(rv, R.id.item_leader_name)) }
        leaders.findViewById<View>(R.id.item_level_layout).performClick() // tapped again: the server's own order
        StandinSession.waitUntil { assertEquals(listOf("卓玛", "扎西"), texts(rv, R.id.item_leader_name)) }
        // the score comes from the leader's comments (5 and 3), not the seeded 4.0 alone
        assertEquals(listOf("4.0分", "4.6分"), texts(rv, R.id.item_leader_score))
    }
}
