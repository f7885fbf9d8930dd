/*
 * Runs a trip booking screen where the user picks a start date, cars, a room package, tickets,
 * leaders and photographers, then submits an order. Data arrives through ReserveViewModel LiveData
 * observed in initData and is cached in fields. The click handlers in setListener change counts
 * and selections, and refreshTotalPrice sums them into the shown price. Choosing a date through
 * selectGroupPeriodPrice with type 1 clears every selection and requests rental detail again. Cars
 * come back through onNewIntent, and leaders and photographers through onActivityResult with
 * request codes 102 and 103. initData and setListener use the view models that initView creates,
 * so initView has to run first.
 */
package com.garvaren.trip.reserve

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.DecimalMath
import app.core.DensityUtil
import app.core.ViewClicks
import app.format.DateUtils
import app.listitems.DatePriceMonthAdapter
import app.listitems.RentalCarAdapter
import app.listitems.ReservePhotoAdapter
import app.listitems.TicketAdapter
import app.listitems.TravelDateHotelAdapter
import app.listitems.TravelDateHotelSimpleAdapter
import app.ui.LocationUtil
import dialog.CommonDialog
import com.gyf.immersionbar.ImmersionBar
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.garvaren.trip.reserve.bean.CarRentalInfoBean
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.CarTimeBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.evladex.framework.remote.response.OnlyCarDataBean
import com.evladex.framework.remote.response.PriceCarBean
import com.evladex.framework.remote.response.ProductDayBean
import com.evladex.framework.remote.response.ProductSortBean
import com.umeng.analytics.MobclickAgent
import app.json.JsonUtils
import permission.PermissionHelper
import toast.ToastUtil
import app.order.viewmodel.OrderViewModel
import product.viewmodel.ProductViewModel
import reserve.ReserveViewModel

/**
 * Selection is tracked in two places: checked and select flags on the list beans drive the
 * adapters, while selectedRoom, selectedTicket, roomId and ticketId drive price math and the order
 * request.
 */
class TravelDate4Activity : ChatBaseActivity() {



    /**
     * These five strings only hold LiveData values; btn_select_car passes them on unchanged to
     * SelectCarDateActivity.
     */
    private var startCity: String? = null
    private var startDistrict: String? = null
    private var endCity: String? = null
    private var endDistrict: String? = null
    private var travelDate: String? = null
    private var tipMessage: String? = null
    private var leaderHint: String? = null
    private var photographerHint: String? = null
    /**
     * Adults stay within 1..999 and children within 0..999; the click handlers in setListener
     * enforce these bounds and swap the plus and minus icons at the ends.
     */
    private var adultCount = 1
    private var childCount = 0
    /**
     * Replaced by each ticketPackages emission; ticket clicks index into it by adapter position
     * and flip its checked flags.
     */
    private var ticketList = ArrayList<PriceCarBean>()
    private var ticketPopup: PopupWindow? = null
    private var ticketAdapter: TicketAdapter = TicketAdapter()
    private var permissionHelper: PermissionHelper? = null
    /**
     * Created in initView before the intent extras are read, so it exists even when initView
     * returns early.
     */
    lateinit var reserveViewModel: ReserveViewModel
    private var carList = ArrayList<PriceCarBean>()
    /**
     * Room packages from housePackages; both room click handlers index this list by adapter
     * position and change its checked flags directly.
     */
    private var roomList = ArrayList<PriceCarBean>()
    private var roomAdapter: TravelDateHotelAdapter = TravelDateHotelAdapter()
    private var imageRoomAdapter: TravelDateHotelSimpleAdapter = TravelDateHotelSimpleAdapter()
    /**
     * Reset to false before the walk over loaded period prices and set true when startDate is
     * found there.
     */
    private var datePriceMatched = false


    lateinit var productViewModel: ProductViewModel
    lateinit var orderViewModel: OrderViewModel
    /**
     * Reads the product and StartDate extras, tries to get a last-known location, requests rental
     * detail for that date and position, and wires the fixed lists. MissingPermission is
     * suppressed because getLastKnownLocation is reached only after both location permissions have
     * been confirmed.
     */
    @SuppressLint("MissingPermission")
    override fun initView() {
        AppConfig.instance.inited = true
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.title_bar))
            .statusBarColor(R.color.white)
            .init()

        reserveViewModel = ViewModelProvider(this).get(ReserveViewModel::class.java)
        orderViewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
        productViewModel = ViewModelProvider(this).get(ProductViewModel::class.java)

        // A missing or wrong productBean extra makes the cast throw, and the method stops here,
        // before the location lookup, the rental request and the adapter setup.
        try {
            product = intent.getSerializableExtra("productBean") as ProductBean
            startDate = intent.getStringExtra("StartDate")
        } catch (e: Exception) {
            return
        }

        //获取经纬度
        permissionHelper = PermissionHelper(this@TravelDate4Activity)
        // gps becomes true only when location services are on and both coarse and fine permissions
        // are granted; any exception is swallowed and leaves latitude and longitude null.
        try {
            var gps = false
            if (LocationUtil.isLocationEnabled(this)) {
                if (permissionHelper != null && permissionHelper!!.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && permissionHelper!!.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    gps = true
                }
            }

            if (gps) {
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val LatlngGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val LatlngNETWORK = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                // The GPS fix is preferred and the network fix is the fallback; with neither, the
                // coordinates stay null and the request below is sent with nulls.
                if (LatlngGPS != null) {
                    latitude = LatlngGPS.latitude.toString()
                    longitude = LatlngGPS.longitude.toString()
                } else if (LatlngNETWORK != null) {
                    latitude = LatlngNETWORK.latitude.toString()
                    longitude = LatlngNETWORK.longitude.toString()
                }
            }
        } catch (e: Exception) {
        }

        // First rental-detail request for the intent's start date; selectGroupPeriodPrice with
        // type 1 repeats it after a date change.
        reserveViewModel.loadRentalDetail(this, product!!.id, startDate, longitude, latitude)

        // Change animations are turned off on the car, leader and photographer lists, so
        // notifyItemChanged and notifyDataSetChanged redraw rows without the default cross-fade.
        carRentalAdapter = RentalCarAdapter()
        (findViewById<RecyclerView>(R.id.travel_date_rv_select_car).getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.travel_date_rv_select_car).adapter = carRentalAdapter
        carRentalAdapter.setNewData(carRentalList)

        leaderAdapter = ReservePhotoAdapter()
        (findViewById<RecyclerView>(R.id.travel_date_rv_select_leader).getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.travel_date_rv_select_leader).adapter = leaderAdapter
        leaderAdapter.setNewData(leaderList)



        photographerAdapter = ReservePhotoAdapter()
        (findViewById<RecyclerView>(R.id.travel_date_rv_select_photographer).getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.travel_date_rv_select_photographer).adapter =
            photographerAdapter
        photographerAdapter.setNewData(photographerList)

        // Tickets and rooms scroll horizontally; rv_room gets no adapter here because the
        // housePackages observer chooses one after looking at the first room.
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_ticket).layoutManager =
            linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_ticket).adapter = ticketAdapter

        var linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_room).layoutManager = linearLayoutManager2
        findViewById<RecyclerView>(R.id.rv_room).setHasFixedSize(true)

    }

    /**
     * Registers every ReserveViewModel observer. Most only store a value in a field, while
     * datePrices, housePackages, ticketPackages, onlyCarDataList and orderDataValidate also change
     * the screen or start another activity.
     */
    override fun initData() {
        reserveViewModel.datePrices.observe(this, Observer { dates ->
            if (dates != null && dates.size > 0) {
                // A null or empty emission keeps the previous datePriceList instead of clearing
                // it.
                datePriceList = dates
            }
            if (startDate.isNullOrBlank()) {
                return@Observer;
            } else {
                // Serialising the whole list to JSON and searching it for startDate is a quick
                // presence test before the exact walk below; with no hit, the preselected date is
                // dropped.
                val gson = JsonUtils.toJson(datePriceList)
                if (gson.contains(startDate!!)) {
                    datePriceMatched = false
                    for (i in datePriceList!!.indices) {
                        val data  = datePriceList!![i].date
                        // Months match on the yyyy-MM prefix: for a startDate of the form
                        // yyyy-MM-dd, substring(0,7) keeps its first seven characters, and these
                        // must equal the month entry's date.
                        if (data == startDate?.substring(0,7)) {
                            for (j in datePriceList!![i].groupPeriodPrice!!.indices) {
                                if (datePriceList!![i].groupPeriodPrice!![j].saleDate == startDate) {
                                    selectedPeriodPrice = datePriceList!![i].groupPeriodPrice!![j]
                                    datePriceMatched = true
                                    datePriceList!![i].groupPeriodPrice!![j].select = true
                                    // Type 0 fills the date header but keeps rooms, tickets, cars
                                    // and people as they are.
                                    selectGroupPeriodPrice(datePriceList!![i].groupPeriodPrice!![j], 0)
                                    findViewById<TextView>(R.id.travel_date_tv_price_person).setText("0");
                                }
                            }
                        }
                    }
                } else {
                    // No match: startDate is cleared, so booking and waiter picking will ask for a
                    // date, and the date groups give way to the no-month and no-price messages.
                    findViewById<TextView>(R.id.travel_date_tv_price_person).setText("0")
                    startDate = null
                    findViewById<Group>(R.id.group_month_today).visibility = View.GONE
                    findViewById<Group>(R.id.group_month_tomorrow).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_no_month).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_no_price).visibility = View.VISIBLE
                }
            }
        })



        // The adapter is chosen from the first room only: a blank image on roomList[0] selects
        // imageRoomAdapter, otherwise roomAdapter. An empty list leaves rv_room as it was.
        reserveViewModel.housePackages.observe(this, Observer { rooms ->
            if (rooms != null) {
                roomList = rooms
                if (roomList.size > 0) {
                    if (roomList[0].image.isNullOrBlank()) {
                        findViewById<RecyclerView>(R.id.rv_room).adapter = imageRoomAdapter
                        imageRoomAdapter.setDataAndType(roomList, 3)
                    } else {
                        findViewById<RecyclerView>(R.id.rv_room).adapter = roomAdapter
                        roomAdapter.setDataAndType(roomList, 3)
                    }
                }
            }
        })


        // Stored for showOrderTipPopup, which reads it only when the tip icon is tapped.
        reserveViewModel.shareCarText.observe(this, Observer { text ->
            tipMessage = text
        })
        // The hint is shown at once, and whether it is blank later decides if leader_root appears
        // once leaders are chosen; the photographer hint below works the same way.
        reserveViewModel.leaderOffsiteText.observe(this, Observer { text ->
            leaderHint = text
            findViewById<TextView>(R.id.leader_open_hint).text = leaderHint
        })
        reserveViewModel.photoOffsiteText.observe(this, Observer { text ->
            photographerHint = text
            findViewById<TextView>(R.id.photographer_open_hint).text = photographerHint
        })


        // The same emitted list goes to ticketList and to the adapter; ticket clicks later index
        // ticketList by adapter position.
        reserveViewModel.ticketPackages.observe(this, Observer { tickets ->
            ticketList = tickets
            ticketAdapter.setNewData(tickets)
        })


        //地点
        reserveViewModel.pickUpAddress.observe(this, Observer { address ->
            startAddress = address
        })
        reserveViewModel.returnAddress.observe(this, Observer { address ->
            endAddress = address
        })

        //取车时间
        reserveViewModel.startTime.observe(this, Observer { carTime ->
            startCarTime = carTime
        })
        reserveViewModel.endTime.observe(this, Observer { carTime ->
            endCarTime = carTime
        })

        // Like the address and car-time observers above, these only store values for
        // btn_select_car. As coded, carRentalDay fills startCity, offsiteText fills startDistrict,
        // chargeText fills endCity, chargeStartHour fills endDistrict, chargeEndHour fills
        // travelDate and offsiteReturnCar fills saleType.
        reserveViewModel.carRentalDay.observe(this, Observer { city ->
            startCity= city
        })
        reserveViewModel.offsiteText.observe(this, Observer { text ->
            startDistrict = text
        })
        reserveViewModel.chargeText.observe(this, Observer { text ->
            endCity = text
        })
        reserveViewModel.chargeStartHour.observe(this, Observer { text ->
            endDistrict = text
        })
        reserveViewModel.chargeEndHour .observe(this, Observer { text ->
            travelDate = text
        })
        reserveViewModel.offsiteReturnCar.observe(this, Observer { sale ->
            saleType=sale
        })



        // dayList is cleared on every emission, null included; the first entry becomes checked and
        // its name is kept in selectedDayName.
        reserveViewModel.motorcycleTypeCategories.observe(this, Observer { days ->
            dayList.clear()
            if (days == null) {
                return@Observer;
            } else {
                for (day in days) {
                    dayList.add(day)
                }
                if (dayList.size > 0) {
                    dayList[0].checked = true
                    selectedDayName = dayList[0].name
                }
            }
        })

        // Handles waiter lists from the view model. pickerType, set by the leader or photographer
        // button before its loadOnlyCarList call, picks the target: 2 opens SelectLeaderActivity
        // with leaderList and request code 102, and 3 opens it with photographerList and 103.
        // Without a startDate a toast is shown instead.
        reserveViewModel.onlyCarDataList.observe(this, Observer { waiters ->
            if (startDate == null) {
                ToastUtil.show("请选择出发日")
                return@Observer
            }
            if (pickerType == 2) {
                startActivityForResult(startDate?.let {
                    SelectLeaderActivity.newIntent(
                        this@TravelDate4Activity,
                        it,
                        product!!.id,
                        pickerType,
                        waiters,
                        leaderList,
                        sortList)
                }, 102)
            } else if (pickerType == 3) {
                startActivityForResult(startDate?.let {
                    SelectLeaderActivity.newIntent(
                        this@TravelDate4Activity,
                        it,
                        product!!.id,
                        pickerType,
                        waiters,
                        photographerList,
                        sortList)
                }, 103)
            }
        })


        // While sortSelected is false, each emission replaces sortList and checks its first
        // option; the list is later passed to SelectLeaderActivity.
        reserveViewModel.sortTypes.observe(this, Observer { sorts ->
            if (!sortSelected) {
                sortList = sorts
                if (sortList.size > 0) {
                    sortList[0].checked = true
                }
            }
        })

        // A result from checkOrder opens AddVisitor3Activity with the filled orderRequest; in this
        // class it is the only way from the booking button to the next screen.
        reserveViewModel.orderDataValidate.observe(this, Observer { validate ->
            startActivity(AddVisitor3Activity.newIntent(this@TravelDate4Activity, product!!, orderRequest, validate))
        })
    }
    /**
     * Read only by the sortTypes observer above.
     */
    var sortSelected = false

    /**
     * Binds taps through ViewClicks and adapter listeners. Each handler that changes a room,
     * ticket, car, leader or photographer choice or count also calls refreshTotalPrice; the adult
     * and child counters do not.
     */
    override fun setListener() {
        ViewClicks.click(findViewById<View>(R.id.travel_date_iv_riding_tip))
            .subscribe { o -> showOrderTipPopup() }

        //成人、儿童数量增减，儿童最少为0
        ViewClicks.click(findViewById<View>(R.id.adult_add_1))
            .subscribe { o ->
                if (adultCount < 999) {
                    adultCount++
                    findViewById<TextView>(R.id.adult_tv_total).text = "$adultCount"
                    // Example: at 998 a tap gives 999, the plus icon turns to reserve_person_add_0
                    // and later taps do nothing, while the minus icon stays active because 999 is
                    // above 1.
                    if (adultCount >= 999) {
                        findViewById<ImageView>(R.id.adult_add_1)
                            .setImageResource(R.mipmap.reserve_person_add_0)
                    }
                    if (adultCount <= 1) {
                        findViewById<ImageView>(R.id.adult_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.adult_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)
                    }
                }
            }
        // The count never drops below 1; after any decrement the plus icon goes back to
        // reserve_person_add_1, since the count is now below 999.
        ViewClicks.click(findViewById<View>(R.id.adult_pluse_1))
            .subscribe { o ->
                if (adultCount > 1) {
                    adultCount--
                    findViewById<TextView>(R.id.adult_tv_total).text = "$adultCount"
                    if (adultCount <= 1) {
                        findViewById<ImageView>(R.id.adult_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.adult_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)
                    }
                    findViewById<ImageView>(R.id.adult_add_1)
                        .setImageResource(R.mipmap.reserve_person_add_1)
                }
            }

        ViewClicks.click(findViewById<View>(R.id.child_add_1))
            .subscribe { o ->
                if (childCount < 999) {
                    childCount++
                    findViewById<TextView>(R.id.child_tv_total).text = "$childCount"
                    if (childCount >= 999) {
                        findViewById<ImageView>(R.id.child_add_1)
                            .setImageResource(R.mipmap.reserve_person_add_0)
                    }
                    // Children may start at 0, so the minus icon turns active as soon as the count
                    // reaches 1.
                    if (childCount <= 0) {
                        findViewById<ImageView>(R.id.child_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.child_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)
                    }
                }
            }
        // Decrements only from 1 or more, so 0 is the floor; going from 1 to 0 turns the minus
        // icon back to reserve_person_pluse.
        ViewClicks.click(findViewById<View>(R.id.child_pluse_1))
            .subscribe { o ->
                if (childCount >= 1) {
                    childCount--
                    findViewById<TextView>(R.id.child_tv_total).text = "$childCount"
                    findViewById<ImageView>(R.id.child_add_1)
                        .setImageResource(R.mipmap.reserve_person_add_1)
                    if (childCount <= 0) {
                        findViewById<ImageView>(R.id.child_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.child_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)

                    }
                }
            }




        ViewClicks.click(findViewById<View>(R.id.room_add_1))
            .subscribe { o ->
                if (roomCount < 999) {
                    roomCount++
                    findViewById<TextView>(R.id.room_tv_total).text = "$roomCount"
                    // 刷新总价
                    refreshTotalPrice()
                    // The row price is the selected room's price times roomCount through
                    // multiply2. Example: price 280 with roomCount 2 gives 560, which is then
                    // passed through trimTrailingZeros.
                    if (selectedRoom != null) {
                        findViewById<TextView>(R.id.room_tv_price_1).text = DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(selectedRoom!!.price!!.toDouble(), roomCount).toString())
                    }
                    if (roomCount >= 999) {
                        findViewById<ImageView>(R.id.room_add_1)
                            .setImageResource(R.mipmap.reserve_person_add_0)
                    }
                    if (roomCount <= 1) {
                        findViewById<ImageView>(R.id.room_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.room_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)
                    }
                }
            }
        // Room and ticket counts never go below 1; each step recomputes the total and, for rooms,
        // the room row price.
        ViewClicks.click(findViewById<View>(R.id.room_pluse_1))
            .subscribe { o ->
                if (roomCount > 1) {
                    roomCount--
                    findViewById<TextView>(R.id.room_tv_total).text = "$roomCount"
                    refreshTotalPrice()
                    if (selectedRoom != null) {
                        findViewById<TextView>(R.id.room_tv_price_1).text = DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(selectedRoom!!.price!!.toDouble(), roomCount).toString())
                    }
                    if (roomCount <= 1) {
                        findViewById<ImageView>(R.id.room_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.room_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)
                    }
                    findViewById<ImageView>(R.id.room_add_1)
                        .setImageResource(R.mipmap.reserve_person_add_1)
                }
            }


        // The ticket row shows the unit price set in the ticket click handler, so only the total
        // follows ticketCount.
        ViewClicks.click(findViewById<View>(R.id.ticket_add_1))
            .subscribe { o ->
                if (ticketCount < 999) {
                    ticketCount++
                    findViewById<TextView>(R.id.ticket_tv_total).text = "$ticketCount"
                    refreshTotalPrice()
                    if (ticketCount >= 999) {
                        findViewById<ImageView>(R.id.ticket_add_1)
                            .setImageResource(R.mipmap.reserve_person_add_0)
                    }
                    if (ticketCount <= 1) {
                        findViewById<ImageView>(R.id.ticket_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.ticket_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)
                    }
                }
            }
        ViewClicks.click(findViewById<View>(R.id.ticket_pluse_1))
            .subscribe { o ->
                if (ticketCount > 1) {
                    ticketCount--
                    findViewById<TextView>(R.id.ticket_tv_total).text = "$ticketCount"
                    refreshTotalPrice()
                    if (ticketCount <= 1) {
                        findViewById<ImageView>(R.id.ticket_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse)
                    } else {
                        findViewById<ImageView>(R.id.ticket_pluse_1)
                            .setImageResource(R.mipmap.reserve_person_pluse_1)
                    }
                    findViewById<ImageView>(R.id.ticket_add_1)
                        .setImageResource(R.mipmap.reserve_person_add_1)
                }
            }



        // Hands every stored pickup and return value from the observers to SelectCarDateActivity.
        // Cars are added to this screen in onNewIntent from a carRentalInfoBean extra.
        ViewClicks.click(findViewById<View>(R.id.btn_select_car)).subscribe { o ->
            startActivity(SelectCarDateActivity.createIntent(this@TravelDate4Activity, product!!.id, startAddress, endAddress, startCarTime, endCarTime, startCity, startDistrict, endCity, endDistrict, travelDate, saleType))
        }


        // pageIndex goes back to 1 and pickerType is set before loadOnlyCarList, so the
        // onlyCarDataList observer sends its answer to the leader picker; the photographer button
        // below does the same with type 3.
        ViewClicks.click(findViewById<View>(R.id.btn_select_leader))
            .subscribe { o ->
                pageIndex = 1
                pickerType = 2
                reserveViewModel.loadOnlyCarList(this@TravelDate4Activity, product!!.id, startDate, 2, null, null, pageIndex)
            }

        ViewClicks.click(findViewById<View>(R.id.btn_photographer))
            .subscribe { o ->
                pageIndex = 1
                pickerType = 3
                reserveViewModel.loadOnlyCarList(this@TravelDate4Activity, product!!.id, startDate, 3, null, null, pageIndex)
            }




        // Fills orderRequest step by step and stops at the first missing piece with a toast: first
        // the date, then at least one car, then a room, then a ticket. Leaders and photographers
        // are optional, and their id lists may be empty. Values written before a failed check stay
        // on the reused orderRequest.
        ViewClicks.click(findViewById<View>(R.id.btn_place_booking))
            .subscribe { o ->
                orderRequest!!.pid = product!!.id //产品id
                if (startDate.isNullOrBlank()) {
                    ToastUtil.show("请选择出发日")
                    return@subscribe;
                } else {
                    orderRequest!!.startDate = startDate //开始时间
                }
                orderRequest!!.auditNum = adultCount //成人数量
                orderRequest!!.childrenNum = childCount //儿童数量
                if (carRentalList.size == 0) {
                    ToastUtil.show("请选择车辆")
                    return@subscribe;
                } else {
                    // The list is cleared first so repeated taps do not append the same cars
                    // twice; only each car's otherInfo is sent.
                    carOtherInfoList.clear()

                    for (carInfo: CarRentalInfoBean in carRentalList) {
                        carOtherInfoList.add(carInfo.otherInfo)
                    }
                    orderRequest!!.car = carOtherInfoList
                }

                // selectGroupPeriodPrice with type 1 clears roomId and ticketId, so after a date
                // change a room and a ticket have to be chosen again.
                if (roomId.isNullOrBlank()) {
                    ToastUtil.show("请选择房型")
                    return@subscribe;
                } else {
                    orderRequest!!.houseId = roomId
                    orderRequest!!.houseNum = roomCount.toString()
                }

                if (ticketId.isNullOrBlank()) {
                    ToastUtil.show("请选择票务")
                    return@subscribe;
                } else {
                    orderRequest!!.ticketId = ticketId
                    orderRequest!!.ticketNum = ticketCount.toString()
                }

                // Waiters without a waiterId are skipped rather than sent; the photographer list
                // below is handled the same way.
                leaderIds.clear()
                if (leaderList!= null && leaderList!!.size > 0) {
                    for (sure: OnlyCarDataBean in leaderList!!) {
                        sure.waiterId?.let { leaderIds.add(it) }
                    }
                }
                orderRequest!!.leaderId = leaderIds

                photographerIds.clear()
                if (photographerList!= null && photographerList!!.size > 0) {
                    for (sure: OnlyCarDataBean in photographerList!!) {
                        sure.waiterId?.let { photographerIds.add(it) }
                    }
                }
                orderRequest!!.photographyId = photographerIds
                reserveViewModel.checkOrder(orderRequest!!, this)
            }

        // Tapping the date header opens the calendar popup.
        ViewClicks.click(findViewById<View>(R.id.constraintLayout))
            .subscribe { o ->
                showDatePopup()
            }

        // Only one room can be chosen. Tapping the checked room does nothing; otherwise the first
        // checked room is unchecked, the tapped one is checked, and only those two rows are
        // redrawn. Example: with row 0 checked, tapping row 2 unchecks 0, checks 2 and notifies
        // rows 0 and 2.
        roomAdapter.setOnItemClickListener { adapter, _, position ->
            val cBean = adapter.data[position] as PriceCarBean
            if (!cBean.checked) {
                var index = -1
                for (i in roomList.indices) {
                    if (roomList[i].checked) {
                        roomList[i].checked = false
                        index = i
                        break
                    }
                }
                roomList[position].checked = true
                if (index != -1) {
                    roomAdapter.notifyItemChanged(index)
                }
                selectedRoom = roomList[position]
                roomId = selectedRoom!!.id.toString()
                refreshTotalPrice()
                roomAdapter.notifyItemChanged(position)
                // Any error while parsing or multiplying the price is swallowed here, and the room
                // row price keeps its previous text.
                try {
                    if (!roomList[position].price.isNullOrBlank()) {
                        findViewById<TextView>(R.id.room_tv_price_1).text = DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(roomList[position].price!!.toDouble(), roomCount).toString())
                    }
                } catch (e: Exception) {
                }
            }
        }

        // Same single-choice rule as roomAdapter, but the whole list is redrawn with
        // notifyDataSetChanged.
        imageRoomAdapter.setOnItemClickListener { adapter, _, position ->
            val cBean = adapter.data[position] as PriceCarBean
            if (!cBean.checked) {
                for (i in roomList.indices) {
                    if (roomList[i].checked) {
                        roomList[i].checked = false
                        break
                    }
                }
                selectedRoom = roomList[position]
                roomId = selectedRoom!!.id.toString()
                roomList[position].checked = true
                refreshTotalPrice()
                imageRoomAdapter.notifyDataSetChanged()

                try {
                    if (!roomList[position].price.isNullOrBlank()) {
                        findViewById<TextView>(R.id.room_tv_price_1).text = DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(roomList[position].price!!.toDouble(), roomCount).toString())
                    }
                } catch (e: Exception) {
                }

            }
        }
        // Child views in either room layout open the detail popup with the room's name and its
        // remark rendered as HTML.
        imageRoomAdapter.setOnItemChildClickListener { adapter, _, position ->
            val tempStr = roomList[position].name
            showTicketPopup(tempStr, roomList[position].remark)
        }
        roomAdapter.setOnItemChildClickListener { adapter, view, position ->
            val tempStr = roomList[position].name
            showTicketPopup(tempStr, roomList[position].remark)
        }

        // Only one ticket can be chosen, with the same unchecking rule as the rooms; the choice
        // sets selectedTicket and ticketId together.
        ticketAdapter.setOnItemClickListener { adapter, view, position ->
            val cBean = adapter.data[position] as PriceCarBean
            if (!cBean.checked) {
                for (i in ticketList.indices) {
                    if (ticketList[i].checked) {
                        ticketList[i].checked = false
                        break
                    }
                }

                selectedTicket = ticketList[position]
                ticketId = selectedTicket!!.id.toString()
                ticketList[position].checked = true
                refreshTotalPrice()
                ticketAdapter.notifyDataSetChanged()
                // The price is compared as text: exactly "0" hides ticket_root, any other value
                // shows it with the unit price.
                if (ticketList[position].price == "0") {
                    findViewById<LinearLayout>(R.id.ticket_root).visibility =  View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ticket_root).visibility =  View.VISIBLE
                    findViewById<TextView>(R.id.ticket_tv_price_1).text = "¥"+DecimalMath.instance.trimTrailingZeros(selectedTicket?.price
                        ?: "null") + "/份"

                }
            }
        }
        ticketAdapter.setOnItemChildClickListener { adapter, view, position ->
            val tempStr = ticketList[position].name
            showTicketPopup(tempStr, ticketList[position].remark)
        }

        // Child taps on a checked leader, photographer or car open the delete dialog with type 2,
        // 3 or 1; taps on unchecked rows are ignored.
        leaderAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = leaderList?.get(position)
            if (bean!!.checked) {
                showDeleteDialog(2,position)
            }
        }

        photographerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = photographerList?.get(position)
            if (bean!!.checked) {
                showDeleteDialog(3,position)
            }
        }
        carRentalAdapter.setOnItemChildClickListener { adapter, view, position ->
            val carRentalItem = carRentalList[position]
            if (carRentalItem.checked) {
                showDeleteDialog(1,position)
            }
        }
    }

    /**
     * Set back to 1 before every loadOnlyCarList call made by the buttons in setListener.
     */
    private var pageIndex = 1
    private val dayList = ArrayList<ProductDayBean>()
    private var onlyCarList = ArrayList<OnlyCarDataBean>()
    private var pickerType = -1 //1:车辆，2:领队，3:摄影
    private var startDate: String? = null //领队，摄影需带当前日期选
    /**
     * Replaced from the productBean extra in initView; product.day decides how many days after the
     * start the end date falls in selectGroupPeriodPrice.
     */
    private var product: ProductBean? = ProductBean()
    private var sortList = ArrayList<ProductSortBean>()
    /**
     * Month entries from datePrices, each holding a groupPeriodPrice entry per sale date; the
     * calendar adapter gets it through bindTravel4Activity and DateScrollListener through
     * getDatePriceList.
     */
    private var datePriceList: ArrayList<DatePriceBean>? = ArrayList<DatePriceBean>()
    /**
     * The latest period chosen, set both by the initial match in initData and by
     * selectGroupPeriodPrice.
     */
    private var selectedPeriodPrice: GroupPeriodPriceBean = GroupPeriodPriceBean()
    private var selectedDayName: String? = null
    private var datePopup: PopupWindow? = null
    private var roomId: String? = null //套房id
    private var ticketId: String? = null //票务id
    /**
     * selectedRoom and selectedTicket feed the price math while roomId and ticketId feed the
     * order; clicks set each pair together and a type 1 date change clears them together.
     */
    private var selectedRoom: PriceCarBean? = null //房间
    private var selectedTicket: PriceCarBean? = null //票务
    private var carRentalAdapter: RentalCarAdapter = RentalCarAdapter()
    private val calendarAdapter: DatePriceMonthAdapter = DatePriceMonthAdapter()
    /**
     * Cars are appended by onNewIntent and removed by the delete dialog; their totalPrice values
     * are added into the total.
     */
    private var carRentalList = ArrayList<CarRentalInfoBean>()
    private var roomCount = 1
    private var ticketCount = 1
    private var leaderAdapter : ReservePhotoAdapter = ReservePhotoAdapter()
    private var leaderList : ArrayList<OnlyCarDataBean>? = ArrayList<OnlyCarDataBean>()
    private var photographerAdapter : ReservePhotoAdapter = ReservePhotoAdapter()
    private var photographerList : ArrayList<OnlyCarDataBean>? = ArrayList<OnlyCarDataBean>()
    private var deleteDialog : CommonDialog? =null
    /**
     * Reused across taps on the booking button rather than rebuilt for each order.
     */
    private var orderRequest : BuyOrderRequestBean = BuyOrderRequestBean()
    private var carOtherInfoList = ArrayList<CarRentalInfoBean.OtherInfoBean>()
    private var leaderIds = ArrayList<String>()
    private var photographerIds = ArrayList<String>()


    private var startAddress: AddressBean = AddressBean()
    private var endAddress: AddressBean = AddressBean()
    private var startCarTime: CarTimeBean = CarTimeBean()
    private var endCarTime: CarTimeBean = CarTimeBean()
    /**
     * The address and car-time beans, saleType and the coordinates hold defaults until the
     * observers or the location lookup fill them.
     */
    private var saleType = 0
    private var longitude : String? = null
    private var latitude  : String? = null

    /**
     * Applies a chosen sale date: closes the calendar popup if it is open, shows the start and end
     * date groups, and with type 1 also clears room, ticket, cars, leaders and photographers and
     * requests rental detail again. Type 0 keeps the current choices. The total label ends at 0
     * until the next call to refreshTotalPrice.
     */
    fun selectGroupPeriodPrice(date: GroupPeriodPriceBean, type: Int) {
        if(datePopup!=null && datePopup!!.isShowing) {
            datePopup!!.dismiss()
        }
        selectedPeriodPrice = date
        findViewById<Group>(R.id.group_month_today).visibility = View.VISIBLE
        findViewById<Group>(R.id.group_month_tomorrow).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_no_month).visibility = View.GONE
        findViewById<TextView>(R.id.tv_no_price).visibility = View.GONE
        val dateString = date.saleDate.toString()
        startDate = date.saleDate
        if (type == 1) {
            findViewById<TextView>(R.id.room_tv_price_1).text = "选择后显示"
            selectedRoom = null
            roomId = ""
            roomCount = 1
            findViewById<TextView>(R.id.room_tv_total).text = "1"
            findViewById<ImageView>(R.id.room_pluse_1).setImageResource(R.mipmap.reserve_person_pluse)
            findViewById<ImageView>(R.id.room_add_1).setImageResource(R.mipmap.reserve_person_add_1)
            findViewById<LinearLayout>(R.id.ticket_root).visibility =  View.GONE
            findViewById<TextView>(R.id.ticket_tv_price_1).text = "选择后显示"
            selectedTicket = null
            ticketId = ""
            ticketCount = 1
            findViewById<TextView>(R.id.ticket_tv_total).text = "1"
            findViewById<ImageView>(R.id.ticket_pluse_1).setImageResource(R.mipmap.reserve_person_pluse)
            findViewById<ImageView>(R.id.ticket_add_1).setImageResource(R.mipmap.reserve_person_add_1)
            carRentalList?.clear()
            carRentalAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_select_car).text = "去选车"
            leaderList?.clear()
            leaderAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_select_leader).text = "选领队"
            findViewById<LinearLayout>(R.id.leader_root).visibility = View.GONE
            photographerList?.clear()
            photographerAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_photographer).text = "选摄影"
            findViewById<LinearLayout>(R.id.photographer_root).visibility =  View.GONE
            // Repeats the initView request with the new startDate and the stored coordinates.
            reserveViewModel.loadRentalDetail(this, product!!.id, startDate, longitude, latitude)
        }

        //日期处理
        val month: CharSequence = dateString.subSequence(dateString.length - 2, dateString.length)
        // For a yyyy-MM-dd string, month holds its last two characters (the day) and year holds
        // characters 5 and 6 (the month), which the second label shows with 月 added.
        val year: CharSequence = dateString.subSequence(5, 7)
        findViewById<TextView>(R.id.tv_month_today).text = month
        (findViewById<View>(R.id.tv_month_today_1) as TextView).text = "${year}月"

        // The day-type label is coloured R.color.date_work when dateType equals "班" and
        // R.color.date_end otherwise; the end label below uses the same rule.
        if(date.dateType == "班") {
            findViewById<TextView>(R.id.travel_date_iv_day_today).setTextColor(resources.getColor(R.color.date_work))
          } else
          {
              findViewById<TextView>(R.id.travel_date_iv_day_today).setTextColor(resources.getColor(R.color.date_end))
          }
        findViewById<TextView>(R.id.travel_date_iv_day_today).text = date.dateType


        var date1 = DateUtils.getWeekdayName(DateUtils.parseDate(dateString, "yyyy-MM-dd"),1)
        findViewById<TextView>(R.id.tv_day_today).text = date1

        // End date = start plus product.day minus 1 days. Example: day "3" adds 2 days, so a start
        // on day 05 of a month ends on day 07. product.day must parse as an Int.
        val day =  product?.day!!
        val dayx = day.toInt()
        val date2 = DateUtils.addDays(dateString, dayx - 1)
        val month2 = date2?.subSequence(date2.length - 2, date2.length)
        val topic = date2?.subSequence(5, 7)
        findViewById<TextView>(R.id.tv_month_tomorrow).text = month2
        findViewById<TextView>(R.id.tv_month_tomorrow_1).text = "${topic}月"

        val newData = date2?.subSequence(0,7)

        // The end label starts as a space and is replaced only when the end date is found in
        // datePriceList; only the first month entry matching its yyyy-MM prefix is searched.
        findViewById<TextView>(R.id.travel_date_iv_day_end).text = this.getString(R.string.space)

        for (date in datePriceList!!){
            if (date!!.date == newData){
                for (date_next in date.groupPeriodPrice!!){
                    if (date_next.saleDate == date2){
                        if(date_next.dateType == "班") {
                            findViewById<TextView>(R.id.travel_date_iv_day_end).setTextColor(resources.getColor(R.color.date_work))
                        } else
                        {
                            findViewById<TextView>(R.id.travel_date_iv_day_end).setTextColor(resources.getColor(R.color.date_end))
                        }
                        findViewById<TextView>(R.id.travel_date_iv_day_end).text = date_next.dateType
                        break;
                    }
                }
                // 只处理第一个匹配的月份
                break
            }
        }


        var date4 = DateUtils.getWeekdayName(DateUtils.parseDate(date2, "yyyy-MM-dd"),1)
        startDate = date.saleDate
        findViewById<TextView>(R.id.tv_day_tomorrow).text = date4
        findViewById<TextView>(R.id.travel_date_tv_price_person).text = "0"
    }

    /**
     * createIntent supplies the productBean and StartDate extras that initView reads;
     * createCarRentalIntent carries only a carRentalInfoBean for onNewIntent to append.
     */
    companion object {
        fun createIntent(context: Context, product: ProductBean, start_date: String?): Intent {
            val intent = Intent(context, TravelDate4Activity::class.java)
            intent.putExtra("productBean", product)
            intent.putExtra("StartDate", start_date)
            return intent
        }

        fun createCarRentalIntent(context: Context, carRentalInfoBean: CarRentalInfoBean): Intent {
            val intent = Intent(context, TravelDate4Activity::class.java)
            intent.putExtra("carRentalInfoBean", carRentalInfoBean)
            return intent
        }
    }


    /**
     * Asks before removing item position from the list picked by type: 1 for cars, 2 for leaders,
     * 3 for photographers, and the dialog names it by vehicleModel or userName. Confirming removes
     * the item, sets the select button text by whether any remain, redraws the adapter and
     * recomputes the total; cancelling only dismisses.
     */
    fun showDeleteDialog(type:Int, position: Int) {
        var carName : String? = null
        when (type) {
            1 -> {
                carName = carRentalList[position].vehicleModel
            }
            2 -> {
                carName = leaderList?.get(position)?.userName
            }
            3 -> {
                carName = photographerList?.get(position)?.userName
            }
        }
        val mAddLicense = LayoutInflater.from(this@TravelDate4Activity).inflate(
            R.layout.d_delete_car, null)
        deleteDialog = CommonDialog.Builder(this@TravelDate4Activity)
                .setView(mAddLicense)
                .setText(R.id.d_delete_person_name, carName+"“")
                .setCancelable(false)
                .setSize(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .setButtonListener(
                    R.id.positiveButton,
                    View.OnClickListener { v ->
                        deleteDialog?.dismiss()
                        when (type) {
                            1 -> {
                                carRentalList.removeAt(position)
                                if ( carRentalList.size > 0) {
                                    findViewById<TextView>(R.id.tv_select_car).text = "再选一辆"
                                } else {
                                    findViewById<TextView>(R.id.tv_select_car).text = "去选车"
                                }
                                carRentalAdapter.notifyDataSetChanged()
                            }
                            2 -> {
                                leaderList?.removeAt(position)
                                // leader_root reappears only when leaders remain and leaderHint is
                                // not blank; the photographer case below follows the same rule.
                                if (leaderList != null && leaderList!!.size > 0) {
                                    if (!leaderHint.isNullOrBlank()) {
                                        findViewById<LinearLayout>(R.id.leader_root).visibility =  View.VISIBLE
                                    }
                                    findViewById<TextView>(R.id.tv_select_leader).text = "再选一位"
                                } else {
                                    findViewById<LinearLayout>(R.id.leader_root).visibility =  View.GONE
                                    findViewById<TextView>(R.id.tv_select_leader).text = "选领队"
                                }
                                leaderAdapter.notifyDataSetChanged()
                            }
                            3 -> {
                                photographerList?.removeAt(position)
                                if (photographerList != null && photographerList!!.size > 0) {
                                    if (!photographerHint.isNullOrBlank()) {
                                        findViewById<LinearLayout>(R.id.photographer_root).visibility =  View.VISIBLE
                                    }
                                    findViewById<TextView>(R.id.tv_photographer).text = "再选一位"
                                } else {
                                    findViewById<LinearLayout>(R.id.photographer_root).visibility =  View.GONE
                                    findViewById<TextView>(R.id.tv_photographer).text = "选摄影"
                                }
                                photographerAdapter.notifyDataSetChanged()
                            }
                        }
                        refreshTotalPrice()
                    }
                )
                .setButtonListener(
                    R.id.negativeButton,
                    View.OnClickListener {
                        deleteDialog?.dismiss()
                    }
                )
                .build()
        deleteDialog?.show()
    }

    /**
     * Shows the calendar as a bottom popup 200dp shorter than the screen and dims the window to
     * alpha 0.5; the dismiss listener sets alpha back to 1.
     */
    private fun showDatePopup() {
        val popHeader = LayoutInflater.from(this@TravelDate4Activity).inflate(R.layout.pop_select_date, null)
        datePopup = PopupWindow(popHeader, ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtil.converter.screenHeight(this@TravelDate4Activity) - DensityUtil.converter.dpToPx(this@TravelDate4Activity,200f))
        datePopup!!.isOutsideTouchable = true
        val recyclerView = popHeader.findViewById<RecyclerView>(R.id.pop_select_date_rv)
        val tvDate = popHeader.findViewById<TextView>(R.id.pop_select_date_tv) //标题
        // An empty list makes get(0) throw, and the title then keeps its layout text.
        try {
            val date = datePriceList?.get(0)?.date
            tvDate.text = DateUtils.formatMonth(date)
        } catch (e: Exception) {
        }

        popHeader.findViewById<ImageView>(R.id.pop_select_date_close).setOnClickListener{
            datePopup?.dismiss()
        }

        recyclerView.adapter = this.calendarAdapter
        this.calendarAdapter.bindTravel4Activity(datePriceList, this);
        this.datePopup?.animationStyle = R.style.Popupwindow
        this.datePopup?.setClippingEnabled(false) //超出屏幕 显示
        this.datePopup?.showAtLocation(popHeader, Gravity.BOTTOM, 0, 0)
        this.datePopup?.setOnDismissListener(PopupWindow.OnDismissListener { // 弹窗消失
            val lp = getWindow().getAttributes()
            lp.alpha = 1f
            getWindow().setAttributes(lp)
        })
        // Keeps the title on the month of the first visible row while the calendar scrolls.
        recyclerView.addOnScrollListener(DateScrollListener(tvDate,this))
        val lp = getWindow().getAttributes()
        lp.alpha = 0.5f
        getWindow().setAttributes(lp)
    }
    /**
     * DateScrollListener indexes this list by the first visible row, so the calendar rows have to
     * follow the list's order for the title to match.
     */
    fun getDatePriceList(): ArrayList<DatePriceBean>? {
        return this.datePriceList
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_travel_date_4
    }


    /**
     * Shows tipMessage from shareCarText in a popup 140dp wide under the tip icon, moved 60dp left
     * and 100dp up. It is built with focusable false and outside touch enabled.
     */
    private fun showOrderTipPopup() {
        val popupView = LayoutInflater.from(this@TravelDate4Activity)
            .inflate(R.layout.pop_order_tip, null)
        val msgTextView = popupView.findViewById<TextView>(R.id.tip_msg)

        msgTextView.text = tipMessage

        val tipPopup = PopupWindow(popupView, DensityUtil.converter.dpToPx(this@TravelDate4Activity,140f), ViewGroup.LayoutParams.WRAP_CONTENT, false)
        tipPopup.setOutsideTouchable(true)
        tipPopup.showAsDropDown(findViewById<ImageView>(R.id.travel_date_iv_riding_tip),-DensityUtil.converter.dpToPx(this@TravelDate4Activity,60f), -DensityUtil.converter.dpToPx(this@TravelDate4Activity,100f))
    }




    /**
     * Shows a name and an HTML description for a room or ticket in a bottom popup with the same
     * size and dimming as the calendar; isOutsideTouchable is false here, and the close image
     * dismisses it.
     */
    private fun showTicketPopup(tickeName: String?, describe: String?) {
        val popHeader = LayoutInflater.from(this@TravelDate4Activity).inflate(R.layout.pop_show_ticket, null)
        ticketPopup = PopupWindow(popHeader, ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtil.converter.screenHeight(this@TravelDate4Activity) - DensityUtil.converter.dpToPx(this@TravelDate4Activity,200f))
        ticketPopup!!.isOutsideTouchable = false
        val scrollView = popHeader.findViewById<TextView>(R.id.pop_select_ticket_name) //标题
        val edTxt = popHeader.findViewById<TextView>(R.id.pop_select_ticket_detail)
        scrollView.text = tickeName
        edTxt.text = Html.fromHtml(describe)
        popHeader.findViewById<ImageView>(R.id.pop_select_date_close).setOnClickListener{
            ticketPopup?.dismiss()
        }
        this.ticketPopup?.animationStyle = R.style.Popupwindow
        this.ticketPopup?.setClippingEnabled(false) //超出屏幕 显示
        this.ticketPopup?.showAtLocation(popHeader, Gravity.BOTTOM, 0, 0)
        this.ticketPopup?.setOnDismissListener(PopupWindow.OnDismissListener { // 弹窗消失
            val lp = getWindow().getAttributes()
            lp.alpha = 1f
            getWindow().setAttributes(lp)
        })
        val lp = getWindow().getAttributes()
        lp.alpha = 0.5f
        getWindow().setAttributes(lp)
    }

    /**
     * 刷新总价格
     */
    private fun refreshTotalPrice() {
        // Adds every car's totalPrice, the room price times roomCount, the ticket price times
        // ticketCount and each leader's and photographer's price through add2 and multiply2.
        // Example: one car at 500, a room at 300 times 2, a ticket at 50 times 1 and one leader at
        // 200 give 1350. Every counted bean needs a numeric price.
        val decimalMath = DecimalMath.instance
        var total = 0.0
        if (carRentalList != null && carRentalList.size > 0) {
            for (carRental in carRentalList) {
                total = decimalMath.add2(total, carRental.totalPrice!!.toDouble())
            }
        }
        if (selectedRoom != null) {
            total = decimalMath.add2(total, decimalMath.multiply2(selectedRoom!!.price!!.toDouble(), roomCount))
        }
        if (selectedTicket != null) {
            total = decimalMath.add2(total, decimalMath.multiply2(selectedTicket!!.price!!.toDouble(), ticketCount))
        }
        if (leaderList != null && leaderList!!.size > 0) {
            for (leader in leaderList!!) {
                total = decimalMath.add2(total, leader.price!!.toDouble())
            }
        }

        if (photographerList != null && photographerList!!.size > 0) {
            for (photographer in photographerList!!) {
                total = decimalMath.add2(total, photographer.price!!.toDouble())
            }
        }




        findViewById<TextView>(R.id.travel_date_tv_price_person).text = decimalMath.trimTrailingZeros(total.toString())
    }

    /**
     * Appends the carRentalInfoBean extra built by createCarRentalIntent to carRentalList, binds
     * the car adapter again, updates the total and sets the button text; each new delivery adds
     * one more car.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val carRentalInfoBean = intent?.getSerializableExtra("carRentalInfoBean") as CarRentalInfoBean
        carRentalList.add(carRentalInfoBean)
        carRentalAdapter.setNewData(carRentalList)
        refreshTotalPrice()
        if (carRentalList.size > 0) {
            findViewById<TextView>(R.id.tv_select_car).text = "再选一辆"
        } else {
            findViewById<TextView>(R.id.tv_select_car).text = "去选车"
        }
    }

    /**
     * Only RESULT_OK is handled: 102 replaces leaderList and 103 replaces photographerList with
     * the returned "data" list, which may be null. Each panel is shown only when its list is
     * non-empty and its hint is not blank, and then the adapter and the total are refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==RESULT_OK) {
            if (requestCode==102) {
                leaderList = data?.getSerializableExtra("data") as ArrayList<OnlyCarDataBean>?
                if (leaderList!=null&& leaderList!!.size > 0) {
                    if (leaderHint.isNullOrBlank()) {
                        findViewById<LinearLayout>(R.id.leader_root).visibility =  View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.leader_root).visibility =  View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_select_leader).text = "再选一位"
                } else
                {
                    findViewById<LinearLayout>(R.id.leader_root).visibility =  View.GONE
                    findViewById<TextView>(R.id.tv_select_leader).text = "选领队"
                }
                leaderAdapter.setNewData(leaderList)
                refreshTotalPrice()
            } else if (requestCode==103) {
                photographerList = data?.getSerializableExtra("data") as ArrayList<OnlyCarDataBean>?
                if (photographerList!=null&& photographerList!!.size > 0) {
                    if (photographerHint.isNullOrBlank()) {
                        findViewById<LinearLayout>(R.id.photographer_root).visibility =  View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.photographer_root).visibility =  View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_photographer).text = "再选一位"
                } else
                {
                    findViewById<LinearLayout>(R.id.photographer_root).visibility =  View.GONE
                    findViewById<TextView>(R.id.tv_photographer).text = "选摄影"
                }
                photographerAdapter.setNewData(photographerList)
                refreshTotalPrice()
            }
        }
    }

    /**
     * onPageEnd here pairs with onPageStart in onResume under the same page name, so Umeng
     * analytics records time spent on this screen.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("出行计划")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("出行计划")
    }

}
