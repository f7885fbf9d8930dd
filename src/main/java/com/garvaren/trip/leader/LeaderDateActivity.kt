/*
 * Lets the user pick a departure city, a destination city, a start date and an end date for a
 * leader booking, shows the matching price, and opens the order confirmation screen. The
 * LeaderBean from the launching intent supplies the type and id used in every request to the
 * CalvoTorViewModel. Results come back through LiveData observers registered in initData, which
 * store the lists in this activity's fields and refresh the views. Date taps arrive in
 * showGroupPeriodPrice, which records startDate or endDate and totals the price; changing the
 * departure city clears both dates and reloads the date prices for that city. The search button
 * checks that all four selections are set, copies them into waiterParam and asks the view model
 * for confirmation data, whose arrival starts the next activity.
 */
package com.garvaren.trip.leader

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.DecimalMath
import app.core.DensityUtil
import app.core.ViewClicks
import app.format.DateUtils
import app.leader.adapter.LeaderDateAdapter
import app.resource.ViewIds as Ids
import app.calvotor.CalvoTorViewModel
import toast.ToastUtil
import app.ui.BottomListDialog
import com.garvaren.trip.R
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import com.garvaren.trip.leader.bean.CalvoTorParamBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.evladex.framework.remote.response.LeaderBean
import com.evladex.framework.remote.response.ProductCityBean
import com.umeng.analytics.MobclickAgent

/**
 * 领队日期和价格选择页面
 * 
 * 功能：
 * 1. 选择出行日期和散团日期
 * 2. 选择出发地和目的地
 * 3. 显示团期价格
 * 4. 跳转订单确认
 */
class LeaderDateActivity : ChatBaseActivity() {

    /** ViewModel */
    lateinit var vm: CalvoTorViewModel

    /** 出发日期 */
    internal var startDate: String? = null

    /** 散团日期 */
    internal var endDate: String? = null

    /** 提示文字 */
    internal var tipText: String? = null

    /** 出发地城市代码 */
    internal var startCityCode: String? = null

    /** 目的地城市代码 */
    internal var endCityCode: String? = null

    /** 日期价格适配器 */
    internal var adapter: LeaderDateAdapter = LeaderDateAdapter()

    /** 领队信息 */
    internal var leaderBean: LeaderBean = LeaderBean()

    /** 团期价格信息 */
    internal var groupPeriodPrice: GroupPeriodPriceBean = GroupPeriodPriceBean()

    /** 日期价格列表 */
    internal var datePrices: ArrayList<DatePriceBean>? = arrayListOf()

    /** 出发地城市列表 */
    internal var startCities: ArrayList<ProductCityBean>? = arrayListOf()

    /** 出发地城市名称列表 */
    internal var startCityNames: ArrayList<String>? = arrayListOf()

    /** 目的地城市列表 */
    internal var endCities: ArrayList<ProductCityBean>? = arrayListOf()

    /** 目的地城市名称列表 */
    internal var endCityNames: ArrayList<String>? = arrayListOf()

    /** 领队参数 */
    private var waiterParam: CalvoTorParamBean = CalvoTorParamBean()

    companion object {
        /**
         * 创建Intent
         * 
         * @param context 上下文
         * @param leaderBean 领队信息
         * @return Intent
         */
        fun createIntent(context: Context, leaderBean: LeaderBean): Intent {
            val intent = Intent(context, LeaderDateActivity::class.java)
            // The key must match the one read in initView, which casts the extra straight to
            // LeaderBean, so the activity has to be launched with this intent.
            intent.putExtra("leaderBean", leaderBean)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_leader_date
    }

    /**
     * Each observer is bound to this activity's lifecycle, so callbacks stop once it is destroyed;
     * the handlers only write fields and views, while requests are made from initView and the
     * click handlers.
     */
    override fun initData() {
        // 观察日期价格列表变化
        vm.datePriceList.observe(this) {
            onDatePricesLoaded(it)
        }

        // 观察出发地城市列表变化
        vm.startAreaList.observe(this) {
            onStartCitiesLoaded(it)
        }

        // 观察目的地城市列表变化
        vm.endAreaList.observe(this) {
            onEndCitiesLoaded(it)
        }

        // 观察订单确认信息变化
        vm.shopWaiteOrderConfirm.observe(this) {
            // Every call of onOrderConfirmed starts a confirmation screen, so a successful request
            // from onSearchClick leads straight to navigation.
            onOrderConfirmed(it)
        }

        // 观察提示文字变化
        vm.diffAreaNotice.observe(this) {
            // The notice is only stored here and read when the tip popup is built, so the popup
            // shows empty text until the first notice arrives.
            setTipText(it)
        }
    }

    /**
     * Reads the leader, then creates the view model, then requests the first date-price list;
     * startCityCode is still null at that point, so the first list is requested without a
     * departure city.
     */
    override fun initView() {
        AppConfig.setInited(true)
        // 设置沉浸式状态栏
        ImmersionBar.with(this).titleBar(findViewById<View>(Ids.cl_title)).navigationBarColor(R.color.white).init()
        // 获取领队信息
        val ldb = intent.getSerializableExtra("leaderBean")
        // A missing extra makes this cast throw, so the activity cannot open without the extra
        // written by createIntent.
        leaderBean = ldb as LeaderBean
        // 初始化ViewModel
        vm = ViewModelProvider(this)[(CalvoTorViewModel::class.java)]
        // 设置RecyclerView适配器
        findViewById<RecyclerView>(Ids.rv_days).adapter = adapter
        // 加载日期价格列表
        vm.loadDatePriceList(this,leaderBean.type, leaderBean.id,startCityCode)
    }

    override fun setListener() {
        // 搜索按钮点击事件
        ViewClicks.bind(findViewById<TextView>(Ids.tv_search)).onClick {
            onSearchClick(it)
        }
        // 分享按钮点击事件
        ViewClicks.bind(findViewById<TextView>(Ids.tv_share)).onClick {
            onShareClick(it)
        }
        // 出发地选择点击事件
        ViewClicks.bind(findViewById<ConstraintLayout>(Ids.cl_des)).onClick {
            // Tapping cl_des opens the picker built from startCityNames and startCities.
            onEndCityClick(it)
        }
        // 目的地选择点击事件
        ViewClicks.bind(findViewById<ConstraintLayout>(Ids.cl_start)).onClick {
            // Tapping cl_start opens the picker built from endCityNames and endCities.
            onStartCityClick(it)
        }
        // 提示图标点击事件
        ViewClicks.bind(findViewById<ImageView>(Ids.iv_tip)).onClick {
            onTipIconClick(it)
        }
        // 日期列表滚动监听
        findViewById<RecyclerView>(Ids.rv_days).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // On every scroll, the first visible adapter position is used as an index into
            // datePrices, and that entry's date sets the month header.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: LinearLayoutManager =
                    findViewById<RecyclerView>(Ids.rv_days).layoutManager as LinearLayoutManager
                // Any exception is swallowed and the header keeps its previous text, for example
                // when no item is visible and findFirstVisibleItemPosition returns -1, or when the
                // position is past the end of datePrices.
                try {
                    // 更新当前显示的月份
                    findViewById<TextView>(Ids.tv_month).text = DateUtils.formatMonth(datePrices?.get(layoutManager.findFirstVisibleItemPosition())?.date)
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 分享按钮点击处理
     * 
     * @param v 点击的View
     */
     internal fun onShareClick(v: View?) {
        // 打开产品咨询聊天
        openProductConsultChat(this, 2, leaderBean.typeName, leaderBean.lifeImage, leaderBean.id, leaderBean.userName, "¥" + DecimalMath.trimTrailingZeros(leaderBean.price.toString()) + "/天起", leaderBean.customerGroupId, leaderBean.customerGroupName, leaderBean.type)
    }

    /**
     * 提示图标点击处理
     * 
     * @param v 点击的View
     */
     internal fun onTipIconClick(v: View?) {
        // 显示领队提示
        showLeaderTip()
    }

    /**
     * 显示领队提示
     */
    internal fun showLeaderTip() {
        // 显示领队提示
        val inflate: View = LayoutInflater.from(this).inflate(R.layout.pop_leader_tip, null)
        (inflate.findViewById<View>(R.id.tip_msg) as TextView).setText(tipText)
        // Width is 170 dp converted to pixels, height -2 is ViewGroup.LayoutParams.WRAP_CONTENT,
        // and the last argument makes the window non-focusable.
        val popupWindow: PopupWindow = PopupWindow(inflate, DensityUtil.dp2px(this, 170.0f), -2, false)
        popupWindow.setOutsideTouchable(true)
        // A new popup is inflated and anchored below the tip icon on every tap.
        popupWindow.showAsDropDown(findViewById<ImageView>(Ids.iv_tip))
    }

    /**
     * 搜索按钮点击处理
     * 
     * @param v 点击的View
     */
     internal fun onSearchClick(v: View?) {
        // 校验出发地
        if (startCityCode.isNullOrBlank()) {
            // A blank value counts as missing; checks run departure, destination, start date, end
            // date and stop at the first failure, so one tap shows at most one toast.
            ToastUtil.show("请选择出发地")
            return
        }
        // 校验目的地
        if (endCityCode.isNullOrBlank()) {
            ToastUtil.show("请选择目的地")
            return
        }
        // 校验出发日
        if (startDate.isNullOrBlank()) {
            ToastUtil.show("请选择出发日")
            return
        }
        // 校验散团日
        if (endDate.isNullOrBlank()) {
            ToastUtil.show("请选择散团日")
            return
        }
        // 设置查询参数
        waiterParam.waiterId = leaderBean.id
        // waiterParam is a single reused field, so each search overwrites the previous values, and
        // onOrderConfirmed hands this same object to the next screen.
        waiterParam.type = leaderBean.type
        waiterParam.startCityCode = startCityCode
        waiterParam.startCityCode = startCityCode
        waiterParam.endCityCode = endCityCode
        waiterParam.startDate = startDate
        waiterParam.endDate = endDate
        // 加载订单确认信息
        vm.loadShopWaiteOrderConfirm(this, waiterParam)
    }

    /**
     * 目的地选择点击处理
     * 
     * @param v 点击的View
     */
     internal fun onStartCityClick(v: View?) {
        // 显示目的地选择器
        showStartCityPicker()
    }

    /**
     * 出发地选择点击处理
     * 
     * @param v 点击的View
     */
     internal fun onEndCityClick(v: View?) {
        // 显示出发地选择器
        showEndCityPicker()
    }

    /**
     * 显示出发地选择器
     */
    private fun showEndCityPicker() {
        // When startCityNames is null no dialog is shown.
        startCityNames?.let {
            // The picked position indexes startCities directly, so names and cities line up only
            // while every city has a non-null cityName, because onStartCitiesLoaded skips null
            // names.
            BottomListDialog().setItems(it)
                .setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                    override fun onItemPicked(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                        selectItem: String,
                        itemList: Array<String>
                    ) {
                        // Picking the city that is already selected does nothing, so the dates and
                        // price survive a repeated choice.
                        if (startCityCode != startCities!![position].cityCode) {
                            // 显示已选择的出发地
                            findViewById<TextView>(Ids.tv_start_hint).visibility = View.GONE
                            findViewById<TextView>(Ids.tv_start).visibility = View.VISIBLE
                            findViewById<TextView>(Ids.tv_start).text = selectItem
                            startCityCode = startCities!![position].cityCode
                            // 重置日期选择
                            startDate = null
                            // Both dates are cleared so a search cannot run with dates picked from
                            // the previous city's list; onSearchClick refuses until new dates are
                            // chosen.
                            endDate = null
                            // 隐藏已选择的团期
                            findViewById<Group>(Ids.group_768).visibility = View.GONE
                            findViewById<Group>(Ids.group_153).visibility = View.GONE
                            // Restores the layout with no dates: both date groups hidden,
                            // tv_tran_price_group and tv_tran_label shown, and the price reset to
                            // 0.
                            findViewById<TextView>(Ids.tv_tran_price_group).visibility = View.VISIBLE
                            findViewById<TextView>(Ids.tv_tran_label).visibility = View.VISIBLE
                            findViewById<TextView>(Ids.tv_price).text = "0"
                            // 重新加载日期价格列表
                            vm.loadDatePriceList(this@LeaderDateActivity,leaderBean.type, leaderBean.id,startCityCode)
                        }
                    }
                })
                .show(supportFragmentManager, "bottomListDialog")
        }
    }

    /**
     * 显示目的地选择器
     */
    private fun showStartCityPicker() {
        // Same null guard and position-to-index rule as the departure picker, using endCityNames
        // and endCities.
        endCityNames?.let {
            BottomListDialog().setItems(it)
                .setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                    override fun onItemPicked(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                        selectItem: String,
                        itemList: Array<String>
                    ) {
                        // Unlike the departure picker, a new destination keeps the chosen dates
                        // and price and triggers no reload.
                        if (endCityCode != endCities!![position].cityCode) {
                            // 显示已选择的目的地
                            findViewById<TextView>(Ids.tv_end_hint).visibility = View.GONE
                            findViewById<TextView>(Ids.tv_des).visibility = View.VISIBLE
                            findViewById<TextView>(Ids.tv_des).text = selectItem
                            endCityCode = endCities!![position].cityCode
                        }
                    }
                })
                .show(supportFragmentManager, "bottomListDialog")
        }
    }

    /**
     * 日期价格列表加载完成回调
     * 
     * @param it 日期价格列表
     */
    internal fun onDatePricesLoaded(it: ArrayList<DatePriceBean>) {
        // 保存日期价格列表
        datePrices = it
        // Only the first entry's date sets the month header; an empty list throws inside the try
        // and the header keeps its old text.
        try {
            // 更新当前显示的月份
            findViewById<TextView>(Ids.tv_month).text = DateUtils.formatMonth(datePrices?.get(0)?.date)
        } catch (e: Exception) {
        }
        // The adapter receives the same list object that datePrices now refers to, so scroll
        // lookups and price totals read the list the adapter shows.
        adapter.setDates(this.datePrices, this)
    }

    /**
     * 显示团期价格信息
     * 
     * @param groupPeriodPriceBean 团期价格信息
     * @param isStartOrEnd 是否为出发日或散团日
     */
    fun showGroupPeriodPrice(groupPeriodPriceBean: GroupPeriodPriceBean, isStartOrEnd: Int) {
        // isStartOrEnd 1 is handled as a start date; any other value is handled as the end date.
        this.groupPeriodPrice = groupPeriodPriceBean
        if (isStartOrEnd == 1) {
            // 显示出发日期
            findViewById<Group>(Ids.group_768).visibility = View.VISIBLE
            findViewById<TextView>(Ids.tv_tran_price_group).visibility = View.GONE
            findViewById<Group>(Ids.group_153).visibility = View.GONE
            findViewById<TextView>(Ids.tv_tran_label).visibility = View.VISIBLE
            // saleDate is converted with toString(), so the slicing below and the parseDate call
            // both rely on it being in yyyy-MM-dd form.
            val date = groupPeriodPrice.saleDate.toString()
            // For a yyyy-MM-dd string the last two characters give dd and characters 5 and 6 give
            // MM, so the labels show the day and MM followed by the month character; a string
            // shorter than 7 characters throws here.
            val subs = date.subSequence(date.length.minus(2), date.length)
            val ms = date.subSequence(5, 7)
            findViewById<TextView>(Ids.tv_start_day).text = subs
            findViewById<TextView>(Ids.tv_start_month).text = "${ms}月"
            findViewById<TextView>(Ids.tv_date_type).text = groupPeriodPriceBean.dateType
            val weekdayName = DateUtils.getWeekdayName(
                DateUtils.parseDate(date, "yyyy-MM-dd"), 1
            )
            findViewById<TextView>(Ids.tv_week).text = weekdayName
            startDate = date
            // A new start date clears endDate, so an end date must be picked again after it.
            endDate = null
            // With only a start date, the price shown is that single entry's price string.
            findViewById<TextView>(Ids.tv_price).text = groupPeriodPriceBean.price
        } else {
            // 显示散团日期
            findViewById<Group>(Ids.group_153).visibility = View.VISIBLE
            findViewById<TextView>(Ids.tv_tran_label).visibility = View.GONE
            val date = groupPeriodPrice.saleDate.toString()
            val subs = date.subSequence(date.length.minus(2), date.length)
            val ms = date.subSequence(5, 7)
            findViewById<TextView>(Ids.tv_end_day).text = subs
            findViewById<TextView>(Ids.tv_end_month).text = "${ms}月"
            findViewById<TextView>(Ids.tv_end_type).text = groupPeriodPriceBean.dateType
            val weekdayName = DateUtils.getWeekdayName(
                DateUtils.parseDate(date, "yyyy-MM-dd"), 1
            )
            findViewById<TextView>(Ids.tv_week_end).text = weekdayName
            // endDate is set without touching startDate; the total below depends only on the flags
            // inside datePrices, not on which entry was tapped.
            endDate = date
            // The total walks the dates in datePrices order and the price entries inside each,
            // adding every entry flagged start, middle or end.
            var price = 0.0
            // 计算总价格，遇到散团日即停止
            loop@ for (datePriceBean in datePrices!!) {
                for (num in datePriceBean.groupPeriodPrice) {
                    // Unflagged entries add nothing; a flagged entry must carry a price, because
                    // price!! throws otherwise.
                    if (num.start || num.middle || num.end) {
                        price = DecimalMath.add2(price, num.price!!.toDouble())
                    }
                    if (num.end) {
                        // Stops at the first entry flagged end, after adding it. Example: entries
                        // flagged start 100, middle 80 and end 120 give 300; if no entry is
                        // flagged end, every flagged entry in the list is added.
                        break@loop
                    }
                }
            }
            // Double.toString gives text such as 300.0, which is passed through trimTrailingZeros
            // before display.
            findViewById<TextView>(Ids.tv_price).text =
                DecimalMath.trimTrailingZeros(price.toString())
        }
    }

    /**
     * Forwards both arguments unchanged to showGroupPeriodPrice.
     */
    fun onDateSelected(groupPeriodPriceBean: GroupPeriodPriceBean, isStartOrEnd: Int) = showGroupPeriodPrice(groupPeriodPriceBean, isStartOrEnd)

    /**
     * 出发地城市列表加载完成回调
     * 
     * @param it 出发地城市列表
     */
    internal fun onStartCitiesLoaded(it: ArrayList<ProductCityBean>) {
        // Only the first non-empty list is kept. Once startCities holds items, later emissions are
        // ignored and startCityNames is not appended twice, while an empty emission leaves the
        // condition true so a later list is still taken.
        try {
            // 设置出发地城市列表（如果列表为空）
            if (startCities == null || startCities?.size == 0) {
                startCities?.clear()
                // startCities now refers to the emitted list itself, so the field and the LiveData
                // value are the same object.
                startCities = it
                for (bean in startCities!!) {
                    // A city without a cityName adds no name, so it cannot be picked from the
                    // dialog.
                    val startName = bean.cityName
                    startName?.let { it1 -> startCityNames?.add(it1) }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 目的地城市列表加载完成回调
     * 
     * @param it 目的地城市列表
     */
    internal fun onEndCitiesLoaded(it: ArrayList<ProductCityBean>) {
        // Same first-non-empty rule as onStartCitiesLoaded, filling endCities and endCityNames.
        try {
            // 设置目的地城市列表（如果列表为空）
            if (endCities == null || endCities?.size == 0) {
                endCities?.clear()
                endCities = it
                for (bean in endCities!!) {
                    val endName = bean.cityName
                    endName?.let { it1 -> endCityNames?.add(it1) }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 订单确认信息加载完成回调
     * 
     * @param bean 订单确认信息
     */
    internal fun onOrderConfirmed(bean: ShopWaiteOrderConfirmBean) {
        // 跳转到订单确认页面
        startActivity(
            LeaderOrderConfimActivity.createIntent(
                this@LeaderDateActivity, waiterParam, bean, leaderBean
            )
        )
    }

    /**
     * 设置提示文字
     * 
     * @param it 提示文字
     */
    fun setTipText(it: String) {
        // Overwrites any earlier notice; the latest one is shown the next time the tip icon is
        // tapped.
        tipText = it
    }

    override fun onResume() {
        super.onResume()
        // Page tracking starts here and ends in onPause, so the two calls must keep the same page
        // name to stay paired.
        MobclickAgent.onPageStart("出行计划")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("出行计划")
    }
}
