/*
 * Robolectric tests of WebFullActivity. They check the my-comments entry for a guest and for a
 * signed-in user, how the page's closePage bridge call ends the screen, and that a custom-scheme
 * deep link resolves to the screen and loads its page. They also check that the car intent hands
 * its index to the page, and how the web client routes links that ask for a new screen. The helper
 * call answers a bridge handler the way the page would, and link builds a request to pass to
 * shouldOverrideUrlLoading. Each test calls StandinSession.start() before touching any screen.
 */
package com.garvaren.trip.order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import app.http.StandinSession
import com.evladex.framework.view.HNavBar
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.car.bean.CarIndexBean
import com.garvaren.trip.login.LoginActivity
import com.garvaren.trip.product.bean.AdBean
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebFullActivityTest {
    /**
     * The application context builds intents directly and, through its shadow, reports activities
     * started outside a given screen.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun webView(screen: Activity) = screen.findViewById<BridgeWebView>(R.id.framework_view_webview)

    /**
     * Returns whatever the handler passes to its callback, or null if it never answers.
     */
    private fun call(screen: Activity, handler: String, data: String?): String? {
        var answer: String? = null
        webView(screen).dispatchMessage(handler, data) { answer = it }
        // Idling the main looper runs any work the bridge posted, so the callback has fired before
        // answer is read.
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    /**
     * A main-frame GET with a gesture and no headers, so only the URL differs between the links
     * the routing test sends.
     */
    private fun link(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun myCommentsOpenFullScreenForASignedInUserAndTheLoginOtherwise() {
        StandinSession.start()
        // Main tab 4 holds the my-comments entry; while signed out, tapping it must lead to the
        // login screen instead of the page.
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_comment).performClick()
        assertEquals(LoginActivity::class.java.name, StandinSession.nextIntent().component?.className)

        StandinSession.login("13900006666")
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_comment).performClick()
        val screen = StandinSession.follow<WebFullActivity>()
        // The loaded URL carries a StatusBarHeight query parameter, so only its prefix is
        // compared.
        val url = shadowOf(webView(screen)).lastLoadedUrl
        assertTrue(url, url.startsWith(StandinSession.base + "h5/my_comment_url?StatusBarHeight="))
        // A hidden nav bar is what makes this the full-screen variant: the page draws its own
        // header.
        assertEquals(View.GONE, screen.findViewById<HNavBar>(R.id.nav_bar).visibility)

        // The page's close goes back to the screen that opened it, or home when it was opened with close type 1.
        call(screen, "closePage", null)
        // A plain close finishes with RESULT_OK so the opening screen receives a result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(true, screen.isFinishing)
        val home = Robolectric.buildActivity(WebFullActivity::class.java,
            WebFullActivity.createUrlIntent(app, StandinSession.base + "h5/help_url", 1)).setup().get()
        call(home, "closePage", null)
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun aDeepLinkOpensItsPage() {
        StandinSession.start()
        val page = StandinSession.base + "h5/platform_announcement_url?id=5"
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://url?id=$page"))
        // resolveActivity asserts that the manifest's intent filter routes this scheme to
        // WebFullActivity.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(WebFullActivity::class.java.name, target.name)

        val screen = Robolectric.buildActivity(WebFullActivity::class.java, link).setup().get()
        // The id value is loaded unchanged, query string included.
        assertEquals(page, shadowOf(webView(screen)).lastLoadedUrl)
    }

    @Test
    fun linksThatAskForANewScreenOpenOneAndTheCarPageGetsItsIndexWithoutTheAds() {
        StandinSession.start()
        val base = StandinSession.base
        // The index carries one ad in topList so the test can show the ads are left out of the
        // page's answer.
        val carIndex = CarIndexBean().apply {
            seriesId = "S2"
            topList.add(AdBean.AdInfoBean().apply { title = "夏季特惠" })
        }
        val screen = Robolectric.buildActivity(WebFullActivity::class.java,
            WebFullActivity.createCarIntent(app, base + "h5/rent_car_list_url", carIndex)).setup().get()

        // The bridge answer is JSON whose keys are SeriesId and TopList. TopList comes back empty
        // even though one ad was set.
        val answer = Gson().fromJson(call(screen, "app_carRentalSeries", null), Map::class.java)
        assertEquals("S2", answer["SeriesId"])
        assertEquals(emptyList<Any>(), answer["TopList"])

        val client = shadowOf(webView(screen)).webViewClient
        // A link without newActivity returns false, so the web view loads it in place.
        assertEquals(false, client.shouldOverrideUrlLoading(webView(screen), link(base + "h5/detail_url?id=1")))
        // With newActivity=1 and AppWebViewHeightStyle=normal, the link is intercepted and opens
        // OrderWebActivity, carrying the full URL unchanged.
        assertEquals(true, client.shouldOverrideUrlLoading(webView(screen),
            link(base + "h5/detail_url?id=1&newActivity=1&AppWebViewHeightStyle=normal")))
        val normal = shadowOf(app).nextStartedActivity
        assertEquals(OrderWebActivity::class.java.name, normal.component?.className)
        assertEquals(base + "h5/detail_url?id=1&newActivity=1&AppWebViewHeightStyle=normal", normal.getStringExtra("url"))
        assertEquals(true, client.shouldOverrideUrlLoading(webView(screen),
            link("gdchuxingapp://open?url=${base}h5/detail_url&id=2")))
        val full = shadowOf(app).nextStartedActivity
        assertEquals(WebFullActivity::class.java.name, full.component?.className)
        assertEquals(base + "h5/detail_url?id=2", full.getStringExtra("url"))
    }
}
