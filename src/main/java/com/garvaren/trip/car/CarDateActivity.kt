/*
 * Lets the user choose a car pickup day and return day on a scrolling month-by-month calendar,
 * plus a time for each on hour and minute wheels, and sends both back to the caller as CarTimeBean
 * extras with a duration string. initView reads the incoming beans and month count, builds one
 * DatePriceBean per month holding one GroupPeriodPriceBean per day, flags each day as start, end
 * or in between, and seeds the wheels. initData then passes that list and this activity to the
 * adapter. onDateSelected and the wheel listeners update startDate, endDate and the labels, and
 * refreshDateDiff recomputes the duration. The confirm handler checks the times and only then
 * calls setResult.
 */
package com.garvaren.trip.car

import car.adapter.DatePriceAdapter2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.CarTimeBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import app.core.AppConfig
import app.core.clicks
import app.format.DateUtils
import app.resource.ViewIds
import toast.ToastUtil

/**
 * 时间选择
 */
class CarDateActivity : ChatBaseActivity() {

    private val viewCache4 = mutableMapOf<Int, android.view.View?>()
    /**
     * Held in the same zero-padded form as the saleDate strings built in initView, so equality and
     * string comparison with them follow calendar order; endDate becomes null when a new pickup
     * day is chosen.
     */
    private var startDate: String?= null
    private var endDate:String?= null
    /**
     * 选择的开始时间
     */
    private var startTime: CarTimeBean = CarTimeBean()
    /**
     * 选择的结束时间
     */
    private var endTime: CarTimeBean = CarTimeBean()
    //月份数
    private var monthNum: Int = 1
    /**
     * Only forwarded to the adapter's initSelection; nothing else in this activity reads it.
     */
    private var type: Int = 1
    //日历适配
    private var dateAdapter = DatePriceAdapter2()
    //当前选择
    private var selectedPeriodPrice: GroupPeriodPriceBean = GroupPeriodPriceBean()
    //日期价格
    private var datePrices = ArrayList<DatePriceBean>()
    //时间差
    private var dateDiff: String?= ""
    override fun getLayoutId(): Int = R.layout.activity_car_date

    override fun initView() {
        AppConfig.setInited(true)
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .init();
        // Callers must supply both extras, as newIntent does; the as casts throw if either one is
        // missing.
        startTime = intent.getSerializableExtra("StartTime") as CarTimeBean
        endTime = intent.getSerializableExtra("EndTime") as CarTimeBean
        monthNum = intent.getIntExtra("MonthNum",1)
        type = intent.getIntExtra("type",1)
        startDate = startTime.fullDate
        endDate = endTime.fullDate
        (getCachedView(ViewIds.dateList) as RecyclerView).setAdapter(dateAdapter)
        // The adapter gets the same list instance before the loop below fills it.
        dateAdapter.setDataList(datePrices)
        // Months start at the current month: with monthNum 3, i runs 0..2 and covers this month
        // and the next two.
        for (i in 0 until monthNum) {
            val datePriceBean = DatePriceBean()
            val date = DateUtils.addMonths(DateUtils.formatNow(DateUtils.monthFormat),i)
            datePriceBean.date = date
            val d = DateUtils.getDaysInMonthOf(date)
            for (j in 1..d) {
                val pricebean = GroupPeriodPriceBean()
                // Zero-padding turns day 5 into "-05", so the day string matches startDate and
                // endDate and sorts correctly as text.
                val date1 = if (j < 10){
                    date + "-0"+j
                }else{
                    date + "-"+j
                }
                pricebean.saleDate = date1
                // Only the first month marks past days, with "-1": if today is the 10th, days 1 to
                // 9 of month 0 get "-1" and every other day gets "0".
                if (i == 0 && j < DateUtils.getDayOfMonth()){
                    pricebean.price = "-1"
                }else{
                    pricebean.price = "0"
                }
                if (date1 == startDate){
                    pricebean.start = true
                }
                if (date1 == endDate){
                    pricebean.end = true
                }
                // The strict comparisons leave the start and end days themselves unflagged; the !!
                // require both incoming fullDate values to be non-null.
                if (date1 > startDate!! && date1 < endDate!!){
                    pricebean.middle = true
                }
                // If a month's groupPeriodPrice list is null, its days are silently dropped.
                datePriceBean.groupPeriodPrice?.add(pricebean)
            }
            datePrices.add(datePriceBean)
        }
        // The labels are what the wheels show; hourValues and minuteValues are their parallel
        // values, picked by the same wheel position and joined into "HH:mm", so each pair of lists
        // must stay the same length and order.
        startHourLabels =  listOf("00时", "01时","02时","03时","04时","05时","06时","07时","08时","09时","10时","11时","12时","13时","14时","15时","16时","17时","18时","19时","20时","21时","22时","23时")
        minuteLabels =  listOf("00分", "30分")
        hourValues = listOf("00:", "01:","02:","03:","04:","05:","06:","07:","08:","09:","10:","11:","12:","13:","14:","15:","16:","17:","18:","19:","20:","21:","22:","23:")
        minuteValues =  listOf("00", "30")
        val time = startTime.time
        // Both times must be "HH:mm". The parsed hour is used directly as the wheel position, so
        // "09:30" selects position 9, and a missing time throws at the !! below.
        val hour = time?.split( ":")?.get(0)?.toInt()
        val minute = startTime.time?.split( ":")?.get(1)
        val time1 = endTime.time
        val hour1 = time1?.split( ":")?.get(0)?.toInt()
        val minute1 = endTime.time?.split( ":")?.get(1)
        (getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).setData(startHourLabels)
        (getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).setDefaultPosition(hour!!)
        (getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).setData(minuteLabels)
        // Any minute other than "00" selects the "30" position, so "15" would also show 30.
        if (minute != "00")  (getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).setDefaultPosition(1)
        (getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).setData(startHourLabels)
        (getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).setDefaultPosition(hour1!!)
        (getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).setData(minuteLabels)
        if (minute1 != "00") (getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).setDefaultPosition(1)
        (getCachedView(ViewIds.pickupTimeText) as TextView).setText("取车：${startTime.date} ${hourValues[(getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[(getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}" )
        (getCachedView(ViewIds.returnTimeText) as TextView).setText("还车：${endTime.date} ${hourValues[(getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[(getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}" )
        // The incoming beans already give both dates, so the confirm button shows a duration from
        // the start.
        refreshDateDiff()
    }

    /**
     * These are declared after initView but only assigned inside it, so every lookup by wheel
     * position depends on initView having run.
     */
    private var hourValues = listOf<String>()
    //小时选项
    private var startHourLabels = listOf<String>()
    private var minuteValues  = listOf<String>()
    //分钟选项
    private var minuteLabels  = listOf<String>()

    /**
     * Depends on datePrices having been filled by initView.
     */
    override fun initData() {
        dateAdapter.initSelection(datePrices,this,startTime.fullDate,endTime.fullDate,type)
        (getCachedView(ViewIds.monthTitle) as TextView).setText(DateUtils.getCurrentTime("yyyy年MM月"))
    }

    override fun setListener() {
        (getCachedView(ViewIds.confirmButton) as TextView).clicks().throttleClick { view->
            if (startDate.isNullOrBlank()){
                ToastUtil.show("请选择取车日")
                return@throttleClick
            }
            if (endDate.isNullOrBlank()){
                ToastUtil.show("请选择还车日")
                return@throttleClick
            }
            val intent = Intent()
            // The beans are changed before the order checks below, so a rejected tap leaves them
            // modified; the next confirm rewrites every field.
            startTime.fullDate = startDate
            startTime.date = DateUtils.convertFormat(startDate,DateUtils.dayFormat,DateUtils.emptyFormat)
            startTime.time = hourValues[(getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()] + minuteValues[(getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]
            startTime.week = DateUtils.getWeekdayOf(startDate,DateUtils.dayFormat,2)
            endTime.fullDate = endDate
            endTime.date = DateUtils.convertFormat(endDate,DateUtils.dayFormat,DateUtils.emptyFormat)
            endTime.time = hourValues[(getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()] + minuteValues[(getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]
            endTime.week = DateUtils.getWeekdayOf(endDate,DateUtils.dayFormat,2)
            // Zero-padded fixed-width "yyyy-MM-dd HH:mm" strings compare in time order. For
            // example, the same day at "10:00" against "09:30" is rejected, and so are equal times
            // because of >=.
            if ("${startTime.fullDate} ${startTime.time}" >= "${endTime.fullDate} ${endTime.time}"){
                ToastUtil.show("还车时间必须大于取车时间")
                return@throttleClick
            }
            // Result 3 from compareDateTime is the case that shows the earlier-than-now message.
            if (DateUtils.compareDateTime("${startTime.fullDate} ${startTime.time}",DateUtils.getCurrentTime("yyyy-MM-dd HH:mm")) == 3){
                ToastUtil.show("取车时间不能早于当前时间")
                return@throttleClick
            }
            intent.putExtra("StartTime",startTime)
            intent.putExtra("EndTime",endTime)
            // dateDiff holds whatever refreshDateDiff last computed; it is not recomputed here.
            intent.putExtra("diff",dateDiff)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        (getCachedView(ViewIds.backButton) as ImageView).clicks().throttleClick { view ->
            finish()
        }
        (getCachedView(ViewIds.dateList) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each adapter item is one month, so the first visible position indexes datePrices.
            // When no item is visible that position is -1, and the resulting exception is caught,
            // leaving the title unchanged.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = (getCachedView(ViewIds.dateList) as RecyclerView).layoutManager as LinearLayoutManager
                try {
                    val date = datePrices[layoutManager.findFirstVisibleItemPosition()].date
                    (getCachedView(ViewIds.monthTitle) as TextView).setText(DateUtils.formatMonth(date))
                } catch (e: Exception) {
                    // Keep the current title when the month can't be resolved
                }
            }
        })

        (getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).setOnOptionSelectedListener { index, item ->
            if (!startDate.isNullOrBlank()){
                (getCachedView(ViewIds.pickupTimeText) as TextView).setText(
                    "取车：${DateUtils.convertFormat(startDate,DateUtils.dayFormat, DateUtils.emptyFormat)} ${hourValues[index]}${minuteValues[(getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}"
                )
                // Each wheel listener uses the callback index for its own wheel and the current
                // position of its partner wheel. It changes the label and the duration only once
                // the matching date is set.
                refreshDateDiff()
            }
        }

        (getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).setOnOptionSelectedListener { index, item ->
            if (!startDate.isNullOrBlank()){
                (getCachedView(ViewIds.pickupTimeText) as TextView).setText(
                    "取车：${DateUtils.convertFormat(startDate,DateUtils.dayFormat, DateUtils.emptyFormat)} ${hourValues[(getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[index]}"
                )
                refreshDateDiff()
            }
        }

        (getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).setOnOptionSelectedListener { index, item ->
            if (!endDate.isNullOrBlank()){
                (getCachedView(ViewIds.returnTimeText) as TextView).setText(
                    "还车：${DateUtils.convertFormat(endDate,DateUtils.dayFormat, DateUtils.emptyFormat)} ${hourValues[index]}${minuteValues[(getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}"
                )
                refreshDateDiff()
            }
        }

        (getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).setOnOptionSelectedListener { index, item ->
            if (!endDate.isNullOrBlank()){
                (getCachedView(ViewIds.returnTimeText) as TextView).setText(
                    "还车：${DateUtils.convertFormat(endDate,DateUtils.dayFormat, DateUtils.emptyFormat)} ${hourValues[(getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[index]}"
                )
                refreshDateDiff()
            }
        }
    }

    /**
     * The return null inside getOrPut leaves the lambda and the whole function, so a missing view
     * is not cached and is looked up again next time; the callers' as casts would throw on that
     * null.
     */
    fun getCachedView(id: Int): View? {
        return viewCache4.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    /**
     * The extra keys here must match the keys read in initView.
     */
    companion object{
        /**
         * 创建新的Intent
         * @param selectType 类型
         * @param StartTime 开始时间
         * @param EndTime 结束时间
         * @param monthNum 月份数
         */
        fun newIntent(context: Context,selectType: Int,StartTime: CarTimeBean,EndTime:CarTimeBean,monthNum:Int): Intent {
            val intent = Intent(context, CarDateActivity::class.java)
            intent.putExtra("type",selectType)
            intent.putExtra("StartTime",StartTime)
            intent.putExtra("EndTime",EndTime)
            intent.putExtra("MonthNum",monthNum)
            return intent
        }
        /**
         * Same as newIntent; it only forwards its arguments.
         */
        fun createIntent(context: Context, selectType: Int, StartTime: CarTimeBean, EndTime: CarTimeBean, monthNum: Int) = newIntent(context, selectType, StartTime, EndTime, monthNum)
    }

    /**
     * selectType 1 starts a new range by setting startDate, clearing endDate and blanking the
     * return label; any other value sets endDate and recomputes the duration. A new pickup day
     * does not refresh the confirm button, so it keeps its previous duration text.
     */
    fun onDateSelected(groupPeriodPriceBean: GroupPeriodPriceBean, selectType: Int) {
        selectedPeriodPrice = groupPeriodPriceBean
        val time = selectedPeriodPrice.saleDate
        // The trailing space separates the converted date from the time in the labels below.
        val str = DateUtils.convertFormat(time, DateUtils.dayFormat, DateUtils.emptyFormat) + " "
        if (selectType == 1){
            startDate = time
            endDate = null
            (getCachedView(ViewIds.pickupTimeText) as TextView).setText(
                "取车：${str}${hourValues[(getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[(getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}"
            )
            (getCachedView(ViewIds.returnTimeText) as TextView).setText("还车：")
        }else{
            endDate = time
            (getCachedView(ViewIds.returnTimeText) as TextView).setText(
                "还车：${str}${hourValues[(getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[(getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}"
            )
            refreshDateDiff()
        }
    }

    /**
     * Does nothing unless both dates are set, so dateDiff and the button text keep their last
     * values. Otherwise it joins each date with its wheels' "HH:mm" value and passes the two
     * strings to formatTimeDifference.
     */
    fun refreshDateDiff(){
        if (!startDate.isNullOrBlank()){
            if (!endDate.isNullOrBlank()){
                val diff = DateUtils.formatTimeDifference(
                    "${startDate} ${hourValues[(getCachedView(ViewIds.pickupHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[(getCachedView(ViewIds.pickupMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}",
                    "${endDate} ${hourValues[(getCachedView(ViewIds.returnHourWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}${minuteValues[(getCachedView(ViewIds.returnMinuteWheel) as OptionWheelLayout).getWheelView().getCurrentPosition()]}"
                )
                dateDiff = diff
                (getCachedView(ViewIds.confirmButton) as TextView).setText("确定(共${dateDiff}）")
            }
        }
    }
}
