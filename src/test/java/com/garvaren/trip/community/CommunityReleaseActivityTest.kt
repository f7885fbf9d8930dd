/*
 * Opens the release screen the way the web page does for a travel-notes post it has loaded, with
 * the post handed in. It builds the post in memory with one image and one text note, then checks
 * that the title and strategy fields are filled. It also checks that the notes section shows, the
 * type tab is hidden, and both lists hold the handed-in items.
 */
package com.garvaren.trip.community

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.format.ActivityLifecycleTracker
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommunityReleaseActivityTest {
    @Test
    fun showsThePostTheWebPageHandsOver() {
        ActivityLifecycleTracker.getInstance().setMode(1)
        val post = CommunityDetailBean().apply {
            type = 2
            title = "川藏线十日"
            strategyContent = "八月出发最好"
            // One image; the image list shows one item more than this.
            imageList = arrayListOf("http://127.0.0.1/files/a.jpg")
            travelNotesContent = arrayListOf(CommunityDetailBean.TravelNotesContentBean().apply {
                type = CommunityDetailBean.TravelNotesContentBean.TYPE_TEXT
                content = "第一天到康定"
            })
        }
        // As OrderWebActivity opens it for the post its page loaded.
        val intent = CommunityReleaseActivity.createIntent(RuntimeEnvironment.getApplication(), post.type, post, 1)
        val screen = Robolectric.buildActivity(CommunityReleaseActivity::class.java, intent).setup().get()
        assertEquals("川藏线十日", screen.findViewById<EditText>(R.id.community_release_title).text.toString())
        assertEquals("八月出发最好", screen.findViewById<EditText>(R.id.community_release_strategy).text.toString())
        // The notes section is visible for a Type 2 post.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.community_release_notes_root).visibility)
        // With a post handed in, the type tab is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.community_release_tab).visibility)
        // One handed-in image gives two items in the image list.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.community_release_image_rv).adapter!!.itemCount)
        // The single text note fills the note list with one row.
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.community_release_note_rv).adapter!!.itemCount)
    }
}
