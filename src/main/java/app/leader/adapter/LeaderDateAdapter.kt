/*
 * Shows one row per month, each holding a 7-column grid of day cells drawn by
 * GroupPriceCellAdapter, and turns taps on those cells into a start/end date range. setDates comes
 * first: it stores the month list as allDates, which is the same list the adapter displays, and
 * clears the range. A tap sets start, end and middle flags directly on the day beans and reports
 * the start (1) or end (2) to the activity. It then redisplays allDates, so every month repaints
 * from the flags. startDate and endDate are shared by all months, so a range can span rows.
 */
package app.leader.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.Log2
import app.format.DateUtils
import toast.ToastUtil
import com.garvaren.trip.R
import com.garvaren.trip.leader.LeaderDateActivity
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeaderDateAdapter : BaseQuickAdapter<DatePriceBean, BaseViewHolder>(R.layout.leader_item_date_price_1) {

    var activity: LeaderDateActivity? = null
    /**
     * Range bounds as saleDate strings, where null or blank means unset. They give three states:
     * nothing picked, start only, or both picked.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Same reference as the list given to setDates, not a copy.
     */
    var allDates: ArrayList<DatePriceBean>? = ArrayList<DatePriceBean>()
    val selectedDates: ArrayList<DatePriceBean>? = ArrayList<DatePriceBean>()

    override fun convert(helper: BaseViewHolder?, item: DatePriceBean) {
        helper?.setText(
                R.id.product_detail_item_date_title, DateUtils.formatMonth(item.date))
        var isFirst = false
        // Only the first month row hides its title. Other rows set it visible again, which reused
        // holders need.
        if (helper != null && helper.position == 0) {
            isFirst = true
        }
        if (isFirst) {
            (helper?.getView(
                R.id.product_detail_item_date_title) as TextView?)?.setVisibility(View.GONE)
        } else {
            (helper?.getView(
                R.id.product_detail_item_date_title) as TextView?)?.setVisibility(View.VISIBLE)
        }

        val cellAdapter = GroupPriceCellAdapter()
        val manager = GridLayoutManager(AppConfig.instance.context, 7)
        val rv = helper?.getView(R.id.product_detail_item_date_price_1_rv) as RecyclerView?
        rv?.setLayoutManager(manager)
        rv?.setAdapter(cellAdapter)

        val groupPeriodPrices = ArrayList<GroupPeriodPriceBean>()
        // "-01" is appended to look up the weekday of the month's first day. Each step above 1
        // adds a blank cell, e.g. a result of 3 adds two blanks and puts the 1st in the third
        // column.
        val week = DateUtils.getDayOfWeek(item.date + "-01")

        // 月初之前的空位用空白日期补齐
        if ((week - 1) > 0) {
            for (i in 0 until (week - 1)) {
                groupPeriodPrices.add(GroupPeriodPriceBean())
            }
        }
        // addAll adds references, so these are the beans held in allDates. Flags set through
        // groupPeriodPrices in handleDateClick change allDates too. Click positions count the
        // blank cells, matching this list.
        groupPeriodPrices.addAll(item.groupPeriodPrice)

        cellAdapter.setNewData(groupPeriodPrices)

        cellAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            handleDateClick(
                groupPeriodPrices,
                adapter,
                view,
                position
            )
        }

    }

    private fun handleDateClick(
        groupPeriodPrices: java.util.ArrayList<GroupPeriodPriceBean>,
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        // Taps on "-1" dates change nothing and redraw nothing.
        if (groupPeriodPrices[position].price != "-1") {

            Log2.log("111", "startDate" + startDate)

            selectedDates?.clear()
            if (startDate.isNullOrBlank()) {
                // 选择开始日期
                startDate = groupPeriodPrices[position].saleDate
                activity?.onDateSelected(
                    groupPeriodPrices[position], 1
                )
                groupPeriodPrices[position].start = true
            } else if (endDate.isNullOrBlank()) {
                // 选择结束日期
                endDate = groupPeriodPrices[position].saleDate
                // This is a string comparison, so ordering relies on saleDate strings sorting in
                // calendar order. A tap earlier than the start does not form a range: it becomes
                // the new start, all flags are cleared, and the end stays unset.
                if (endDate!! < startDate!!) {
                    startDate = endDate
                    endDate = null
                    // 把allDates中已标记的日期的start都设置为false

                    for ((monthIndex, data) in allDates!!.withIndex()) {
                        for ((index, item) in data.groupPeriodPrice.withIndex()) {
                            if (item.start) {
                                allDates!![monthIndex].groupPeriodPrice[index].start = false
                            }
                            if (item.end) {
                                allDates!![monthIndex].groupPeriodPrice[index].end = false
                            }
                            if (item.middle) {
                                allDates!![monthIndex].groupPeriodPrice[index].middle = false
                            }
                        }
                    }
                    groupPeriodPrices[position].start = true
                    activity?.onDateSelected(
                        groupPeriodPrices[position], 1
                    )
                } else {
                    // 检查选择的期间内是否有价格为 -1 的日期
                    for ((monthIndex, data) in allDates!!.withIndex()) {
                        for (item in data.groupPeriodPrice) {
                            // Bounds are exclusive. If any inner day is "-1", the toast shows,
                            // endDate is reset and the method returns before redisplaying, so the
                            // start stays. E.g. start day 10, tap day 14 with day 12 unavailable:
                            // refused.
                            if (item.saleDate!! > startDate!! && item.saleDate!! < endDate!!
                                && item.price == "-1"
                            ) {
                                ToastUtil.show("选择日期期间有不可选日期")
                                endDate = null
                                return
                            }
                        }
                    }

                    // 设置开始和结束日期之间的日期为选择状态
                    for ((monthIndex, data) in allDates!!.withIndex()) {
                        for ((index, item) in data.groupPeriodPrice.withIndex()) {
                            // Tapping the start again makes endDate equal startDate. No middles
                            // are marked, and end lands on the start bean, giving the one-day
                            // case.
                            if (item.saleDate!! > startDate!! && item.saleDate!! < endDate!!) {
                                allDates!![monthIndex].groupPeriodPrice[index].middle = true
                            }
                        }
                    }
                    groupPeriodPrices[position].end = true
                    activity?.onDateSelected(
                        groupPeriodPrices[position], 2
                    )
                }
                groupPeriodPrices[position].select = true
            } else {

                // 如果已经选择了日期范围，则重新选择开始日期
                endDate = null
                startDate = groupPeriodPrices[position].saleDate
                // 把allDates,除了groupPeriodPrices[position]外，其他的start, middle,end都要设置为false
                for ((monthIndex, data) in allDates!!.withIndex()) {
                    for ((index, item) in data.groupPeriodPrice.withIndex()) {
                        if (item.start) {
                            allDates!![monthIndex].groupPeriodPrice[index].start = false
                        }
                        if (item.end) {
                            allDates!![monthIndex].groupPeriodPrice[index].end = false
                        }
                        if (item.middle) {
                            allDates!![monthIndex].groupPeriodPrice[index].middle = false
                        }
                    }
                }
                groupPeriodPrices[position].start = true
                activity?.onDateSelected(
                    groupPeriodPrices[position], 1
                )
            }
            // 更新数据
            this.setNewData(allDates)
        }
    }
    /**
     * dates must be non-null before a second tap, since the range branches read allDates with !!.
     */
    fun setDates(dates: ArrayList<DatePriceBean>?, activity: LeaderDateActivity) {
        allDates = dates
        this.activity = activity
        this.startDate = null
        this.endDate = null
        this.setNewData(dates)
    }
}
