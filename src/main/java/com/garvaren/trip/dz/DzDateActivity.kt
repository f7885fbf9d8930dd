/*
 * Shows one month at a time in a seven-column grid and lets the user pick a trip start date and
 * end date. showMonth rebuilds dayList for the shown month: blank lead-in cells, past days
 * flagged, and saved picks checked again. The month arrows call showMonth with the neighbouring
 * month. onDayClick turns taps into a start/end pair kept as strings, and onConfirmClick copies
 * both into paramBean before launching DzPersonNumActivity. A static instance lets later screens
 * close this one.
 */
package com.garvaren.trip.dz

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import adapter.DzDateAdapter
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.ViewClicks
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DateDayBean
import com.garvaren.trip.dz.bean.DzBean
import com.garvaren.trip.dz.bean.DzParamBean
import com.gyf.immersionbar.ImmersionBar
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_dz_date.*
import toast.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter

class DzDateActivity : ChatBaseActivity() {
    private var adapter = DzDateAdapter()
    /**
     * Picked dates look like "year-month-dd", with the month unpadded and the day padded, so 5
     * March 2023 becomes "2023-3-05". A startDate with a null endDate means only the start has
     * been picked.
     */
    var startDate : String?= null
    var endDate : String ?= null
    /**
     * These are the parts of startDate and endDate that showMonth splits out. Their days have any
     * leading zero removed so they match the unpadded day labels in dayList.
     */
    var startYear : String ?= null
    var startMonth : String ?= null
    var startDay : String ?= null
    var endYear : String ?= null
    var endMonth : String ?= null
    var endDay : String ?= null
    /**
     * Cells of the shown month: placeholders for the weekday offset first, then one entry per day,
     * labelled "1" up to the last day.
     */
    var dayList = ArrayList<DateDayBean>()
    var dzBean = DzBean()
    var paramBean = DzParamBean()

    /**
     * initData overwrites these with the device date. They block paging before the current month
     * and flag past days.
     */
    var todayYear : Int = 2023
    var todayMonth : Int = 1
    var todayDay : Int = 1
    /**
     * The month currently shown; only showMonth sets it.
     */
    var currentYear : Int = 2023
    var currentMonth : Int = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_dz_date
    }

    override fun initData() {

        val calendar = Calendar.getInstance()
        todayYear = calendar.get(Calendar.YEAR)
        todayMonth = calendar.get(Calendar.MONTH) + 1
        todayDay = calendar.get(Calendar.DAY_OF_MONTH)

        showMonth(todayYear, todayMonth)

    }

    companion object {
        /**
         * Holds the live screen so other screens in the flow can finish it. onDestroy clears it
         * only while it still points here, so a newer instance is not dropped.
         */
        private var instance: DzDateActivity? = null

        fun getInstance() : DzDateActivity? {
            return instance
        }
        fun getActivity() = getInstance()

        fun createIntent(context: Context, dzBean : DzBean, dzParamBean: DzParamBean): Intent {
            val intent = Intent(context, DzDateActivity::class.java)
            intent.putExtra(DzBean.PARAM_DZBEAN,dzBean)
            intent.putExtra(DzParamBean.PARAM_DZPARANBEAN,dzParamBean)
            return intent
        }
    }

    override fun initView() {
        instance = this
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .init()
        // Both extras are cast without null checks, so this screen must be opened through
        // createIntent.
        dzBean = intent.getSerializableExtra(DzBean.PARAM_DZBEAN) as DzBean
        paramBean = intent.getSerializableExtra(DzParamBean.PARAM_DZPARANBEAN) as DzParamBean
        val layoutManager = GridLayoutManager(AppConfig.getContext(), 7)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setList(dayList)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
    }


    override fun setListener() {

        ViewClicks.of(iv_close).onClick {
            onBackClick(it)
        }

        ViewClicks.of(iv_prev_month).onClick {
            onPrevMonthClick(it)
        }

        ViewClicks.of(iv_next_month).onClick {
            onNextMonthClick(it)
        }

        ViewClicks.of(tv_close).onClick {
            onCloseClick(it)
        }

        ViewClicks.of(tv_confirm).onClick {
            onConfirmClick(it)
        }

        adapter.setOnItemClickListener{c,view,position->
            onDayClick(c,view,position)
        }

    }

    fun onBackClick(view: View) {
        finish()
        // Also closes the address screen if it is still alive; once that screen is destroyed
        // getInstance returns null and the call is skipped.
        DzAddressActivity.getInstance()?.finish()
    }

    fun onPrevMonthClick(view: View) {
        // Stops at today's month so earlier months cannot be shown. From January, it steps back to
        // December of the previous year.
        if(currentYear == todayYear && currentMonth == todayMonth) {
            return
        }
        if(currentMonth == 1) {
            showMonth(currentYear - 1, 12)
        } else {
            showMonth(currentYear, currentMonth - 1)
        }
    }

    fun onNextMonthClick(view: View) {
        if(currentMonth == 12) {
            showMonth(currentYear + 1, 1)
        } else {
            showMonth(currentYear, currentMonth + 1)
        }
        // showMonth switches to dz_date_left_1 while today's month is shown, and moving forward
        // restores the regular arrow.
        iv_prev_month.setImageResource(R.mipmap.dz_date_left)
    }

    fun onCloseClick(view: View) {
        finish()
    }

    fun onConfirmClick(view: View) {
        if(startDate.isNullOrBlank()) {
            ToastUtil.show("请选择行程开始日期")
            return
        }
        if(endDate.isNullOrBlank()) {
            ToastUtil.show("请选择行程结束日期")
            return
        }
        paramBean.startDate = startDate
        paramBean.endDate = endDate
        // Hands the filled paramBean, together with dzBean, to DzPersonNumActivity and waits for a
        // result.
        startActivityForResult(DzPersonNumActivity.createIntent(this, dzBean, paramBean),1)
    }

    fun onDayClick(c: BaseRecyclerAdapter<*, *>, view : View, position : Int) {
        // showMonth marks days before today as before, so taps on them are ignored.
        if(dayList[position].before) {
            return
        }
        var day = dayList[position].day
        // Pads single-digit days, e.g. "7" becomes "07"; the month stays unpadded.
        if(day!!.length == 1) {
            day = "0$day"
        }

        if(startDate.isNullOrBlank()) {//目前没有开始时间
            startDate = ""+ currentYear +"-"+currentMonth+"-"+day
            dayList[position].checked = true
        } else {//目前有开始时间
            if(endDate.isNullOrBlank()) {//目前没有结束时间
                endDate = ""+currentYear+"-"+currentMonth+"-"+day
                // If the second tap is earlier than the start, the tapped day becomes the new
                // start and end is cleared. Example: start "2023-3-15", tap "2023-3-05", and
                // 20230305 < 20230315. All checks are also cleared, so only the tapped cell stays
                // checked.
                if(dateKey(endDate!!) < dateKey(startDate!!)){
                    startDate = endDate
                    endDate = null
                    for(i in dayList.indices) {
                        dayList[i].checked = false
                    }
                }
                dayList[position].checked = true
            } else {//目前有结束时间
                // When a full range is already chosen, a tap starts a new range at the tapped day.
                endDate = null
                startDate = ""+currentYear+"-"+currentMonth+"-"+day
                for(i in dayList.indices) {
                    dayList[i].checked = false
                }
                dayList[position].checked = true
            }
        }
        adapter.notifyDataSetChanged()
    }

    // Months are not zero-padded, so dates are compared by their numeric parts
    private fun dateKey(date: String): Int {
        // Packs year, month and day into one integer so the order compares correctly: "2023-12-01"
        // gives 20231201 and "2023-3-05" gives 20230305. Missing or non-numeric parts count as 0.
        val parts = date.split("-")
        return (parts.getOrNull(0)?.toIntOrNull() ?: 0) * 10000 +
            (parts.getOrNull(1)?.toIntOrNull() ?: 0) * 100 +
            (parts.getOrNull(2)?.toIntOrNull() ?: 0)
    }

    fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Rolling the day back from the 1st wraps to the last day of the same month without
        // changing the month, so February 2024 gives 29.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun getFirstWeekdayOffset(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, 1)
        // DAY_OF_WEEK counts Sunday as 1, so the offset runs from 0 for Sunday to 6 for Saturday.
        // A month starting on a Wednesday (4) gets 3 blank cells before day 1.
        return calendar[Calendar.DAY_OF_WEEK] - 1
    }

    fun showMonth(year: Int, month: Int) {
        tv_month.text = year.toString()+ "年" +month+ "月"
        currentYear = year
        currentMonth = month
        if(currentYear == todayYear && currentMonth == todayMonth) {
            iv_prev_month.setImageResource(R.mipmap.dz_date_left_1)
        }
        val firstWeekdayOffset = getFirstWeekdayOffset(year, month)
        // Splits the stored picks again on each call so their checks come back when paging to the
        // month that holds them. For example, "2023-3-05" gives "2023", "3" and "5".
        if(!startDate.isNullOrBlank()) {
            val array = startDate!!.split("-")
            startYear = array[0]
            startMonth = array[1]
            startDay = array[2]
            if(startDay!!.startsWith("0")){
                startDay = startDay!!.substring(1,2)
            }
        }
        // A blank endDate clears the end parts so an earlier end is not checked again.
        if(!endDate.isNullOrBlank()) {
            val array = endDate!!.split("-")
            endYear = array[0]
            endMonth = array[1]
            endDay = array[2]
            if(endDay!!.startsWith("0")){
                endDay = endDay!!.substring(1,2)
            }
        } else {
            endYear = null
            endMonth = null
            endDay = null
        }
        dayList.clear()
        // Empty cells before the first day of the month
        for(i in 0 until firstWeekdayOffset){
            dayList.add(DateDayBean("-1"))
        }
        val daysInMonth = getDaysInMonth(year, month)
        for(i in 0 until daysInMonth){
            if(year == todayYear && month == todayMonth){
                // In today's month, days before today get true as the second argument, which
                // onDayClick reads as before. With today the 10th, days 1 to 9 are flagged.
                if(i< todayDay -1){
                    dayList.add(DateDayBean("${i + 1}",true))
                } else {
                    dayList.add(DateDayBean("${i + 1}"))
                }

            } else {
                dayList.add(DateDayBean("${i + 1}"))
            }
        }
        // Checks the start cell only when the start falls in the shown month, comparing against
        // the unpadded month string.
        if(startYear == currentYear.toString() && startMonth == currentMonth.toString()){
            for(i in dayList.indices){
                if(dayList[i].day == startDay){
                    dayList[i].checked = true
                    break
                }
            }
        }
        if(endYear == currentYear.toString() && endMonth == currentMonth.toString()){
            for(i in dayList.indices){
                if(dayList[i].day == endDay){
                    dayList[i].checked = true
                    break
                }
            }
        }
        adapter.notifyDataSetChanged()
    }


}
