/*
 * Lets a user choose a start date, a room package and a car package for one product, then passes
 * the choice to AddVisitorsActivity. initView reads the product and an optional start date from
 * the intent, gets ReserveViewModel and asks it to load. initData then sends its three LiveData
 * streams to onDatePricesLoaded, onRoomPricesLoaded and onCarPricesLoaded. Each later pick of a
 * room, a car or a calendar date calls loadCarAttributes again with the current ids and date, and
 * suppressLoad tells the handlers how to treat the answer. initData reads vm, which initView
 * assigns, so initView has to run first.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.ViewClicks
import app.format.DateUtils
import app.json.JsonUtils
import app.listitems.DatePriceAdapter
import app.listitems.TravelDateCarAdapter
import app.listitems.TravelDateHotelAdapter
import app.listitems.TravelDateHotelSimpleAdapter
import app.resource.ViewIds
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.evladex.framework.remote.response.PriceCarBean
import com.umeng.analytics.MobclickAgent
import toast.ToastUtil
import app.preview.ImagePreviewBuilder
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import reserve.ReserveViewModel

class TravelDateActivity : ChatBaseActivity() {
    /**
     * Assigned in initView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: ReserveViewModel
    /**
     * Ids of the picked room and car packages. They stay null until an item is clicked, go out
     * with every load request and are checked by onSubmitClick.
     */
    var roomTypeId: String? = null
    var carTypeId: String? = null
    /**
     * Start date as yyyy-MM-dd text. It comes from the intent and is replaced by
     * showSelectedPeriod. It is set to null when the preselected day is missing or priced "-1".
     */
    var startDate: String? = null
    var priceSelected = false
    // Set while a date picked in the calendar reloads the packages, so the date list is kept as it is
    var suppressLoad = false
    /**
     * Calendar adapter for rv_date; it gets datePriceBeans and this activity on every date load
     * that is not suppressed.
     */
    var dateAdapter = DatePriceAdapter()
    /**
     * Replaced by the intent's bean in initView; the default instance only lasts until then.
     */
    var product: ProductBean? = ProductBean()
    /**
     * The period passed to AddVisitorsActivity on submit; set by the preselection and by
     * showSelectedPeriod.
     */
    var selectedPeriodPrice: GroupPeriodPriceBean? = GroupPeriodPriceBean()
    /**
     * Month entries: date holds the yyyy-MM prefix that startDate is matched against, and
     * groupPeriodPrice holds the days with their saleDate, price and dateType.
     */
    var datePriceBeans = ArrayList<DatePriceBean>()
    /**
     * Current car and room packages. These are the lists given to the adapters, and the checked
     * flag on each bean is the selection state.
     */
    var carPrices = ArrayList<PriceCarBean>()
    var roomPrices: ArrayList<PriceCarBean> = ArrayList<PriceCarBean>()
    /**
     * Shared by both preview handlers, which clear it before adding one image.
     */
    var imageUrls = ArrayList<String>()
    /**
     * Two adapters per list; which one is attached depends on whether the first bean's image is
     * blank.
     */
    var roomTextAdapter = TravelDateHotelAdapter()
    var carTextAdapter = TravelDateHotelAdapter()
    var roomImageAdapter = TravelDateHotelSimpleAdapter()
    var carImageAdapter = TravelDateCarAdapter()

    /**
     * Handles a date-price list. While suppressLoad is set it returns at once, so the list and the
     * visible selection stay as they are. Otherwise a non-empty list replaces datePriceBeans, and
     * an empty or null one keeps the old list. Then the month label, the preselection of startDate
     * and the calendar adapter are refreshed.
     */
    private fun onDatePricesLoaded(list: ArrayList<DatePriceBean>?) {
        if (suppressLoad) {
            return
        }
        if (list != null && list.size > 0) {
            datePriceBeans = list
        }
        try {
            // Shows the first month. On an empty list the index throws, the exception is swallowed
            // and the label stays unchanged.
            findViewById<TextView>(ViewIds.tv_current_month).text =
                DateUtils.formatMonth(datePriceBeans[0].date)
        } catch (ignored: Exception) {
        }

        // Preselect the start date passed in, if it is still on sale
        if (!startDate.isNullOrBlank()) {
            // A quick presence test: the date only has to occur somewhere in the serialized JSON
            // text. The loops below then look for the exact day entry.
            if (JsonUtils.toJson(datePriceBeans)
                    .contains(startDate!!)
            ) {
                // Reset before the search; it is set again only when a matching day has a price
                // other than "-1".
                priceSelected = false
                for (i in datePriceBeans.indices) {
                    // The first seven characters (yyyy-MM) pick the month entry; inside it,
                    // saleDate must equal the full date.
                    if (datePriceBeans[i].date == startDate?.substring(0, 7)) {
                        for (j in datePriceBeans[i].groupPeriodPrice.indices) {
                            if (datePriceBeans[i].groupPeriodPrice[j].saleDate == startDate) {
                                selectedPeriodPrice = datePriceBeans[i].groupPeriodPrice[j]
                                // A price of "-1" is handled like a missing day: the price shows
                                // 0, startDate is cleared and the start and end groups are
                                // replaced by their hints.
                                if (selectedPeriodPrice!!.price == "-1") {
                                    findViewById<TextView>(ViewIds.tv_price).text = "0"
                                    startDate = null
                                    findViewById<Group>(ViewIds.group_start_date).visibility = View.GONE
                                    findViewById<Group>(ViewIds.group_end_date).visibility = View.GONE
                                    findViewById<TextView>(ViewIds.tv_start_date_hint).visibility = View.VISIBLE
                                    findViewById<TextView>(ViewIds.tv_end_date_hint).visibility = View.VISIBLE
                                } else {
                                    priceSelected = true
                                    // Marks the day in the bean so the calendar adapter, which
                                    // gets the list at the end, can draw it. isClick is false, so
                                    // no new load is requested.
                                    datePriceBeans[i].groupPeriodPrice[j].select = true
                                    showSelectedPeriod(
                                        datePriceBeans[i].groupPeriodPrice[j],
                                        false
                                    )
                                    findViewById<TextView>(ViewIds.tv_price).text =
                                        datePriceBeans[i].groupPeriodPrice[j].price
                                }
                            }
                        }
                    }
                }
            } else {
                // The date does not occur in the list at all, so the same reset as for the "-1"
                // case applies.
                findViewById<TextView>(ViewIds.tv_price).text = "0"
                startDate = null
                findViewById<Group>(ViewIds.group_start_date).visibility = View.GONE
                findViewById<Group>(ViewIds.group_end_date).visibility = View.GONE
                findViewById<TextView>(ViewIds.tv_start_date_hint).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_end_date_hint).visibility = View.VISIBLE
            }
        }
        dateAdapter.attachTravelDate(datePriceBeans, this)
    }

    /**
     * Handles room packages. The first list is taken only for TYPE_PRODUCT_2 or TYPE_PRODUCT_5 and
     * sets up rv_room. Once rooms are shown, a new list is ignored unless suppressLoad is set. In
     * that case only the titles are copied over by position, and the user's checked flags stay on
     * the old beans. Example: after a calendar pick, room 0 and room 1 take the titles of the new
     * list's items 0 and 1, and the chosen room stays checked.
     */
    private fun onRoomPricesLoaded(list: ArrayList<PriceCarBean>?) {
        if (roomPrices.size != 0) {
            if (!suppressLoad) {
                return
            }
            for (i in roomPrices.indices) {
                roomPrices[i].title = list!![i].title
            }
            if (roomPrices[0].image.isNullOrBlank()) {
                roomImageAdapter.setDataAndType(roomPrices, 1)
            } else {
                roomTextAdapter.setDataAndType(roomPrices, 1)
            }
        } else {
            if (list != null) {
                // Returns unless the type is TYPE_PRODUCT_2 or TYPE_PRODUCT_5; a null type always
                // returns.
                if (product!!.type == null || product!!.type != ProductBean.TYPE_PRODUCT_2) {
                    if (product!!.type == null || product!!.type != ProductBean.TYPE_PRODUCT_5) {
                        return
                    }
                }
                // An empty list is also stored, so roomPrices stays empty and the next list is
                // again handled as the first one.
                roomPrices = list
                val linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(ViewIds.rv_room).layoutManager = linearLayoutManager
                findViewById<RecyclerView>(ViewIds.rv_room).setHasFixedSize(true)
                // On an empty list roomPrices[0] throws; the catch leaves rv_room without an
                // adapter.
                try {
                    // A blank image on the first entry selects roomImageAdapter for the whole
                    // list, otherwise roomTextAdapter. The same test chooses which adapter is
                    // refreshed in the title-update branch.
                    if (roomPrices[0].image.isNullOrBlank()) {
                        findViewById<RecyclerView>(ViewIds.rv_room).adapter = roomImageAdapter
                        roomImageAdapter.setDataAndType(roomPrices, 1)
                    } else {
                        findViewById<RecyclerView>(ViewIds.rv_room).adapter = roomTextAdapter
                        roomTextAdapter.setDataAndType(roomPrices, 1)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Handles car packages like onRoomPricesLoaded does, but with rv_car. Its title update changes
     * the stored beans and calls notifyDataSetChanged instead of passing the list again.
     */
    private fun onCarPricesLoaded(list: ArrayList<PriceCarBean>?) {
        if (carPrices.size != 0) {
            if (!suppressLoad) {
                return
            }
            for (i in carPrices.indices) {
                carPrices[i].title = list!![i].title
            }
            if (carPrices[0].image.isNullOrBlank()) {
                carImageAdapter.notifyDataSetChanged()
            } else {
                carTextAdapter.notifyDataSetChanged()
            }
        } else {
            if (list != null) {
                if (product!!.type == null || product!!.type != ProductBean.TYPE_PRODUCT_2) {
                    if (product!!.type == null || product!!.type != ProductBean.TYPE_PRODUCT_5) {
                        return
                    }
                }
                carPrices = list
                val linearLayoutManager = LinearLayoutManager(this)
                try {
                    // The list is horizontal only when the first entry has an image; otherwise it
                    // keeps the vertical default of LinearLayoutManager.
                    if (!carPrices[0].image.isNullOrBlank()) {
                        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    }
                    findViewById<RecyclerView>(ViewIds.rv_car).layoutManager = linearLayoutManager
                    findViewById<RecyclerView>(ViewIds.rv_car).setHasFixedSize(true)
                    if (carPrices[0].image.isNullOrBlank()) {
                        findViewById<RecyclerView>(ViewIds.rv_car).adapter = carImageAdapter
                        carImageAdapter.setNewData(carPrices)
                    } else {
                        findViewById<RecyclerView>(ViewIds.rv_car).adapter = carTextAdapter
                        carTextAdapter.setNewData(carPrices)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Opens the image preview for the room at position i. The index is into roomPrices, the list
     * given to roomTextAdapter. A null image leaves imageUrls empty.
     */
    private fun onRoomPreview(adapter: BaseRecyclerAdapter<*, *>, view: View?, i: Int) {
        imageUrls.clear()
        roomPrices[i].image?.let { imageUrls.add(it) }
        var imagePreviewBuilder: ImagePreviewBuilder = ImagePreviewBuilder.getInstance()
            .setDownloadEnabled(false).setClickToClose(true).setDragToClose(true).setContext(this).setImageList(imageUrls)
        imagePreviewBuilder.start()
    }

    /**
     * Car version of onRoomPreview, indexing carPrices, the list given to carTextAdapter.
     */
    private fun onCarPreview(adapter: BaseRecyclerAdapter<*, *>, view: View?, i: Int) {
        imageUrls.clear()
        carPrices[i].image?.let { imageUrls.add(it) }
        var imagePreviewBuilder: ImagePreviewBuilder = ImagePreviewBuilder.getInstance()
            .setDownloadEnabled(false).setClickToClose(true).setDragToClose(true).setContext(this).setImageList(imageUrls)
        imagePreviewBuilder.start()
    }

    /**
     * Checks the room, then the car, then the date, and stops at the first missing one with a
     * toast. AddVisitorsActivity starts only when all three are set.
     */
    private fun onSubmitClick(view: View?) {
        val roomType: String? = roomTypeId
        if (roomType.isNullOrBlank()) {
            ToastUtil.show("请选择房型")
            return
        }
        val carType: String? = carTypeId
        if (carType.isNullOrBlank()) {
            ToastUtil.show("请选择车型")
        } else if (startDate.isNullOrBlank()) {
            ToastUtil.show("请选择出行日期")
        } else {
            startActivity(
                AddVisitorsActivity.createIntent(
                    this,
                    product!!,
                    selectedPeriodPrice!!,
                    roomType,
                    carType
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_date
    }

    /**
     * Page end and page start use the same page name, so the analytics calls pair up.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("出行计划")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("出行计划")
    }

    /**
     * The observers are tied to this activity's lifecycle, so the handlers only run while it is at
     * least started.
     */
    override fun initData() {
        vm.datePrices.observe(this, { j -> onDatePricesLoaded(j) })
        vm.housePackages
            .observe(this, Observer<ArrayList<PriceCarBean>?> { j -> onRoomPricesLoaded(j) })
        vm.carPackages
            .observe(this, Observer<ArrayList<PriceCarBean>?> { i -> onCarPricesLoaded(i) })
    }

    override fun initView() {
        AppConfig.instance.setInited(true)
        ImmersionBar.with(this).titleBar(findViewById<View>(ViewIds.title_bar))
            .statusBarColor(R.color.white).init()
        // These extra keys match the ones createIntent writes.
        product = intent.getSerializableExtra("productBean") as ProductBean
        startDate = intent.getStringExtra("StartDate")
        vm = ViewModelProvider(this).get(ReserveViewModel::class.java)
        findViewById<RecyclerView>(ViewIds.rv_date).adapter = dateAdapter
        // First load: no room or car has been chosen yet, so both ids go out as null, together
        // with the date from the intent.
        vm.loadCarAttributes(product!!.id, roomTypeId, carTypeId, startDate, this)
    }

    override fun setListener() {
        ViewClicks.bind(findViewById<TextView>(ViewIds.tv_submit))
            .setOnClick { view: View? ->
                onSubmitClick(view)
            }
        findViewById<RecyclerView>(ViewIds.rv_date).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps the month label on the month of the first visible calendar entry. Errors
                // from the index lookup are swallowed.
                val layoutManager = findViewById<RecyclerView>(ViewIds.rv_date).layoutManager as LinearLayoutManager
                try {
                    findViewById<TextView>(ViewIds.tv_current_month).text = DateUtils.formatMonth(
                        datePriceBeans[layoutManager.findFirstVisibleItemPosition()]?.date
                    )
                } catch (ignore: Exception) {
                }
            }
        })
        roomTextAdapter.setOnItemClickListener { adapter: BaseRecyclerAdapter<*, *>, view, i ->
            onRoomTextItemClick(
                adapter,
                view,
                i
            )
        }
        roomImageAdapter.setOnItemClickListener { adapter: BaseRecyclerAdapter<*, *>, view, i ->
            onRoomImageItemClick(
                adapter,
                view,
                i
            )
        }
        carTextAdapter.setOnItemClickListener { adapter: BaseRecyclerAdapter<*, *>, view, i ->
            onCarTextItemClick(
                adapter,
                view,
                i
            )
        }
        carImageAdapter.setOnItemClickListener { adapter: BaseRecyclerAdapter<*, *>, view, i ->
            onCarImageItemClick(
                adapter,
                view,
                i
            )
        }
        // Child clicks open the image preview; only the two text adapters get this listener.
        roomTextAdapter.setOnItemChildClickListener { adapter: BaseRecyclerAdapter<*, *>, view, i ->
            onRoomPreview(
                adapter,
                view,
                i
            )
        }
        carTextAdapter.setOnItemChildClickListener { adapter: BaseRecyclerAdapter<*, *>, view, i ->
            onCarPreview(
                adapter,
                view,
                i
            )
        }
        // Keep the sticky header in step with the header area while it scrolls away
        findViewById<ConsecutiveScrollerLayout>(ViewIds.scroller_layout).setOnVerticalScrollChangeListener { view, scrollY, oldScrollX, oldScrollY ->
            if (scrollY <= findViewById<LinearLayout>(ViewIds.ll_header).height && scrollY >= 0) {
                // While the scroll stays inside the header, the sticky offset follows it up. With
                // a 200 px header and scrollY 50 the offset is -50; past the header it is 0.
                findViewById<ConsecutiveScrollerLayout>(ViewIds.scroller_layout).stickyOffset =
                    -scrollY
            } else {
                findViewById<ConsecutiveScrollerLayout>(ViewIds.scroller_layout).stickyOffset =
                    0
            }
        }
    }

    /**
     * Clicking a room that is already checked does nothing. Otherwise the first checked room is
     * unchecked and the clicked one checked, both rows are redrawn and the load repeats with the
     * new room id. suppressLoad is cleared first, so the fresh date list replaces the calendar.
     * The room and car handlers, whose lists are already filled, ignore their results.
     */
    private fun onRoomTextItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View?, i: Int) {
        if ((adapter.data.get(i) as PriceCarBean).checked) {
            return
        } else {
            val size = roomPrices.size
            var checked = -1
            // This loop's i hides the parameter only inside the loop; after it, i is the clicked
            // position again.
            for (i in 0 until size) {
                if (roomPrices[i].checked) {
                    roomPrices[i].checked = false
                    checked = i
                    break
                }
            }
            roomPrices.get(i).checked = true
            if (checked != -1) {
                roomTextAdapter.notifyItemChanged(checked)
            }
            roomTypeId = roomPrices[i].id.toString()
            roomTextAdapter.notifyItemChanged(i)
            suppressLoad = false
            vm.loadCarAttributes(product!!.id, roomTypeId, carTypeId, startDate, this)
        }
    }

    /**
     * Same steps as onRoomTextItemClick, but rows are redrawn through roomImageAdapter.
     */
    private fun onRoomImageItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View?, i: Int) {
        if ((adapter.data.get(i) as PriceCarBean).checked) {
            return
        } else {
            val size = roomPrices.size
            var checked = -1
            for (i in 0 until size) {
                if (roomPrices[i].checked) {
                    roomPrices[i].checked = false
                    checked = i
                    break
                }
            }
            roomPrices[i].checked = true
            if (checked != -1) {
                roomImageAdapter.notifyItemChanged(checked)
            }
            roomTypeId = roomPrices[i].id.toString()
            roomImageAdapter.notifyItemChanged(i)
            suppressLoad = false
            vm.loadCarAttributes(product!!.id, roomTypeId, carTypeId, startDate, this)
        }
    }

    /**
     * Car version of onRoomTextItemClick: it updates carPrices and stores carTypeId.
     */
    private fun onCarTextItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View?, i: Int) {
        if ((adapter.data.get(i) as PriceCarBean).checked) {
            return
        } else {
            val size = carPrices.size
            var checked = -1
            for (i in 0 until size) {
                if (carPrices[i].checked) {
                    carPrices[i].checked = false
                    checked = i
                    break
                }
            }
            carPrices.get(i).checked = true
            if (checked != -1) {
                carTextAdapter.notifyItemChanged(checked)
            }
            carTypeId = carPrices[i].id.toString()
            carTextAdapter.notifyItemChanged(i)
            suppressLoad = false
            vm.loadCarAttributes(product!!.id, roomTypeId, carTypeId, startDate, this)
        }
    }


    /**
     * Same steps as onCarTextItemClick, but rows are redrawn through carImageAdapter.
     */
    private fun onCarImageItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View?, i: Int) {
        if ((adapter.data.get(i) as PriceCarBean).checked) {
            return
        } else {
            val size = carPrices.size
            var checked = -1
            for (i in 0 until size) {
                if (carPrices[i].checked) {
                    carPrices[i].checked = false
                    checked = i
                    break
                }
            }
            carPrices.get(i).checked = true
            if (checked != -1) {
                carImageAdapter.notifyItemChanged(checked)
            }
            carTypeId = carPrices[i].id.toString()
            carImageAdapter.notifyItemChanged(i)
            suppressLoad = false
            vm.loadCarAttributes(product!!.id, roomTypeId, carTypeId, startDate, this)
        }

    }

    // Shows the chosen start date and the trip's end date derived from the product's day count
    fun showSelectedPeriod(groupPeriodPriceBean: GroupPeriodPriceBean, isClick: Boolean) {
        // A calendar pick (isClick true) sets suppressLoad before reloading. The date handler then
        // keeps the current list, and the room and car handlers only refresh titles for the new
        // date.
        if (isClick) {
            suppressLoad = true
            vm.loadCarAttributes(
                product!!.id,
                roomTypeId,
                carTypeId,
                groupPeriodPriceBean.saleDate,
                this
            )
        }
        selectedPeriodPrice = groupPeriodPriceBean
        findViewById<Group>(ViewIds.group_start_date).visibility = View.VISIBLE
        findViewById<Group>(ViewIds.group_end_date).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_start_date_hint).visibility = View.GONE
        findViewById<TextView>(ViewIds.tv_end_date_hint).visibility = View.GONE
        val date = groupPeriodPriceBean.saleDate.toString()
        // Slices the yyyy-MM-dd text: the last two characters give the day, and characters 5 and 6
        // give the month.
        val startDay = date.subSequence(date.length - 2, date.length)
        val startMonth = date.subSequence(5, 7)
        findViewById<TextView>(ViewIds.tv_start_day).text = startDay
        findViewById<TextView>(ViewIds.tv_start_month).text = "${startMonth}月".toString()
        if (groupPeriodPriceBean.dateType == "班") {
            findViewById<TextView>(ViewIds.tv_start_date_type).setTextColor(resources.getColor(R.color.date_work))
        } else {
            findViewById<TextView>(ViewIds.tv_start_date_type).setTextColor(resources.getColor(R.color.date_end))
        }
        findViewById<TextView>(ViewIds.tv_start_date_type).text = groupPeriodPriceBean.dateType
        val dateWeekDayStr = DateUtils.getWeekdayName(DateUtils.parseDate(date, "yyyy-MM-dd"), 1)
        findViewById<TextView>(ViewIds.tv_start_week).text = dateWeekDayStr
        // The trip ends product.day minus one days after the start. With day "3", two days are
        // added, so a start on the 1st ends on the 3rd.
        val endDateStr = DateUtils.addDays(
            groupPeriodPriceBean.saleDate.toString(),
            product!!.day!!.toInt() - 1
        )
        val end = endDateStr?.subSequence(endDateStr.length - 2, endDateStr.length)
        val endMonth = endDateStr?.subSequence(5, 7)
        findViewById<TextView>(ViewIds.tv_end_day).text = end
        findViewById<TextView>(ViewIds.tv_end_month).text = "${endMonth}月".toString()
        var endDateTag: CharSequence? = null
        endDateTag = endDateStr?.subSequence(0, 7)
        // The end label defaults to R.string.space and changes only when the end day is in the
        // loaded list. The month is found by the end date's yyyy-MM prefix, and the search stops
        // at the first matching month.
        findViewById<TextView>(ViewIds.tv_end_date_type).text = getString(R.string.space)
        for (datePriceBean in datePriceBeans) {
            if (datePriceBean.date == endDateTag) {
                for (priceBean in datePriceBean.groupPeriodPrice) {
                    if (priceBean.saleDate == endDateStr) {
                        if (priceBean.dateType == "班") {
                            findViewById<TextView>(ViewIds.tv_end_date_type).setTextColor(resources.getColor(R.color.date_work))
                        } else {
                            findViewById<TextView>(ViewIds.tv_end_date_type).setTextColor(resources.getColor(R.color.date_end))
                        }
                        findViewById<TextView>(ViewIds.tv_end_date_type).text = priceBean.dateType
                        break
                    }
                }
                break
            }
        }
        val endDate: CharSequence? = DateUtils.getWeekdayName(DateUtils.parseDate(endDateStr, "yyyy-MM-dd"), 1)
        // Stored here so later load requests and the submit check use the picked day.
        startDate = groupPeriodPriceBean.saleDate
        findViewById<TextView>(ViewIds.tv_end_week).text = endDate
        findViewById<TextView>(ViewIds.tv_price).text = groupPeriodPriceBean.price
    }

    /**
     * createIntent writes the two extras that initView reads; getIntent makes the same call.
     */
    companion object {
        fun createIntent(context: Context, productBean: ProductBean, startDate: String?): Intent {
            val intent = Intent(context, TravelDateActivity::class.java)
            intent.putExtra("productBean", productBean)
            intent.putExtra("StartDate", startDate)
            return intent
        }
        fun getIntent(context: Context, productBean: ProductBean, startDate: String?) = createIntent(context, productBean, startDate)
    }
}
