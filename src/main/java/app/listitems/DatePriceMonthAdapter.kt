/*
 * Shows one section per month, each holding its own 7-column grid of DatePriceDayAdapter cells.
 * Before the month's days, the grid gets blank beans so the first day falls in its weekday column.
 * The bound list and one of two activities are stored by bindTravel3Activity or
 * bindTravel4Activity. A day click clears `select` across every month in that stored list, marks
 * the clicked day, tells the bound activity, and redraws all months from the same list.
 */
package app.listitems

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.reserve.TravelDate3Activity
import com.garvaren.trip.reserve.TravelDate4Activity
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import app.core.AppConfig
import app.format.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DatePriceMonthAdapter : BaseQuickAdapter<DatePriceBean, BaseViewHolder>(R.layout.product_detail_item_date_price_3) {

    /**
     * The same list passed to setNewData, so changing `select` on its beans changes what the next
     * rebind draws.
     */
    private var dateList: ArrayList<DatePriceBean>? = ArrayList()
    private var travel3Activity: TravelDate3Activity? = null
    private var travel4Activity: TravelDate4Activity? = null

    override fun convert(holder: BaseViewHolder?, item: DatePriceBean) {
        holder?.setText(R.id.product_detail_item_date_title, DateUtils.formatMonth(item.date))
        (holder?.getView(R.id.product_detail_item_date_title) as TextView?)?.visibility = if (holder?.position == 0) View.GONE else View.VISIBLE

        // Each bind builds a new day adapter and layout manager for this month's grid.
        val dayAdapter = DatePriceDayAdapter()
        val gridLayoutManager = GridLayoutManager(AppConfig.instance.context, 7)
        (holder?.getView(R.id.product_detail_item_date_price_1_rv) as RecyclerView?)?.layoutManager = gridLayoutManager
        (holder?.getView(R.id.product_detail_item_date_price_1_rv) as RecyclerView?)?.adapter = dayAdapter

        val list = ArrayList<GroupPeriodPriceBean>()
        // The month's date with "-01" appended gives its first day, which is used to find the
        // weekday offset.
        val firstDate = "${item.date}-01"
        val dayOfWeek = DateUtils.getDayOfWeek(firstDate)
        // Empty cells so the first day of the month lands in its weekday column
        if (dayOfWeek > 1) {
            (0 until dayOfWeek - 1).forEach { _ -> list.add(GroupPeriodPriceBean()) }
        }
        // addAll copies references, so the day beans in `list` are the same objects held in
        // dateList. The click handler's position also indexes `list` directly, because this list,
        // padding included, is what the day adapter shows.
        list.addAll(item.groupPeriodPrice)
        dayAdapter.setNewData(list)
        // Clicks on cells flagged through `enable`, or on the already selected day, do nothing.
        dayAdapter.setOnItemClickListener { adapter, view, position ->
            if (!(adapter.data[position] as GroupPeriodPriceBean).enable && !list[position].select) {
                for (mutableEntry in dateList?.withIndex()!!) {
                    val key = mutableEntry.index
                    mutableEntry.value.groupPeriodPrice.forEachIndexed { index, periodPrice ->
                        if (periodPrice.select) dateList!![key].groupPeriodPrice[index].select = false
                    }
                }
                list[position].select = true
                // Both calls use safe calls, so only the activity set by the bind method used is
                // told about the pick.
                travel3Activity?.onSelectDate(list[position], 1)
                travel4Activity?.selectGroupPeriodPrice(list[position], 1)
                // Redrawing from dateList rebuilds every month's grid, which clears the old
                // highlight and paints the new one.
                setNewData(dateList)
            }
        }
    }

    /**
     * Stores the list and the date activity for click callbacks, then shows the list.
     * bindTravel4Activity does the same for the other activity.
     */
    fun bindTravel3Activity(list: ArrayList<DatePriceBean>?, activity: TravelDate3Activity) {
        dateList = list
        travel3Activity = activity
        setNewData(list)
    }

    fun bindTravel4Activity(list: ArrayList<DatePriceBean>?, activity: TravelDate4Activity) {
        dateList = list
        travel4Activity = activity
        setNewData(list)
    }
}
