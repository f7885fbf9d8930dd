/*
 * Checks that a mall page's app_pay message is routed by its PayType to Alipay or to WeChat Pay,
 * and that neither path leaves anything paid. The page runs in WebFullActivity, opened from the
 * mall entry on main tab 4 after login.
 */
package com.garvaren.trip.order

import android.os.Looper
import android.view.View
import app.http.StandinSession
import com.evladex.health.config.commom.CommonConfig
import com.garvaren.trip.R
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderWebPayTest {
    @Test
    fun aPagesPayCallGoesToAlipayOrWeChatPayAndNothingIsPaid() {
        StandinSession.start()
        StandinSession.login("13900001212")
        StandinSession.openMain(4).findViewById<View>(R.id.my_mall).performClick()
        val web = StandinSession.follow<WebFullActivity>()
        val page = web.findViewById<BridgeWebView>(R.id.framework_view_webview)
        val orderPage = StandinSession.base + "h5/mall_orderlist_url?OrderNo=M1"

        // Alipay's stand-in answers that the user cancelled: no result screen, the page stays.
        page.dispatchMessage("app_pay", """{"OrderDetailUrl":"$orderPage","Data":{"PayType":"AliPay","OrderStr":"out_trade_no=M1"}}""", CallBackFunction { })
        // Lets real time pass and then runs the main looper's queue, so a reply posted back to the
        // main thread has arrived before the checks.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(web.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // WeChat Pay gets the request; its result screen will go on to the page's order.
        page.dispatchMessage("app_pay", """{"OrderDetailUrl":"$orderPage","Data":{"PayType":"WechatPay","PrepayId":"wx1","NonceStr":"n","TimeStamp":"1","Sign":"s"}}""", CallBackFunction { })
        // The WeChat branch keeps the page's OrderDetailUrl in CommonConfig.orderNo and sets the
        // pay type to "order".
        assertEquals(orderPage, CommonConfig.orderNo)
        assertEquals("order", CommonConfig.wxPayType)
    }
}
