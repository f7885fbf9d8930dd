/*
 * Exercises the community list as the commenter, entering from home tab 0. The first test checks
 * the published order, then likes and follows the top post's author and checks both stored rows
 * and the like counter. It filters with the second tab, then searches by part of a title and
 * follows the suggestion to its results and on to the post's detail. The second test shows that a
 * second like tap removes the like row and resets the counter to zero. It also shows that a blank
 * search lists no suggestions and starts no screen.
 */
package com.garvaren.trip.community

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityListActivityTest {
    @Test
    fun browsesLikesFollowsAndSearchesPostsFromTheHomeEntry() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900001111")
        StandinSession.openMain(0).findViewById<View>(R.id.communityLayout).performClick()
        val list = StandinSession.follow<CommunityListActivity>()
        val posts = list.findViewById<RecyclerView>(R.id.community_list_rv)
        // Published posts only, newest first.
        assertEquals(listOf("川藏线十日", "纳木错的早晨"), posts.texts(R.id.community_item_list_title, 2))

        // Row 0 is P2, so the like goes to P2 and the follow goes to its author.
        posts.row(0).findViewById<View>(R.id.community_item_list_like).performClick()
        posts.row(0).findViewById<View>(R.id.community_item_list_follow_iv).performClick()
        // Both requests are asynchronous, so the stored rows are polled together.
        StandinSession.waitUntil {
            assertEquals(listOf("P2"), table("CommunityLikes").map { it["PostId"] })
            assertEquals(listOf("13900002222"), table("CommunityFollows").map { it["FollowMobile"] })
        }
        // The counter goes from the seed's zero likes on P2 to one.
        assertEquals("1", posts.row(0).findViewById<TextView>(R.id.community_item_list_like_num).text.toString())

        // Under the second tab only P1 is left, the seed's one published post of Type 1.
        list.findViewById<TabLayout>(R.id.community_release_tab_root).getTabAt(1)!!.select()
        assertEquals(listOf("纳木错的早晨"), posts.texts(R.id.community_item_list_title, 1))

        list.findViewById<View>(R.id.community_list_search).performClick()
        val search = StandinSession.follow<CommunitySearchActivity>()
        // A partial title is enough to produce a suggestion; the list fills asynchronously.
        search.findViewById<EditText>(R.id.community_search_et).setText("纳木")
        val words = search.findViewById<RecyclerView>(R.id.community_search_rv)
        StandinSession.waitUntil { assertEquals(1, words.adapter?.itemCount) }
        // The suggestion carries the full title, which the results screen shows as its heading.
        words.row(0).performClick()
        val results = StandinSession.follow<CommunitySearchListActivity>()
        assertEquals("纳木错的早晨", results.findViewById<TextView>(R.id.community_search_list_tv).text.toString())
        val found = results.findViewById<RecyclerView>(R.id.community_search_list_rv)
        assertEquals(listOf("纳木错的早晨"), found.texts(R.id.community_item_list_title, 1))
        // From the results the post opens in its detail screen.
        found.row(0).performClick()
        // The post is identified by its id under the detail screen's extra key.
        assertEquals("P1", StandinSession.follow<CommunityDetailActivity>().intent.getStringExtra(CommunityDetailActivity.getExtraKey()))
    }

    @Test
    fun aBlankSearchOpensNothingAndLikesTakenBackLeaveNoTrace() {
        StandinSession.start()
        StandinSession.seed(COMMUNITY_SEED)
        StandinSession.login("13900001111")
        StandinSession.openMain(0).findViewById<View>(R.id.communityLayout).performClick()
        val list = StandinSession.follow<CommunityListActivity>()
        val posts = list.findViewById<RecyclerView>(R.id.community_list_rv)
        posts.texts(R.id.community_item_list_title, 2)
        // Row 1 is the older post P1, which the seed gives no likes.
        posts.row(1).findViewById<View>(R.id.community_item_list_like).performClick()
        StandinSession.waitUntil { assertEquals(listOf("P1"), table("CommunityLikes").map { it["PostId"] }) }
        // A second tap on the same like button takes the like back and deletes the row instead of
        // adding another.
        posts.row(1).findViewById<View>(R.id.community_item_list_like).performClick()
        StandinSession.waitUntil { assertEquals(0, table("CommunityLikes").size) }
        assertEquals("0", posts.row(1).findViewById<TextView>(R.id.community_item_list_like_num).text.toString())

        list.findViewById<View>(R.id.community_list_search).performClick()
        val search = StandinSession.follow<CommunitySearchActivity>()
        val box = search.findViewById<EditText>(R.id.community_search_et)
        box.setText("   ")
        // The search is started through the keyboard's search action, not a button.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        // A null adapter counts as zero rows.
        StandinSession.waitUntil { assertEquals(0, search.findViewById<RecyclerView>(R.id.community_search_rv).adapter?.itemCount ?: 0) }
        // A blank query never reaches the results screen.
        assertEquals(null, shadowOf(search).nextStartedActivity)
    }
}
