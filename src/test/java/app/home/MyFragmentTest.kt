/*
 * Drives the My tab (tab 4) both signed in and signed out. It checks the user's details and each
 * entry's target screen or page, the QR scan path to a station page, and how the customer service
 * chat's links and order cards open app screens.
 */
package app.home

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.chat.UserSession
import app.core.KeyValueStore
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.login.LoginActivity
import com.garvaren.trip.my.AccountManageActivity
import com.garvaren.trip.my.FeedbackActivity
import com.garvaren.trip.my.ProductHisListActivity
import com.garvaren.trip.my.SetActivity
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.leader.LeaderDetailActivity
import com.garvaren.trip.order.OrderDetailActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.OrderCardContentModel
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {
    /**
     * Taps the view and returns the intent it started.
     */
    private fun tap(main: android.app.Activity, id: Int): Intent {
        main.findViewById<View>(id).performClick()
        return StandinSession.nextIntent()
    }

    @Test
    fun theSignedInUsersTabShowsTheirDetailsAndOpensEachEntry() {
        StandinSession.start()
        // One user with a nickname and 88 points, shown below as the name and the point count.
        StandinSession.seed("""{"Users":[{"Mobile":"13900003333","NickName":"次仁","Integral":88}]}""")
        val id = StandinSession.login("13900003333")
        KeyValueStore.put("id", id) // as the login screen keeps it
        // Two browsing-history rows for this user give the history count "2".
        StandinSession.seed("""{"BrowsingHistory":[{"UserId":"$id","ProductId":"P1","AddTime":"2026-12-01 10:00:00"},
            {"UserId":"$id","ProductId":"P2","AddTime":"2026-12-02 10:00:00"}]}""")
        val main = StandinSession.openMain(4)
        StandinSession.waitUntil { assertEquals("次仁", main.findViewById<TextView>(R.id.main_my_name).text.toString()) }
        assertEquals("88", main.findViewById<TextView>(R.id.main_my_integral_count).text.toString())
        assertEquals("2", main.findViewById<TextView>(R.id.main_my_history_count).text.toString())
        assertEquals("UID:$id", main.findViewById<TextView>(R.id.main_my_uid).text.toString())

        val web = StandinSession.base + "h5/"
        // These three open WebFullActivity, and a query string is required after the page name.
        for ((view, page) in listOf(R.id.main_my_points to "integral_url", R.id.main_my_comment to "my_comment_url",
                R.id.my_mall to "mall_url")) {
            val intent = tap(main, view)
            assertEquals(WebFullActivity::class.java.name, intent.component!!.className)
            assertTrue(intent.getStringExtra("url")!!.startsWith(web + page + "?"))
        }
        // These three open OrderWebActivity; only the URL prefix is checked.
        for ((view, page) in listOf(R.id.main_my_code to "my_code_url", R.id.main_my_gift to "gift_wait_url",
                R.id.my_announcement to "platform_announcement_url")) {
            val intent = tap(main, view)
            assertEquals(OrderWebActivity::class.java.name, intent.component!!.className)
            assertTrue(intent.getStringExtra("url")!!.startsWith(web + page))
        }
        // These entries open native screens directly.
        for ((view, screen) in listOf(R.id.main_my_set to SetActivity::class.java, R.id.my_account_manage to AccountManageActivity::class.java,
                R.id.main_my_history to ProductHisListActivity::class.java, R.id.my_feedback to FeedbackActivity::class.java)) {
            assertEquals(screen.name, tap(main, view).component!!.className)
        }
        // Customer service opens a chat carrying the user's id as partner id and their nickname;
        // only the latest opened chat is checked.
        main.findViewById<View>(R.id.my_customer_service).performClick()
        assertEquals(id, ZCSobotApi.getOpenedChats().last().partnerid)
        assertEquals("次仁", ZCSobotApi.getOpenedChats().last().user_nick)
    }

    @Test
    fun signedOutTheTabOffersTheLoginAndSendsAccountEntriesThere() {
        StandinSession.start()
        // Clearing the session leaves no signed-in user. The name shows the login prompt and four
        // entries lead to LoginActivity, while feedback still opens.
        UserSession.instance.clear()
        val main = StandinSession.openMain(4)
        assertEquals("登录/注册", main.findViewById<TextView>(R.id.main_my_name).text.toString())
        for (view in listOf(R.id.main_my_points, R.id.main_my_history, R.id.my_customer_service, R.id.main_my_scan)) {
            assertEquals(LoginActivity::class.java.name, tap(main, view).component!!.className)
        }
        assertEquals(FeedbackActivity::class.java.name, tap(main, R.id.my_feedback).component!!.className)
    }

    @Test
    fun aScannedStoreCodeOpensTheStationPage() {
        StandinSession.start()
        StandinSession.login("13900003333")
        // With the camera already granted, the scan entry opens CaptureActivity; scan("AB12") sets
        // the code it is expected to hand back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = StandinSession.openMain(4)
        CaptureActivity.scan("AB12")
        main.findViewById<View>(R.id.main_my_scan).performClick()
        // Returning the capture result to the main screen opens the station page with
        // mallStoreVal=AB12 and further parameters after it.
        StandinSession.returnResult(main, StandinSession.follow<CaptureActivity>())
        val station = StandinSession.nextIntent()
        assertEquals(WebFullActivity::class.java.name, station.component!!.className)
        assertTrue(station.getStringExtra("url")!!.startsWith(StandinSession.base + "h5/station_detail_url?mallStoreVal=AB12&"))
    }

    @Test
    fun customerServiceLinksAndOrderCardsOpenTheirScreens() {
        StandinSession.start()
        val id = StandinSession.login("13900003333")
        KeyValueStore.put("id", id) // as the login screen keeps it
        val main = StandinSession.openMain(4)
        // Opens a product chat for product "P7" in customer-service group "g1"; the chat's goods
        // link comes out as "P71", the product id with a trailing digit 1.
        main.openProductConsultChat(main, 1, "纳木错一日游", null, "P7", "湖光", "¥199起", "g1", "线路客服", null)
        val chat = ZCSobotApi.getOpenedChats().last()
        assertEquals(listOf(id, "g1", "P71"), listOf(chat.partnerid, chat.groupid, chat.consultingContent.sobotGoodsFromUrl))
        // The app's link listener turns "P71" back into product detail with pid "P7", and "L92"
        // into the leader detail page.
        ZCSobotApi.getNewHyperlinkListener().onUrlClick(main, chat.consultingContent.sobotGoodsFromUrl)
        StandinSession.nextIntent().let {
            assertEquals(ProductDetailActivity::class.java.name, it.component!!.className)
            assertEquals("P7", it.getStringExtra("pid"))
        }
        ZCSobotApi.getNewHyperlinkListener().onUrlClick(main, "L92")
        assertEquals(LeaderDetailActivity::class.java.name, StandinSession.nextIntent().component!!.className)
        // A web link is left to the chat, even one ending in a card type's digit.
        assertFalse(ZCSobotApi.getNewHyperlinkListener().onUrlClick(main, "https://example.org/page1"))
        // The web link started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // An order card opens OrderDetailActivity with its code as "orderNo".
        ZCSobotApi.getOrderCardListener().onClickOrderCard(OrderCardContentModel().apply { orderCode = "NO123" })
        StandinSession.nextIntent().let {
            assertEquals(OrderDetailActivity::class.java.name, it.component!!.className)
            assertEquals("NO123", it.getStringExtra("orderNo"))
        }
    }
}
