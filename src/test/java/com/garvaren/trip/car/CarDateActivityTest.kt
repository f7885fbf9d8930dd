/*
 * Opens the car tab with the seeded car data, follows its date card to CarDateActivity and taps
 * days in its calendar. The calendar is a list of month rows, each with a nested list of day
 * cells. The picked range comes back to the tab through returnResult and is then read from the
 * intent that tapping c_cancel_btn starts.
 */
package com.garvaren.trip.car

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.car.bean.CarIndexBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter

@RunWith(RobolectricTestRunner::class)
class CarDateActivityTest {
    /** Taps the calendar's day cell for day. */
    private fun tapDay(calendar: RecyclerView, day: LocalDate) {
        // This is the month offset from the current month. With today in November and a day in
        // January of next year, (1)*12 + 1 - 11 = 2, which is the third month row.
        val now = LocalDate.now().withDayOfMonth(1)
        val month = (day.year - now.year) * 12 + day.monthValue - now.monthValue
        // Row 0 is tapped first, through tapRow, which also lays the calendar out. That gives
        // scrollToPosition and the holder lookup below laid-out rows to work with.
        CarTestData.tapRow(calendar, 0)
        calendar.scrollToPosition(month)
        CarTestData.tapRow(calendar, month)
        val days = calendar.findViewHolderForAdapterPosition(month)!!.itemView.findViewById<RecyclerView>(R.id.product_detail_item_date_price_1_rv)
        val cells = (days.adapter as BaseRecyclerAdapter<*, *>).data
        // Day cells are matched by saleDate in the yyyy-MM-dd form that LocalDate.toString gives.
        // If no cell matches, indexOfFirst gives -1, and tapRow then fails its not-null check.
        CarTestData.tapRow(days, cells.indexOfFirst { (it as GroupPeriodPriceBean).saleDate == day.toString() })
    }

    @Test
    fun theRentalDaysPickedComeBackToTheTab() {
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }

        main.findViewById<View>(R.id.c_date_card_ll).performClick()
        val dates = StandinSession.follow<CarDateActivity>()
        val calendar = dates.findViewById<RecyclerView>(R.id.dateList)
        // Both picks are relative to today, so the test does not go stale. The end day, four days
        // after the start, may fall in the next month row, which tapDay covers through its month
        // offset.
        val start = LocalDate.now().plusDays(3)
        tapDay(calendar, start)
        tapDay(calendar, start.plusDays(4))
        dates.findViewById<View>(R.id.confirmButton).performClick()
        StandinSession.waitUntil { assertEquals(true, dates.isFinishing) }
        StandinSession.returnResult(main, dates)

        main.findViewById<View>(R.id.c_cancel_btn).performClick()
        val picked = StandinSession.nextIntent().getSerializableExtra("carIndexBean") as CarIndexBean
        assertEquals(start.toString(), picked.startTime.fullDate)
        assertEquals(start.plusDays(4).toString(), picked.endTime.fullDate)
        // No return time is picked in the test, and the value matches the seeded PickUpTime.
        assertEquals("10:00", picked.endTime.time)
    }

    @Test
    fun aRangeWithoutAReturnDayIsRefused() {
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }
        main.findViewById<View>(R.id.c_date_card_ll).performClick()
        val dates = StandinSession.follow<CarDateActivity>()
        tapDay(dates.findViewById(R.id.dateList), LocalDate.now().plusDays(3))
        dates.findViewById<View>(R.id.confirmButton).performClick()
        // Only a start day is tapped, so confirm shows the refusal toast and the screen stays
        // open.
        StandinSession.waitUntil { assertEquals("请选择还车日", ShadowToast.getTextOfLatestToast()) }
        assertEquals(false, dates.isFinishing)
    }
}
