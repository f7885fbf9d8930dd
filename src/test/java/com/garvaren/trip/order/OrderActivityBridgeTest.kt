/*
 * Drives the mall order tab of My orders, which is a bridged web page. The test dispatches
 * messages as the page would and checks each handler. Navigate opens a full web screen, popup
 * confirms and answers with the message it got, the QR-code message shows a popup window with the
 * code's name, and the invoice message opens the title list in pick mode. For that last one, the
 * picked title is merged with the order number into the answer. The single answer variable is
 * overwritten by every callback, so each check reads it right after the message it belongs to.
 */
package com.garvaren.trip.order

import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.my.InvoiceListActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The mall order list in My orders is a web page; its bridge opens pages, popups, the shop code and the invoice pick. */
@RunWith(RobolectricTestRunner::class)
class OrderActivityBridgeTest {
    @Test
    fun theMallOrderPageCallsTheScreensHandlers() {
        StandinSession.start()
        val me = StandinSession.login("13900004444")
        // One invoice title is seeded so the pick list has exactly one row.
        StandinSession.seed("""{"Invoices": [{"UserId": "$me", "Id": "9", "Type": 1, "UserType": 1, "CompanyName": "李四"}]}""")
        StandinSession.openMain(4).findViewById<View>(R.id.main_my_order).performClick()
        val screen = StandinSession.follow<OrderActivity>()
        screen.findViewById<View>(R.id.order_tab_mall).performClick()
        val web = screen.findViewById<BridgeWebView>(R.id.framework_view_webview)
        assertEquals(StandinSession.base + "h5/mall_orderlist_url", shadowOf(web).lastLoadedUrl)
        // The login token is set as a cookie for the base URL before the page loads.
        assertTrue(CookieManager.getInstance().getCookie(StandinSession.base).contains("Token="))

        var answer: String? = null
        // The callback is given but not checked here. The navigation shows up as a started
        // WebFullActivity carrying the URL.
        web.dispatchMessage("app_navigate", StandinSession.base + "h5/detail_url?id=4") { answer = it }
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(WebFullActivity::class.java.name, page.component?.className)
        assertEquals(StandinSession.base + "h5/detail_url?id=4", page.getStringExtra("url"))

        val popup = """{"Msg":"确认收货？"}"""
        web.dispatchMessage("app_popup", popup) { answer = it }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确认收货？", dialog.findViewById<TextView>(R.id.msg).text.toString())
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        // Confirming the popup answers the page with the same JSON it sent.
        assertEquals(popup, answer)

        web.dispatchMessage("app_view_qrcode", """{"Name":"核销码","Value":"M100"}""") { answer = it }
        // The code popup is shown through the main looper, so it is idled before latestPopupWindow
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val code = shadowOf(screen.application).latestPopupWindow
        assertEquals("核销码", code.contentView.findViewById<TextView>(R.id.pop_shop_code_name).text.toString())

        web.dispatchMessage("app_invoice", """{"OrderNo":"M100"}""") { answer = it }
        // The invoice message opens the invoice list as a started activity, like the order pick
        // mode.
        val list = StandinSession.follow<InvoiceListActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.invoice_list_rv)
        StandinSession.waitUntil { assertEquals(1, rows.childCount) }
        rows.getChildAt(0).performClick()
        // Tapping the row finishes the list with the title, and returnResult hands it to the order
        // screen, which answers the page.
        StandinSession.returnResult(screen, list)
        val invoice = Gson().fromJson(answer, Map::class.java)
        // The answer keeps the page's OrderNo and adds the picked title's Id and its name under
        // Name.
        assertEquals(listOf("M100", "9", "李四"), listOf(invoice["OrderNo"], invoice["Id"], invoice["Name"]))
    }
}
