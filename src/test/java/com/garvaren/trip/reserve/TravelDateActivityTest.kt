/*
 * Tests type 2 self-drive tour P2 opened straight on its date screen. After a day is picked, the
 * price starts at that day's 3000, and each package chosen adds its price. Submitting needs a room
 * type. The final total reaches the confirm screen unchanged.
 */
package com.garvaren.trip.reserve

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.StandinSession
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TravelDateActivityTest {
    @Test
    fun aType2TourIsPricedWithTheRoomAndCarTypesChosen() {
        // Ten days after the run date, so the seeded sale date is in the future whenever the test
        // runs.
        val day = LocalDate.now().plusDays(10).toString()
        val product = """{"Id":"P2","Type":2,"TypeName":"自驾游","Name":"川藏线自驾","Price":3000,"Day":"8"}"""
        StandinSession.start()
        StandinSession.seed("""{"Products":[$product],
            "ProductPrices":[{"ProductId":"P2","SaleDate":"$day","Price":3000,"DateType":"休"}],
            "ProductPackages":[{"ProductId":"P2","Kind":"House","Id":11,"Title":"双床房","Price":200},
               {"ProductId":"P2","Kind":"Car","Id":21,"Title":"越野车","Price":500}],
            "FamilyMembers":[{"Id":"7","UserMobile":"13900005555","Name":"王五","CertType":"1","CertTypeName":"身份证",
               "CertNo":"110101199003071233","Birthday":"1990-03-07","Mobile":"13900006666"}]}""")
        StandinSession.login("13900005555")
        val intent = TravelDateActivity.getIntent(RuntimeEnvironment.getApplication(), Gson().fromJson(product, ProductBean::class.java), null)
        val dates = Robolectric.buildActivity(TravelDateActivity::class.java, intent).setup().get()
        pickDay(dates.findViewById(R.id.rv_date), day)
        val price = dates.findViewById<TextView>(R.id.tv_price)
        StandinSession.waitUntil { assertEquals("3000.00", price.text.toString()) }
        dates.findViewById<View>(R.id.tv_submit).performClick()
        // With a day picked but no room type, submitting is refused with a toast.
        assertEquals("请选择房型", ShadowToast.getTextOfLatestToast())

        val rooms = dates.findViewById<RecyclerView>(R.id.rv_room)
        // The room list loads separately from the price, so the test waits for its one row.
        StandinSession.waitUntil { assertEquals(1, rooms.childCount) }
        rooms.getChildAt(0).performClick()
        // Room 200 on top of 3000 gives 3200.00.
        StandinSession.waitUntil { assertEquals("3200.00", price.text.toString()) }
        dates.findViewById<RecyclerView>(R.id.rv_car).getChildAt(0).performClick()
        // Car 500 on top of 3200 gives 3700.00.
        StandinSession.waitUntil { assertEquals("3700.00", price.text.toString()) }
        dates.findViewById<View>(R.id.tv_submit).performClick()

        val visitors = StandinSession.follow<AddVisitorsActivity>()
        // The visitor screen fills its contact field with the logged-in mobile.
        StandinSession.waitUntil { assertEquals("13900005555", visitors.findViewById<EditText>(R.id.et_post).text.toString()) }
        addOneTraveller(visitors, R.id.tv_add)
        visitors.findViewById<View>(R.id.tv_confirm_order).performClick()
        val confirm = StandinSession.follow<OrderConfirmActivity>()
        // The confirm screen shows the same 3700.00 total the date screen reached.
        StandinSession.waitUntil { assertEquals("3700.00", confirm.findViewById<TextView>(R.id.reserve_order_total_price).text.toString()) }
    }
}
