/*
 * Shows one post in the detail screen from data seeded just for this test: a circle post, two
 * likes and one comment. The viewer is a user who liked and commented but did not write the post.
 * The test waits for the asynchronous load, then checks the author's name, the time line, the like
 * count and the comment label. It also checks that a non-author sees the follow button and not the
 * more menu.
 */
package com.garvaren.trip.community

import android.view.View
import android.widget.TextView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommunityDetailActivityTest {
    @Test
    fun showsThePostWithItsAuthorAndCounts() {
        StandinSession.start()
        StandinSession.seed(
            """{"Users":[{"Mobile":"13900002222","NickName":"格桑"}],
               "CommunityPosts":[{"PostId":"P7","UserMobile":"13900002222","Type":1,"Title":"纳木错的早晨","TypeName":"晒美景",
                                  "AddTime":"2026-12-01","ImageList":[]}],
               "CommunityLikes":[{"PostId":"P7","UserMobile":"13900003333"},{"PostId":"P7","UserMobile":"13900004444"}],
               "CommunityComments":[{"PostId":"P7","UserMobile":"13900003333","Content":"真美"}]}"""
        )
        // The viewer is one of the two likers and the commenter, not the author.
        StandinSession.login("13900003333")
        val intent = CommunityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "P7")
        val screen = Robolectric.buildActivity(CommunityDetailActivity::class.java, intent).setup().get()
        StandinSession.waitUntil {
            assertEquals("纳木错的早晨", screen.findViewById<TextView>(R.id.community_detail_title).text.toString())
        }
        assertEquals("格桑", screen.findViewById<TextView>(R.id.community_detail_name).text.toString())
        // The time line is the post's AddTime, two spaces, then its TypeName.
        assertEquals("2026-12-01  晒美景", screen.findViewById<TextView>(R.id.community_detail_time).text.toString())
        // Two like rows in the seed give a count of 2.
        assertEquals("2", screen.findViewById<TextView>(R.id.community_detail_like_num).text.toString())
        assertEquals("评论 1", screen.findViewById<TextView>(R.id.community_detail_comment).text.toString())
        // A non-author gets the follow button while the author's more menu stays hidden, the
        // reverse of what the author sees in the comments test.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.community_detail_follow).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.community_detail_more).visibility)
    }
}
