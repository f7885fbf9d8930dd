/*
 * Tests OrderWebActivity's JavaScript bridge. Each test opens the screen on a page url, sends
 * handler messages through the BridgeWebView as the page would, and checks the answer, dialog,
 * toast or started activity that follows. call sends one message, runs the main looper's queue,
 * and returns whatever the handler has answered by then. Handlers that open another screen answer
 * only after that screen's result is delivered. Those are driven with dispatchMessage directly,
 * followed by StandinSession.returnResult or receiveResult.
 */
package com.garvaren.trip.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.KeyValueStore
import app.http.StandinSession
import app.ui.BottomListDialog
import com.amap.api.location.DeviceLocation
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.car.CarMapActivity
import com.garvaren.trip.community.CommunityCommentActivity
import com.garvaren.trip.community.CommunityDetailActivity
import com.garvaren.trip.community.CommunityReleaseActivity
import com.garvaren.trip.my.AddPersonActivity
import com.garvaren.trip.my.InvoiceListActivity
import com.garvaren.trip.my.ReportActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.sobot.chat.ZCSobotApi
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** The web pages' native bridge: a run calls a handler as the page would, with the data it reads. */
@RunWith(RobolectricTestRunner::class)
class OrderWebActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun webView(screen: Activity) = screen.findViewById<BridgeWebView>(R.id.framework_view_webview)

    /** Sends a bridge message as the page does and returns the handler's answer (null while it gives none). */
    private fun call(screen: Activity, handler: String, data: String?): String? {
        var answer: String? = null
        webView(screen).dispatchMessage(handler, data) { answer = it }
        // Handler work posted to the main thread runs here, so the answer and any started activity
        // exist before call returns.
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    /**
     * Opens on the help page unless a test passes another url; setup takes the activity through
     * its start-up lifecycle.
     */
    private fun open(url: String = StandinSession.base + "h5/help_url"): OrderWebActivity =
        Robolectric.buildActivity(OrderWebActivity::class.java, OrderWebActivity.newIntent(app, url)).setup().get()

    /**
     * Takes the next started intent off the queue, so each one is read only once.
     */
    private fun started(screen: Activity): Intent = shadowOf(screen).nextStartedActivity

    @Test
    fun myCodePageLoadsWithTheSessionAndPositionCookiesOnTheWebDomain() {
        StandinSession.start()
        StandinSession.login("13900007777")
        // Grants fine location and gives GPS a last known position in Lhasa before the screen
        // opens, so the Lat and Lng cookies have a value.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val gps = Location(LocationManager.GPS_PROVIDER).apply { latitude = 29.6500; longitude = 91.1000 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)

        val main = StandinSession.openMain(4)
        main.findViewById<View>(R.id.main_my_code).performClick()
        val screen = StandinSession.follow<OrderWebActivity>()

        val url = shadowOf(webView(screen)).lastLoadedUrl
        // The loaded url carries the status bar height as its query parameter.
        assertTrue(url, url.startsWith(StandinSession.base + "h5/my_code_url?StatusBarHeight="))
        // Splits the cookie header on ';', trims each part, and maps each name to the text after
        // its first '='. For example, "Token=abc; Lat=29.65" gives {Token=abc, Lat=29.65}.
        val cookies = CookieManager.getInstance().getCookie(StandinSession.base).split(";")
            .associate { it.trim().substringBefore("=") to it.trim().substringAfter("=") }
        // The Token cookie matches the token stored for the signed-in session.
        assertEquals(KeyValueStore.getString("Token"), cookies["Token"])
        assertTrue(cookies.toString(), cookies.containsKey("TopHeight"))
        // GPS (WGS-84) to the map datum moves a point in Lhasa by a few hundred metres, not across the globe.
        assertEquals(29.65, cookies["Lat"]!!.toDouble(), 0.01)
        assertEquals(91.10, cookies["Lng"]!!.toDouble(), 0.01)

        // The page the web view asks for, with the cookies it carries, knows the signed-in user.
        val page = OkHttpClient().newCall(Request.Builder().url(url)
            .header("Cookie", CookieManager.getInstance().getCookie(url)).build()).execute().use { it.body!!.string() }
        assertTrue(page, page.contains("已登录：用户7777"))
    }

    @Test
    fun navigationHandlersOpenTheScreensThePageNames() {
        StandinSession.start()
        val base = StandinSession.base
        val screen = open()
        // Sends one message and checks the started screen's class, using the handler name as the
        // failure message.
        fun opens(handler: String, data: String?, screenClass: Class<*>): Intent {
            call(screen, handler, data)
            return started(screen).also { assertEquals(handler, screenClass.name, it.component?.className) }
        }
        assertEquals(base + "h5/detail_url?id=3", opens("app_navigate", base + "h5/detail_url?id=3", WebFullActivity::class.java).getStringExtra("url"))
        assertEquals(base + "h5/mall_url", opens("app_mall", null, WebFullActivity::class.java).getStringExtra("url"))
        opens("app_go_home", null, MainActivity::class.java)
        assertEquals("P9", opens("app_productDetail", """{"ProductId":"P9"}""", ProductDetailActivity::class.java).getStringExtra("pid"))
        assertEquals("12", opens("app_postDetail", "12", CommunityDetailActivity::class.java).getStringExtra("communityDetailBean"))
        assertEquals("12", opens("app_commentList", "12", CommunityCommentActivity::class.java).getStringExtra("communityDetailBean"))
        opens("app_addPost", null, CommunityReleaseActivity::class.java)
        assertEquals("S1", opens("app_report", """{"Type":2,"Id":"S1"}""", ReportActivity::class.java).getStringExtra("ProductId"))
        opens("app_open_map", """{"PickUp":{"StoreName":"拉萨店"}}""", CarMapActivity::class.java)
        // commentFn appends its data, a query string, to the evaluation page url: "?OrderNo=A1"
        // gives h5/order_evaluation_url?OrderNo=A1.
        assertEquals(base + "h5/order_evaluation_url?OrderNo=A1",
            opens("commentFn", "?OrderNo=A1", OrderWebActivity::class.java).getStringExtra("url"))
        // None of the handlers above finishes the screen.
        assertEquals(false, screen.isFinishing)

        // commentSubmit opens the my-comments page with the bar height and also finishes this
        // screen.
        assertTrue(opens("commentSubmit", null, WebFullActivity::class.java).getStringExtra("url")!!
            .startsWith(base + "h5/my_comment_url?StatusBarHeight="))
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun closingHandlersFinishTheScreen() {
        StandinSession.start()
        val closed = open()
        // closePage answers with text that starts with " data：" (a full-width colon), sets
        // RESULT_OK and finishes.
        assertTrue(call(closed, "closePage", null)!!.startsWith(" data："))
        assertEquals(Activity.RESULT_OK, shadowOf(closed).resultCode)
        assertEquals(true, closed.isFinishing)
        // Each of these handlers finishes the screen. Every handler gets a fresh screen because
        // the previous one is already finishing.
        for (handler in listOf("logOff", "goBack", "closeService", "reApplyRefund", "refundRequest")) {
            val screen = open()
            call(screen, handler, null)
            assertEquals(handler, true, screen.isFinishing)
        }
    }

    @Test
    fun answersThePageWithTheBarHeightTheCarIndexAndWhatDialogsAndScreensReturn() {
        StandinSession.start()
        // login returns the user's id. The seeded invoice title is filed under that id, so the
        // invoice list shows it.
        val me = StandinSession.login("13900008888")
        StandinSession.seed("""{"Invoices": [{"UserId": "$me", "Id": "7", "Type": 2, "UserType": 2, "CompanyName": "甲公司"}]}""")
        val screen = open()

        // The expected answer is the status bar height in px divided by density, then rounded. For
        // example, 63 px at density 2.625 is 24.
        val barHeight = screen.resources.getDimensionPixelSize(
            screen.resources.getIdentifier("status_bar_height", "dimen", "android")) / screen.resources.displayMetrics.density
        assertEquals(Math.round(barHeight).toString(), call(screen, "app_topHeight", null))

        // A popup: confirming hands the page its message back.
        val popup = """{"Msg":"确定删除该订单吗？"}"""
        // answer is shared by the handlers below. Each check relies on its handler overwriting it,
        // so a handler that never replied fails on the previous value.
        var answer: String? = null
        webView(screen).dispatchMessage("app_popup", popup) { answer = it }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定删除该订单吗？", dialog.findViewById<TextView>(R.id.msg).text.toString())
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        // The confirmed popup answers with its message JSON exactly as it was sent.
        assertEquals(popup, answer)

        // An invoice title picked in the invoice list goes back to the page.
        webView(screen).dispatchMessage("app_invoice", """{"OrderNo":"M1"}""") { answer = it }
        // app_invoice opens InvoiceListActivity; the page gets its answer only after that screen
        // returns.
        val list = StandinSession.follow<InvoiceListActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.invoice_list_rv)
        StandinSession.waitUntil { assertEquals(1, rows.childCount) }
        rows.getChildAt(0).performClick()
        // Delivers the invoice list's result to the web screen, which then answers the page.
        StandinSession.returnResult(screen, list)
        val invoice = Gson().fromJson(answer, Map::class.java)
        // The answer combines the request's OrderNo with the picked title's Id and its company
        // name as Name.
        assertEquals(listOf("M1", "7", "甲公司"), listOf(invoice["OrderNo"], invoice["Id"], invoice["Name"]))

        // A lessee added on the person screen is reported to the page.
        webView(screen).dispatchMessage("app_lessee_info", """{"Tips":"请填写承租人"}""") { answer = it }
        // The lessee handler starts AddPersonActivity for a result and passes the page's Tips on
        // as the tips extra.
        val add = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddPersonActivity::class.java.name, add.intent.component?.className)
        assertEquals("请填写承租人", add.intent.getStringExtra("tips"))
        // An OK result with no extras is enough for the handler to answer the page with its fixed
        // text.
        shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK, Intent())
        assertEquals("新增承租人", answer)

        call(screen, "tipShow", "已复制")
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
        call(screen, "app_customer_service", """{"CustomerGroupId":"g1","CustomerGroupName":"商城客服"}""")
        // The customer-service handler opens a chat for the page's CustomerGroupId.
        assertEquals("g1", ZCSobotApi.getOpenedChats().last().groupid)
    }

    @Test
    fun phoneAndMapHandlersAskFirstThenOpenTheDialerOrTheMapApp() {
        StandinSession.start()
        val screen = open()
        call(screen, "app_tel", "400-000-0000")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("呼叫 400-000-0000", dialog.findViewById<TextView>(R.id.msg).text.toString())
        // Nothing is dialled until the call is confirmed.
        assertNull(shadowOf(screen).peekNextStartedActivity())
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        val dial = started(screen)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.data.toString())

        // Both map handlers offer the same two map apps and pass the same destination.
        for (handler in listOf("app_map", "app_map_navigation")) {
            call(screen, handler, """{"Lat":29.65,"Lng":91.1,"Name":"布达拉宫店"}""")
            val sheet = screen.supportFragmentManager.findFragmentByTag("bottomListDialog") as BottomListDialog
            val items = sheet.dialog!!.findViewById<ListView>(R.id.lstShow)
            assertEquals(listOf("高德地图", "百度地图"), (0 until items.adapter.count).map { items.adapter.getItem(it) })
            // The first item builds a route-plan uri with an empty sid, the destination's lat and
            // lon, and the name uri-encoded.
            items.performItemClick(items.adapter.getView(0, null, items), 0, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("amapuri://route/plan/?sid=&dlat=29.65&dlon=91.1&dname=" + Uri.encode("布达拉宫店"), started(screen).data.toString())
        }
    }

    @Test
    fun locationAsksForTheSettingsWhileLocationIsOffAndAnswersThePositionWhenTheDeviceHasOne() {
        StandinSession.start()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLocationEnabled(false)
        val screen = open()
        // With location off there is no answer; a toast appears and the location settings screen
        // is started instead.
        assertNull(call(screen, "app_location", null))
        assertEquals("请打开位置信息", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(screen).action)

        locations.setLocationEnabled(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        // Location is on and permitted, but there is no device position: still no answer, and a
        // failure toast.
        DeviceLocation.clear()
        assertNull(call(screen, "app_location", null))
        assertEquals("定位失败，无法获取当前位置", ShadowToast.getTextOfLatestToast())

        DeviceLocation.set(29.65, 91.1, "拉萨市", null, null)
        // With a position set, the answer is JSON that holds Lat and Lng as strings.
        val answer = Gson().fromJson(call(screen, "app_location", null), Map::class.java)
        // Cleared again so later code runs without a device position.
        DeviceLocation.clear()
        assertEquals(listOf("29.65", "91.1"), listOf(answer["Lat"], answer["Lng"]))
    }
}
