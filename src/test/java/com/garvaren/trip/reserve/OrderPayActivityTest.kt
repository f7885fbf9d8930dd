/*
 * Checks that the payment screen refuses an unpaid order whose PayDeadline already lies in the
 * past. The timeout toast shows and no pay types are listed, so submitting can only ask for a pay
 * type, because none can be chosen.
 */
package com.garvaren.trip.reserve

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderPayActivityTest {
    @Test
    fun anOrderPastItsPayDeadlineCannotBePaid() {
        StandinSession.start()
        // PayDeadline is a millisecond timestamp one second before now, so the order is already
        // overdue when the screen loads it.
        StandinSession.seed("""{"Orders":[{"OrderNo":"A9","UserMobile":"13900001313","State":1,"PayDeadline":${System.currentTimeMillis() - 1000},
            "ProductName":"林芝三日游","TotalFee":"1200.00","AddTime":"2026-01-03 10:00:00"}]}""")
        StandinSession.login("13900001313")
        val pay = Robolectric.buildActivity(OrderPayActivity::class.java,
            OrderPayActivity.createIntent(RuntimeEnvironment.getApplication(), "A9")).setup().get()
        StandinSession.waitUntil { assertEquals("订单已超时取消", ShadowToast.getTextOfLatestToast()) }
        assertEquals(0, pay.findViewById<RecyclerView>(R.id.order_pay_type_rv).childCount)
        pay.findViewById<View>(R.id.order_pay_submit).performClick()
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())
    }
}
