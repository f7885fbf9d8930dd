/*
 * Shows a product's bookable departure days, grouped by month with a price per day, and lets the
 * user pick a start date before moving on to the visitors screen. initView reads the product and
 * an optional preset start date from the intent, then asks the ReserveViewModel for prices.
 * initData observes the loaded months, restores the preset date if it has a real price, and
 * otherwise resets the header to its hint state. showSelectedPrice fills the start and end date
 * header from one chosen day, and the Next button proceeds only once selectedPrice carries a sale
 * date.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.ViewClicks
import app.format.DateUtils
import app.listitems.DatePriceAdapter
import app.resource.ViewIds
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.umeng.analytics.MobclickAgent
import app.json.JsonUtils
import toast.ToastUtil
import reserve.ReserveViewModel

class TravelDate1Activity   : ChatBaseActivity(){
    /**
     * Assigned only in initView, so initData's observe call depends on initView having run first.
     */
    lateinit var vm: ReserveViewModel
    var adapter = DatePriceAdapter()
    var productBean = ProductBean()
    /**
     * An empty bean means nothing is chosen; the Next click tests its saleDate to tell the two
     * cases apart.
     */
    var selectedPrice = GroupPeriodPriceBean()
    /**
     * Replaced only by non-empty emissions, so a null or empty update keeps the previously shown
     * months.
     */
    var datePriceBeans: ArrayList<DatePriceBean>? = ArrayList<DatePriceBean>()
    /**
     * Compared against saleDate and cut to its first seven characters as a month key, so it is
     * expected in "yyyy-MM-dd" form; cleared when the preset day cannot be booked.
     */
    var startDate: String? = null
    var priceSelected = false

    override fun initData() {
        vm.datePrices.observe(this) { data ->
            if (data != null && data.size > 0) {
                // Each entry is one month whose date is "yyyy-MM" and whose groupPeriodPrice lists
                // that month's days.
                datePriceBeans = data
            }

            // get(0) throws on an empty list; the catch leaves the header unchanged in that case.
            try {
                findViewById<TextView>(ViewIds.tvCurrentMonth).text = DateUtils.formatMonth(datePriceBeans?.get(0)?.date)
            } catch (e: Exception) {
                // the month header keeps its previous text
            }

            if (!startDate.isNullOrBlank()) {
                // A cheap pre-check: the date must appear somewhere in the serialized list before
                // the month-by-month search runs.
                val datePriceBeansStr = JsonUtils.toJson(datePriceBeans)
                if (datePriceBeansStr.contains(startDate!!)) {
                    priceSelected = false
                    for (i in datePriceBeans!!.indices) {
                        // Matches the month bean whose date equals the "yyyy-MM" prefix of
                        // startDate, then scans its days for the exact sale date.
                        if (datePriceBeans!![i].date == startDate?.substring(0, 7)) {
                            for (j in datePriceBeans!![i].groupPeriodPrice.indices) {
                                if (datePriceBeans!![i].groupPeriodPrice[j].saleDate == startDate) {
                                    selectedPrice = datePriceBeans!![i].groupPeriodPrice[j]
                                    // A price of "-1" is handled as not bookable: the selection is
                                    // dropped and the header goes back to the hint views.
                                    if (selectedPrice.price == "-1") {
                                        selectedPrice = GroupPeriodPriceBean()
                                        findViewById<TextView>(ViewIds.tvPrice).text = "0"
                                        startDate = null
                                        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.groupStartDate).visibility = View.GONE
                                        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.groupEndDate).visibility = View.GONE
                                        findViewById<TextView>(ViewIds.tvStartDateHint).visibility = View.VISIBLE
                                        findViewById<TextView>(ViewIds.tvEndDateHint).visibility = View.VISIBLE
                                    } else {
                                        priceSelected = true
                                        // Setting select on the bean itself lets the adapter draw
                                        // this day as chosen when it gets the list below.
                                        datePriceBeans!![i].groupPeriodPrice[j].select = true
                                        showSelectedPrice(datePriceBeans!![i].groupPeriodPrice[j])
                                        findViewById<TextView>(ViewIds.tvPrice).text = datePriceBeans!![i].groupPeriodPrice[j].price
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // The preset date is not in the data at all, so the same reset as the "-1"
                    // case is applied.
                    findViewById<TextView>(ViewIds.tvPrice).text = "0"
                    startDate = null
                    findViewById<androidx.constraintlayout.widget.Group>(ViewIds.groupStartDate).visibility = View.GONE
                    findViewById<androidx.constraintlayout.widget.Group>(ViewIds.groupEndDate).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tvStartDateHint).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvEndDateHint).visibility = View.VISIBLE
                }
            }
            // Runs on every emission and after the select flag is set, so the highlight is already
            // in the data the adapter receives.
            adapter.attachTravelDate1(datePriceBeans,this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_date_1
    }

    override fun initView() {
        AppConfig.instance.inited = true
        ImmersionBar.with(this)
            .titleBar(findViewById(ViewIds.titleBar))
            .navigationBarColor(R.color.white)
            .init()

        // The cast requires the extra to be present; createIntent is the way to supply it under
        // the same key.
        productBean = intent.getSerializableExtra("productBean") as ProductBean
        vm = ViewModelProvider(this).get(ReserveViewModel::class.java)
        startDate = intent.getStringExtra("StartDate")
        findViewById<RecyclerView>(ViewIds.rvDatePrice).adapter = adapter
        // Results come back through vm.datePrices, which initData observes.
        vm.loadCarAttributes(productBean.id,null,null,startDate,this)


    }

    override fun onPause() {
        super.onPause()
        // Closes the analytics page span that onResume opens under the same name.
        MobclickAgent.onPageEnd("出行计划")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("出行计划")
    }





    override fun setListener() {
        ViewClicks.of(findViewById<TextView>(ViewIds.tvNext)).onClick {

            // selectedPrice is set by showSelectedPrice, either from the restored preset or, with
            // the activity handed to the adapter, from the list.
            if(!selectedPrice.saleDate.isNullOrBlank()){
                startActivity(AddVisitorsActivity.createIntent(
                        this,
                        productBean,
                        selectedPrice,
                      null,
                      null
                    ))
            }else{
                ToastUtil.show("请选择出发日")
            }

        }

        findViewById<RecyclerView>(ViewIds.rvDatePrice).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first visible item index is used directly as an index into datePriceBeans,
                // one item per month; an index of -1 or past the end throws and is caught below.
                val layoutManager = findViewById<RecyclerView>(ViewIds.rvDatePrice).layoutManager as LinearLayoutManager
                try {

                    findViewById<TextView>(ViewIds.tvCurrentMonth).text= DateUtils.formatMonth(datePriceBeans?.get(layoutManager.findFirstVisibleItemPosition())?.date)
                } catch (e: Exception) {
                    // the month header keeps its previous text
                }
            }
        })

        ViewClicks.of(findViewById<TextView>(ViewIds.tvService)).onClick {
            startChat(this, 1, productBean.typeName, productBean.image, productBean.id, productBean.name, "¥"+productBean.price+"起",productBean.customerGroupId,productBean.customerGroupName, null)
        }

    }

    /**
     * Records the choice and switches the header from hint text to the start and end date groups.
     */
    fun showSelectedPrice(groupPeriodPriceBean: GroupPeriodPriceBean) {
        selectedPrice = groupPeriodPriceBean
        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.groupStartDate).visibility = View.VISIBLE
        findViewById<androidx.constraintlayout.widget.Group>(ViewIds.groupEndDate).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvStartDateHint).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvEndDateHint).visibility = View.GONE
        val saleDate = groupPeriodPriceBean.saleDate.toString()
        // Assumes "yyyy-MM-dd": the last two characters give the day and characters 5–6 give the
        // month.
        val day = saleDate.subSequence(saleDate.length - 2, saleDate.length)
        val month = saleDate.subSequence(5, 7)

        findViewById<TextView>(ViewIds.tvStartDay).text = day
        findViewById<TextView>(ViewIds.tvStartMonth).text = "${month}月"
        // The label text comes from dateType; "班" gets the date_work colour and any other value
        // gets date_end.
        if (groupPeriodPriceBean.dateType == "班") {
            findViewById<TextView>(ViewIds.tvStartDateType).setTextColor(resources.getColor(R.color.date_work))
        } else {
            findViewById<TextView>(ViewIds.tvStartDateType).setTextColor(resources.getColor(R.color.date_end))
        }
        findViewById<TextView>(ViewIds.tvStartDateType).text = groupPeriodPriceBean.dateType

        val week = DateUtils.getWeekdayName(DateUtils.parseDate(saleDate, "yyyy-MM-dd"), 1)
        findViewById<TextView>(ViewIds.tvStartWeek).text = week

        // The trip spans productBean.day days including the start day, so a value of "3" adds 2
        // days: starting on the 10th gives an end on the 12th.
        val endDateTemp = DateUtils.addDays(saleDate, productBean.day!!.toInt() - 1)

        var endDay: CharSequence? = null
        var endMonth: CharSequence? = null
        var endMonthPrice: CharSequence? = null
        if (endDateTemp != null) {
            endDay = endDateTemp.subSequence(endDateTemp.length - 2, endDateTemp.length)
        }
        if (endDateTemp != null) {
            endMonth = endDateTemp.subSequence(5, 7)
        }
        if (endDateTemp != null) {
            // The end date's "yyyy-MM" prefix is used to find the matching month bean.
            endMonthPrice = endDateTemp.subSequence(0, 7)
        }
        findViewById<TextView>(ViewIds.tvEndDay).text = endDay
        findViewById<TextView>(ViewIds.tvEndMonth).text = "${endMonth}月"
        // Blank by default; it is only replaced when the end day is found in the loaded data.
        findViewById<TextView>(ViewIds.tvEndDateType).text = getString(R.string.space)
        // The inner break stops at the matching day; the outer break stops after the first
        // matching month whether or not the day was found there.
        for (p in datePriceBeans!!) {
            if (p.date == endMonthPrice) {
                for (p1 in p.groupPeriodPrice) {
                    if (p1.saleDate == endDateTemp) {
                        if (p1.dateType == "班") {
                            findViewById<TextView>(ViewIds.tvEndDateType).setTextColor(resources.getColor(R.color.date_work))
                        } else {
                            findViewById<TextView>(ViewIds.tvEndDateType).setTextColor(resources.getColor(R.color.date_end))
                        }
                        findViewById<TextView>(ViewIds.tvEndDateType).text = p1.dateType
                        break
                    }
                }
                break
            }
        }

        val endWeek = DateUtils.getWeekdayName(DateUtils.parseDate(endDateTemp, "yyyy-MM-dd"), 1)
        findViewById<TextView>(ViewIds.tvEndWeek).text = endWeek

        // The header price is always the start day's price, not a sum over the trip.
        findViewById<TextView>(ViewIds.tvPrice).text = groupPeriodPriceBean.price
    }
    companion object{

        /**
         * The extra keys here must match the ones initView reads; startDate may be null, meaning
         * no preset.
         */
        fun createIntent(context: Context, productBean: ProductBean, startDate: String?): Intent {
            val intent = Intent(context, TravelDate1Activity::class.java)
            intent.putExtra("productBean", productBean)
            intent.putExtra("StartDate", startDate)
            return intent
        }
        /**
         * Delegates unchanged to createIntent.
         */
        fun getIntent(context: Context, productBean: ProductBean, startDate: String?) = createIntent(context, productBean, startDate)
    }


}
