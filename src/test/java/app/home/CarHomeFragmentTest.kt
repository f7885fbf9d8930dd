package app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.car.CarTestData
import com.garvaren.trip.car.bean.CarIndexBean
import com.garvaren.trip.order.WebFullActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class CarHomeFragmentTest {
    @Test
    fun theCarTabShowsTheCityAddressAndDatesAndGoesOnToTheSeriesPage() {
        StandinSession.start()
        StandinSession.seed(CarTestData.SEED)
        // A car popup ad with link type 1; tapping its image is expected to start a page with this
        // URL under the "url" extra.
        StandinSession.seed("""{"CarAds":[{"Position":"Popup","Title":"春季特惠","LinkType":1,"LinkVal":"https://example.invalid/spring","ShowFrequency":2}]}""")
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("拉萨", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString()) }
        // Advancing the main looper by one second lets the ad dialog appear before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.d_ad_iv).performClick()
        assertEquals("https://example.invalid/spring", StandinSession.nextIntent().getStringExtra("url"))
        assertEquals("拉萨贡嘎机场店", main.findViewById<TextView>(R.id.c_pick_address_tv).text.toString())
        // The pick-up date is expected to be tomorrow, shown as month and day, with a span of two
        // days.
        val start = LocalDate.now().plusDays(1)
        assertEquals(start.format(DateTimeFormatter.ofPattern("MM月dd日")), main.findViewById<TextView>(R.id.c_start_tv).text.toString())
        assertEquals("2天", main.findViewById<TextView>(R.id.c_date_tv).text.toString())

        main.findViewById<View>(R.id.c_phone_iv).performClick()
        // Confirming the call dialog gives an ACTION_DIAL intent for the number in the seed data.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()
        val dial = StandinSession.nextIntent()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.data.toString())

        // c_cancel_btn opens the series list page in WebFullActivity and passes the chosen
        // CarIndexBean, with city code 540100 and tomorrow as an ISO date.
        main.findViewById<View>(R.id.c_cancel_btn).performClick()
        val series = StandinSession.nextIntent()
        assertEquals(WebFullActivity::class.java.name, series.component?.className)
        assertEquals(StandinSession.base + "h5/rent_car_list_url", series.getStringExtra("url"))
        val picked = series.getSerializableExtra("carIndexBean") as CarIndexBean
        assertEquals("540100", picked.pickUp.cityCode)
        assertEquals(start.toString(), picked.startTime.fullDate)
    }

    @Test
    fun withNoRentalCityTheTabShowsTheServersMessage() {
        // Without a seed there is no rental city, so the server's message is toasted and the city
        // field stays empty.
        StandinSession.start()
        val main = StandinSession.openMain(1)
        StandinSession.waitUntil { assertEquals("暂无租车运营城市", ShadowToast.getTextOfLatestToast()) }
        assertEquals("", main.findViewById<TextView>(R.id.c_pick_city_tv).text.toString())
    }
}
