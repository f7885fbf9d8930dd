/*
 * Holds the seed JSON that the car tests share and a helper that taps a list row. The seed has two
 * cities, 拉萨 with three addresses and 林芝 with one, plus one settings row and one recommendation.
 * The tests depend on these counts, for example two rows in the city list and a single address
 * group for 林芝.
 */
package com.garvaren.trip.car

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNotNull

/** Rental cities, pick-up points and settings the car tests seed, and a tap on a list row. */
object CarTestData {
    const val SEED = """{
        "CarCities":[{"CityCode":"540100","CityName":"拉萨市","ShortCityName":"拉萨","ProvinceName":"西藏","Lat":29.65,"Lng":91.13},
                     {"CityCode":"540400","CityName":"林芝市","ShortCityName":"林芝","ProvinceName":"西藏","Lat":29.65,"Lng":94.36}],
        "CarAddresses":[{"Id":"A1","CityCode":"540100","Name":"拉萨贡嘎机场店","Address":"贡嘎机场T3","Lat":29.30,"Lng":90.91,"Type":1,"TypeName":"机场"},
                        {"Id":"A2","CityCode":"540100","Name":"拉萨火车站店","Address":"柳梧新区火车站","Lat":29.62,"Lng":91.07,"Type":2,"TypeName":"火车站"},
                        {"Id":"A3","CityCode":"540100","Name":"布达拉宫店","Address":"北京中路35号","Lat":29.657,"Lng":91.117,"Type":3,"TypeName":"门店"},
                        {"Id":"A4","CityCode":"540400","Name":"林芝米林机场店","Address":"米林机场","Lat":29.30,"Lng":94.33,"Type":1,"TypeName":"机场"}],
        "CarSettings":[{"RentalDays":2,"PickUpTime":"10:00","MonthNum":3,"OffsiteText":"异地还车费300元"}],
        "CarRecommend":[{"ProductId":"P9","ProductName":"坦克300","RecommendType":2,"MotorcycleType":"SUV","Price":680}]
    }"""

    /** Lays the list out as the screen would and taps the row at position. */
    fun tapRow(list: RecyclerView, position: Int) {
        // AT_MOST 20000 lets the list grow to fit its rows, so a far position is still laid out
        // and has a view holder. A row below that height would have no holder and would fail the
        // check.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position", holder)
        holder!!.itemView.performClick()
    }
}
