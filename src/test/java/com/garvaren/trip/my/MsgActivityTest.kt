package com.garvaren.trip.my

import android.view.View
import android.widget.TextView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MsgActivityTest {

    @Test
    fun showsTheSignedInUsersUnreadCountsAndNoDotWhereAllIsRead() {
        StandinSession.start()
        val me = StandinSession.login("13900005678")
        StandinSession.seed("""{
            "SystemMessages": [{"UserId": "$me", "IsRead": 0}, {"UserId": "$me", "IsRead": 0}, {"UserId": "$me", "IsRead": 1},
                               {"UserId": "99999", "IsRead": 0}],
            "InteractMessages": [{"UserId": "$me", "IsRead": 1}],
            "FriendTrends": [{"UserId": "$me", "IsRead": 0}]}""")

        val screen = Robolectric.buildActivity(MsgActivity::class.java,
            MsgActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()
        val order = screen.findViewById<TextView>(R.id.msg_order_count)
        StandinSession.waitUntil { assertTrue(order.text.toString() == "2") }

        assertEquals(View.VISIBLE, order.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.msg_interact_count).visibility)
        assertEquals("1", screen.findViewById<TextView>(R.id.msg_friend_count).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.msg_friend_count).visibility)
    }
}
