/*
 * Keeps a month heading in step with a scrolling date list: after each scroll it reads the first
 * visible row's position, looks up that index in the activity's date-price list and shows its date
 * through DateUtils.formatMonth.
 */
package com.garvaren.trip.reserve

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format.DateUtils

class DateScrollListener constructor(private val tvDate :TextView , private val activity: TravelDate4Activity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        var linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        try {
            val date = activity.getDatePriceList()?.get(linearLayoutManager.findFirstVisibleItemPosition())?.date
            tvDate.text = DateUtils.formatMonth(date)
        } catch (e: Exception) {
        }
    }
}
