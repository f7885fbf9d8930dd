/*
 * Drives the home screen's custom-trip entry through its chain of step screens under Robolectric
 * and checks the request row the server stores. The chain runs from address to date, person count,
 * DzPerActivity and contact time. Each test seeds the area, person-count and contact-time options,
 * logs in and opens the address step through addressScreen. It then follows each started activity
 * with StandinSession.follow. The first test fills every step. The second triggers each step's
 * refusal toast, a typed destination and an early submit that skips the contact-time step.
 */
package com.garvaren.trip.dz

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandinServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp") // the whole month grid on one screen
class DzAddressActivityTest {
    /**
     * Expected in the stored row's UserMobile column.
     */
    private val mobile = "13900003333"
    /**
     * Two start areas, two end areas and three choices for each later step. The tests tap rows by
     * position, so the order here decides what each index means: end row 1 is 林芝 and person row 1
     * is 2人.
     */
    private val options = """{"DzStartAreas": [{"Code": "510100", "Name": "成都"}, {"Code": "530100", "Name": "昆明"}],
        "DzEndAreas": [{"Code": "540100", "Name": "拉萨"}, {"Code": "540400", "Name": "林芝"}],
        "DzTouristsNums": [{"Name": "1人"}, {"Name": "2人"}, {"Name": "3-5人"}],
        "DzContactTimes": [{"Name": "上午"}, {"Name": "下午"}, {"Name": "晚上"}]}"""

    /**
     * Day d of the month after today, the month that pickDays moves the calendar to.
     * withDayOfMonth throws for days past a month's end, so the tests only use small days such as
     * 5, 8, 10 and 12.
     */
    private fun nextMonth(d: Int) = LocalDate.now().plusMonths(1).withDayOfMonth(d)

    /** Picks day d of next month on the date step. */
    private fun pickDays(screen: DzDateActivity, vararg days: Int) {
        // The arrow is tapped once per call, so all days given in one call fall in the same next
        // month.
        screen.findViewById<View>(R.id.iv_next_month).performClick()
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // first throws while no bound cell shows the text "$d", so each day's click sits inside
        // waitUntil rather than running once.
        for (d in days) StandinSession.waitUntil {
            (0 until grid.childCount).map { grid.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.product_detail_item_date_tv).text.toString() == "$d" }.performClick()
        }
    }

    /**
     * Logs in before opening the entry so the request carries this mobile. It returns only once
     * both seeded end areas are shown as rows.
     */
    private fun addressScreen(): DzAddressActivity {
        StandinSession.start()
        StandinSession.seed(options)
        StandinSession.login(mobile)
        StandinSession.openMain().findViewById<View>(R.id.dzAddressImage).performClick()
        val address = StandinSession.follow<DzAddressActivity>()
        StandinSession.waitUntil { assertEquals(2, address.findViewById<RecyclerView>(R.id.rvEndArea).childCount) }
        return address
    }

    @Test
    fun theHomeEntryTakesACustomTripRequestThroughFiveStepsToTheServer() {
        val address = addressScreen()
        address.findViewById<RecyclerView>(R.id.rvStartArea).getChildAt(0).performClick() // 成都
        address.findViewById<RecyclerView>(R.id.rvEndArea).getChildAt(1).performClick() // 林芝
        address.findViewById<View>(R.id.tvConfirm).performClick()

        val date = StandinSession.follow<DzDateActivity>()
        pickDays(date, 5, 8)
        date.findViewById<View>(R.id.tv_confirm).performClick()
        val num = StandinSession.follow<DzPersonNumActivity>()
        num.findViewById<RecyclerView>(R.id.personNumList).getChildAt(1).performClick() // 2人
        num.findViewById<View>(R.id.nextButton).performClick()
        val per = StandinSession.follow<DzPerActivity>()
        per.findViewById<View>(R.id.tv_next).performClick()
        val time = StandinSession.follow<DzTimeActivity>()
        time.findViewById<RecyclerView>(R.id.timeList).getChildAt(1).performClick() // 下午
        time.findViewById<View>(R.id.submitButton).performClick()

        // Sending from the last step finishes it. single() also proves exactly one request row was
        // written.
        StandinSession.waitUntil { assertTrue(time.isFinishing) }
        val row = StandinServer.store().table("DzRequests").single()
        assertEquals(listOf(mobile, "510100", "540400", "林芝", nextMonth(5).toString(), nextMonth(8).toString(), "2人", "下午", 3),
            listOf("UserMobile", "StartAreaCode", "EndAreaCode", "EndAreaName", "StartDate", "EndDate", "Num", "ContactTime", "State").map { row[it] })
        // Once the request is sent, every earlier step screen is finishing too.
        assertEquals(listOf(true, true, true, true), listOf(address, date, num, per).map { it.isFinishing })
    }

    @Test
    fun eachStepChecksItsAnswerAndATypedDestinationMustBeServed() {
        val address = addressScreen()
        address.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("请选择出行地", ShadowToast.getTextOfLatestToast())
        address.findViewById<RecyclerView>(R.id.rvStartArea).getChildAt(1).performClick() // 昆明
        address.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast())
        // A typed destination that matches no served area is refused only after a wait, and no
        // next screen is started.
        address.findViewById<EditText>(R.id.etEndArea).setText("纽约")
        address.findViewById<View>(R.id.tvConfirm).performClick()
        StandinSession.waitUntil { assertEquals("暂不支持「纽约」的定制", ShadowToast.getTextOfLatestToast()) }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Accepted although it is not one of the seeded end areas. The row keeps the typed text as
        // EndAreaName with a null EndAreaCode.
        address.findViewById<EditText>(R.id.etEndArea).setText("拉萨市区")
        address.findViewById<View>(R.id.tvConfirm).performClick()

        val date = StandinSession.follow<DzDateActivity>()
        date.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请选择行程开始日期", ShadowToast.getTextOfLatestToast())
        pickDays(date, 10, 12)
        date.findViewById<View>(R.id.tv_confirm).performClick()
        val num = StandinSession.follow<DzPersonNumActivity>()
        num.findViewById<View>(R.id.nextButton).performClick()
        assertEquals("请选择出行人数", ShadowToast.getTextOfLatestToast())
        num.findViewById<RecyclerView>(R.id.personNumList).getChildAt(0).performClick()
        num.findViewById<View>(R.id.nextButton).performClick()

        val per = StandinSession.follow<DzPerActivity>()
        per.findViewById<View>(R.id.tv_submit).performClick() // submit now, without a contact time
        // Submitting from this step finishes it without ever opening the contact-time screen.
        StandinSession.waitUntil { assertTrue(per.isFinishing) }
        val row = StandinServer.store().table("DzRequests").single()
        // A null ContactTime confirms the time step was skipped, and 1人 is person row 0.
        assertEquals(listOf("530100", null, "拉萨市区", "1人", null),
            listOf("StartAreaCode", "EndAreaCode", "EndAreaName", "Num", "ContactTime").map { row[it] })
        assertEquals(listOf(true, true, true), listOf(address, date, num).map { it.isFinishing })
    }
}
