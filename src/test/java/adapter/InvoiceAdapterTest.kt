/*
 * Hosts InvoiceAdapter in a laid-out RecyclerView on a bare Activity, binds two invoices and
 * checks each row's views and the child-click callback with its position.
 */
package adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.InvoiceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class InvoiceAdapterTest {

    @Test
    fun bindsEachInvoiceRowAndReportsTheTappedChildWithItsPosition() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The list must be attached to the window to be laid out; otherwise getChildAt finds no
        // rows.
        activity.setContentView(list)
        val adapter = InvoiceAdapter()
        list.adapter = adapter
        val clicks = mutableListOf<Pair<Int, Int>>()
        adapter.setOnItemChildClickListener { _, view, position -> clicks += view.id to position }
        // The first invoice has a duty number and isDefault 1; the second has only a name, so its
        // duty number and default mark are expected to be gone.
        adapter.setNewData(listOf(
            InvoiceBean().apply { companyName = "甲公司"; dutyNo = "91110000"; isDefault = 1 },
            InvoiceBean().apply { companyName = "乙公司" }))
        // Running the pending main-looper work performs the layout that creates the rows.
        shadowOf(Looper.getMainLooper()).idle()

        val first = list.getChildAt(0)
        val second = list.getChildAt(1)
        assertEquals("甲公司", first.findViewById<TextView>(R.id.invoice_item_name).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.invoice_item_default).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.invoice_item_duty_no).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.invoice_item_default).visibility)

        second.findViewById<View>(R.id.invoice_item_update).performClick()
        // One click on the second row's update view gives exactly one (id, position 1) pair.
        assertEquals(listOf(R.id.invoice_item_update to 1), clicks)
    }
}
