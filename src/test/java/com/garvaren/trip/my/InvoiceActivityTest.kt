/*
 * Follows the My tab's invoice entry to the list and its add form. It checks that a blank title is
 * refused while the form stays open. It then saves a title with an email and sees it both in the
 * list and in the server's Invoices table. returnResult hands the finished form's result back to
 * the list, and only then is the new row awaited.
 */
package com.garvaren.trip.my

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandinServer

@RunWith(RobolectricTestRunner::class)
class InvoiceActivityTest {
    @Test
    fun myTabSavesANewInvoiceTitleAndAnEmptyTitleIsRefused() {
        StandinSession.start()
        StandinSession.login("13900009999")
        StandinSession.openMain(4).findViewById<View>(R.id.my_invoice).performClick()
        val list = StandinSession.follow<InvoiceListActivity>()
        list.findViewById<View>(R.id.invoice_list_add).performClick()
        val form = StandinSession.follow<InvoiceActivity>()

        form.findViewById<View>(R.id.submitButton).performClick()
        // The blank-title toast is read straight after the click, and the form is still open.
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)

        form.findViewById<EditText>(R.id.titleInput).setText("张三")
        form.findViewById<EditText>(R.id.emailInput).setText("zhangsan@example.com")
        form.findViewById<View>(R.id.submitButton).performClick()
        StandinSession.waitUntil { assertTrue(form.isFinishing) }
        // The success toast is checked once the form has finished, since it is the latest one
        // shown.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        StandinSession.returnResult(list, form)
        val rows = list.findViewById<RecyclerView>(R.id.invoice_list_rv)
        // The ?. calls give null while the list has no row yet, so the wait keeps going instead of
        // throwing.
        StandinSession.waitUntil { assertEquals("张三", rows.getChildAt(0)?.findViewById<TextView>(R.id.invoice_item_name)?.text?.toString()) }
        assertEquals("zhangsan@example.com", StandinServer.store().table("Invoices").single()["Email"])
    }
}
