/*
 * Opens the insurance web screen for order A7 as a logged-in user and checks how it handles the
 * bridge messages its page sends. JSToQuery only gets a fixed receipt string back through its
 * callback. JSToPay starts the payment screen with the same order number in param1 and finishes
 * the web screen.
 */
package com.garvaren.trip.reserve

import android.webkit.CookieManager
import app.http.StandinSession
import com.garvaren.trip.R
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InsureWebActivityTest {
    @Test
    fun theInsurancePageGoesOnToPaymentAndOtherMessagesGetAReceipt() {
        StandinSession.start()
        StandinSession.login("13900003333")
        val url = StandinSession.base + "h5/detail_url?OrderNo=A7"
        val screen = Robolectric.buildActivity(InsureWebActivity::class.java,
            InsureWebActivity.createIntent(RuntimeEnvironment.getApplication(), url, "A7")).setup().get()
        val web = screen.findViewById<BridgeWebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The session token must reach the WebView as a Token cookie on the page's URL before the
        // page is used.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("Token="))

        var answer: String? = null
        web.dispatchMessage("JSToQuery", "{}") { answer = it }
        assertEquals("收到JS消息", answer)

        web.dispatchMessage("JSToPay", "{}") { answer = it }
        val pay = shadowOf(screen).nextStartedActivity
        assertEquals(OrderPayActivity::class.java.name, pay.component?.className)
        assertEquals("A7", pay.getStringExtra("param1"))
        assertEquals(true, screen.isFinishing)
    }
}
