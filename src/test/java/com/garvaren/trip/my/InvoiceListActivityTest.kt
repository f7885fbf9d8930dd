package com.garvaren.trip.my

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.InvoiceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp") // both invoice rows on one screen
class InvoiceListActivityTest {
    private val userId = StandinSession.run { start(); login("13900005678") }

    /**
     * The third row has a different UserId, so a screen that lists it would fail the two-row
     * checks below.
     */
    private fun seedTwoTitles() = StandinSession.seed("""{"Invoices": [
        {"UserId": "$userId", "Id": "1", "Type": 2, "UserType": 2, "CompanyName": "甲公司", "DutyNo": "91110000", "IsDefault": 1},
        {"UserId": "$userId", "Id": "2", "Type": 2, "UserType": 1, "CompanyName": "张三"},
        {"UserId": "99999", "Id": "3", "CompanyName": "别人的公司"}]}""")

    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.invoice_item_name).text.toString()
    }

    private fun defaultShown(list: RecyclerView, row: Int) =
        list.getChildAt(row).findViewById<View>(R.id.invoice_item_default).visibility == View.VISIBLE

    @Test
    fun myFragmentsManageModeListsTheUsersTitlesAndMovesTheDefaultMark() {
        seedTwoTitles()
        val screen = Robolectric.buildActivity(InvoiceListActivity::class.java,
            InvoiceListActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.invoice_list_rv)
        // waitUntil repeats the assertion while the list loads. childCount only counts laid-out
        // children, which is why the screen config above must fit both rows.
        StandinSession.waitUntil { assertTrue(list.childCount == 2) }
        assertEquals(listOf("甲公司", "张三"), names(list))
        assertEquals(listOf(true, false), listOf(defaultShown(list, 0), defaultShown(list, 1)))

        // Ticking the second row's checkbox makes that title the default. The server then lists
        // the default first, so the names swap while the marker stays on row 0.
        list.getChildAt(1).findViewById<View>(R.id.invoice_item_cb).performClick()
        StandinSession.waitUntil { assertTrue(list.childCount == 2 && names(list) == listOf("张三", "甲公司")) }
        assertEquals(listOf(true, false), listOf(defaultShown(list, 0), defaultShown(list, 1)))
    }

    @Test
    fun theOrderPickModeReturnsTheTappedTitle() {
        seedTwoTitles()
        val controller = Robolectric.buildActivity(InvoiceListActivity::class.java,
            InvoiceListActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.invoice_list_rv)
        StandinSession.waitUntil { assertTrue(list.childCount == 2) }

        // In pick mode, tapping a row sets RESULT_OK with the title as a Serializable "data" extra
        // and finishes the screen, with no separate confirm step.
        list.getChildAt(1).performClick()
        val shadow = shadowOf(controller.get())
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("张三", (shadow.resultIntent.getSerializableExtra("data") as InvoiceBean).companyName)
        assertEquals(true, controller.get().isFinishing)
    }
}
