/*
 * Shows a price calendar with one row per month, each holding a seven-column grid of days from a
 * nested DatePriceItemAdapter. The host screen calls one of the attach methods, which stores the
 * shared month list and the activity to notify, then binds it. Tapping a priced, unselected day
 * clears every select flag in datePrices, marks the tapped day, notifies the attached activity and
 * rebinds all months.
 */
package app.listitems

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.format.DateUtils
import com.garvaren.trip.R
import com.garvaren.trip.reserve.TravelDate1Activity
import com.garvaren.trip.reserve.TravelDateActivity
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DatePriceAdapter : BaseQuickAdapter<DatePriceBean, BaseViewHolder>(R.layout.product_detail_item_date_price_1) {

    /**
     * Each attach method sets one of these two fields. A field left null is skipped by the safe
     * calls in the click handler.
     */
    var travelDateActivity : TravelDateActivity? = null
    var travelDate1Activity : TravelDate1Activity? = null
    var datePrices: ArrayList<DatePriceBean>? = ArrayList()

    override fun convert(holder: BaseViewHolder?, item: DatePriceBean) {
       holder?.setText(R.id.product_detail_item_date_title, DateUtils.formatMonth(item.date))
        // The month title is hidden on the first row and shown on every other row.
        var isFirst = holder?.position == 0
        if(isFirst){
            holder?.getView<TextView>(R.id.product_detail_item_date_title)?.visibility = View.GONE
        }else{
            holder?.getView<TextView>(R.id.product_detail_item_date_title)?.visibility =View.VISIBLE
        }
        // A new inner adapter and layout manager are created on each bind, replacing the ones left
        // on a recycled holder.
        var rvAdapter = DatePriceItemAdapter()
        holder?.getView<RecyclerView>(R.id.product_detail_item_date_price_1_rv)?.layoutManager =
            GridLayoutManager(
                AppConfig.instance.getContext(),
                7
            )
        holder?.getView<RecyclerView>(R.id.product_detail_item_date_price_1_rv)?.adapter = rvAdapter
        var groupPeriodPriceBeans = ArrayList<GroupPeriodPriceBean>()
        // Empty cells pad the grid up to the weekday of the month's first day
        val dayOfWeek = DateUtils.getDayOfWeek(item.date + "-" + "01") - 1
        // For example, if getDayOfWeek returns 4, dayOfWeek is 3 and three empty beans come before
        // the first day. A return of 1 adds no padding.
        if(dayOfWeek > 0){
            for (i in 0 until dayOfWeek) {
                groupPeriodPriceBeans.add(GroupPeriodPriceBean())
            }
        }
        groupPeriodPriceBeans.addAll(item.groupPeriodPrice)
        rvAdapter.setNewData(groupPeriodPriceBeans)
        // The position indexes groupPeriodPriceBeans, padding included. Taps on a day that is
        // already selected, or whose price is "-1", are ignored.
        rvAdapter.setOnItemClickListener{ adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (!groupPeriodPriceBeans[position].select && groupPeriodPriceBeans[position].price != "-1") {
                // datePrices must be non-null here because of the !!. The attach methods set it to
                // the list being displayed.
                for ((a, travelCalenderEntry) in datePrices?.withIndex()!!) {
                    for ((b ,periodPriceEntry) in travelCalenderEntry.groupPeriodPrice.withIndex()) {
                        if (periodPriceEntry.select) {
                            datePrices!![a].groupPeriodPrice[b].select = false
                        }
                    }
                }
                // The beans were added to groupPeriodPriceBeans by reference, so this is the same
                // object held in the month's groupPeriodPrice. setNewData(datePrices) therefore
                // redraws it as selected.
                groupPeriodPriceBeans[position].select = true
                travelDateActivity?.showSelectedPeriod(groupPeriodPriceBeans[position], true)
                travelDate1Activity?.showSelectedPrice(groupPeriodPriceBeans[position])
                setNewData(datePrices)
            }
        }
    }

    /**
     * Call this or attachTravelDate before the first tap, so datePrices and the activity to notify
     * are in place.
     */
    fun attachTravelDate1(list: ArrayList<DatePriceBean>?, activity: TravelDate1Activity) {
        datePrices = list
        travelDate1Activity = activity
        setNewData(list)
    }

    fun attachTravelDate(list: ArrayList<DatePriceBean>?, activity: TravelDateActivity) {
        datePrices = list
        travelDateActivity = activity
        setNewData(list)
    }
}
