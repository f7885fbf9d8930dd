/*
 * Builds a trip order for one product: the user picks a departure date from a priced calendar
 * popup, a room package, a ticket package, cars, leaders and photographers, and sets counts for
 * adults, children, rooms and tickets. initView reads the intent extras, creates the view models
 * and starts the date-price request. The observers in initData turn view-model results into lists,
 * adapters and follow-up screens. Clicks in setListener change the shared selection state. Car,
 * leader and photographer lists come back from other screens through onActivityResult, and
 * calCulatePrice rebuilds the shown total from that state after each change. initData dereferences
 * vm, which initView assigns, so initView has to run first.
 */
package com.garvaren.trip.reserve

import android.content.Context
import android.content.Intent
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.evladex.framework.remote.response.OnlyCarDataBean
import com.evladex.framework.remote.response.PriceCarBean
import com.evladex.framework.remote.response.ProductDayBean
import com.evladex.framework.remote.response.ProductSortBean
import com.umeng.analytics.MobclickAgent
import app.listitems.CarTypeAdapter
import app.listitems.CommentAdapter
import app.listitems.DatePriceMonthAdapter
import app.listitems.DriverCarAdapter
import app.listitems.LeaderScoreAdapter
import app.listitems.ReservePhotoAdapter
import app.listitems.SortAdapter
import app.listitems.TicketAdapter
import app.listitems.TravelDateCarAdapter
import app.listitems.TravelDateHotelAdapter
import app.listitems.TravelDateHotelSimpleAdapter
import app.base.ChatBaseActivity as BaseActivity
import app.core.AppConfig
import app.core.DecimalMath
import app.core.DensityUtil
import app.core.ViewClicks
import app.format.DateUtils
import dialog.CommonDialog
import app.json.JsonUtils
import app.leader.adapter.LeaderLevelAdapter
import app.order.viewmodel.OrderViewModel
import product.viewmodel.ProductViewModel
import reserve.ReserveViewModel
import toast.ToastUtil

class TravelDate3Activity : BaseActivity() {

    /**
     * Assigned in initView, as are vm and productViewModel; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderViewModel: OrderViewModel
    lateinit var vm: ReserveViewModel
    lateinit var productViewModel: ProductViewModel
    /**
     * Reused each time the calendar popup opens; showDatePop rebinds it to datePrices and to this
     * activity.
     */
    private var dateAdapter = DatePriceMonthAdapter()
    private var product = ProductBean()
    /**
     * The departure day currently chosen; both initData and onSelectDate replace it.
     */
    private var groupPeriodPriceBean= GroupPeriodPriceBean()
    /**
     * One entry per month; entry.date is compared with the yyyy-MM prefix of a yyyy-MM-dd day, and
     * groupPeriodPrice holds that month's priced days.
     */
    private var datePrices = ArrayList<DatePriceBean>()
    /**
     * Room packages; the one whose checked flag is set is the current room choice, and list
     * positions match adapter positions.
     */
    private var packageTypes = ArrayList<PriceCarBean>()
    private var carImage = ArrayList<PriceCarBean>()
    /**
     * Selected room package; its price times roomNub goes into the total, and it is null until a
     * room is tapped or after a date change resets it.
     */
    private var priceCarBean: PriceCarBean?=null
    /**
     * Selected ticket package; its price times tkNub goes into the total.
     */
    private var priceCarBean2:PriceCarBean?=null//已选票务
    /**
     * Indexed by the ticket adapter's positions in the click handlers, so it has to stay in the
     * same order as the adapter's data.
     */
    private var ticketPackages:ArrayList<PriceCarBean>?=ArrayList()
    private var carTypeName= ArrayList<String>()
    private var hotelAdapter=TravelDateHotelAdapter()
    private var hotelAdapter2=TravelDateHotelAdapter()
    private var carImageAdapter=TravelDateHotelSimpleAdapter()
    private var tbAdapter=TravelDateCarAdapter()
    private var carAdapter=SortAdapter()
    private var ticketAdapter=TicketAdapter()
    /**
     * Id of the chosen ticket package; submit stops with a toast while it is null or blank.
     */
    private var packageId:String?=null
    /**
     * Id of the chosen room package; submit stops with a toast while it is null or blank.
     */
    private var houseId:String?=null
    /**
     * Departure day as yyyy-MM-dd. When it is null, the car-list observer opens no screen, and
     * submit asks for a date when it is null or blank.
     */
    private var startDate:String?=null
    private var isSelect=false
    private var selectNub=1
    /**
     * Car categories from motorcycleTypeCategories, with the first one checked; passed to
     * SelectCarActivity.
     */
    private var dayList=ArrayList<ProductDayBean>()
    private var dayId:String?=null
    private var dayAdapter=CarTypeAdapter()
    private var dayAdapter2=DriverCarAdapter()//已选车辆适配器
    private var onlyCarDataBeans=ArrayList<OnlyCarDataBean>()
    /**
     * Cars chosen on SelectCarActivity. This list is shown by dayAdapter2, summed into the total
     * and turned into driver entries on submit. onActivityResult replaces the reference, which is
     * why dayAdapter2.setList is called again there.
     */
    private var onlyCarDataBeans3:ArrayList<OnlyCarDataBean>?=ArrayList()//用户选的车
    private var onlyCarDataBeans2=ArrayList<OnlyCarDataBean>()
    private var onlyCarDataBeans4=ArrayList<OnlyCarDataBean>()
    private var dayAdapter3=DriverCarAdapter()
    /**
     * The adult and room counts stay within 1..999, the child count within 0..999 and the ticket
     * count within 1..999, enforced by the plus and minus handlers.
     */
    private var adultNub=1//成人人数
    private var childNub=0//儿童人数
    private var roomNub=1//房间数
    private var tkNub=1//门票份数
    /**
     * Text for the tip popup opened from the people-count icon.
     */
    private var orderTip:String?=null
    /**
     * When this text is non-blank and at least one leader is chosen, the leader notice row is
     * shown with it. photoOffsite does the same for photographers.
     */
    private var leaderOffsite:String?=null
    private var photoOffsite:String?=null
    /**
     * Tells the onlyCarDataList observer which screen to open: 1 for cars, 2 for leaders, 3 for
     * photographers. The initial -1 matches no branch.
     */
    private var navigationId:Int=-1
    private var leaderAdapter=ReservePhotoAdapter()
    /**
     * Chosen leaders; their prices go into the total and their waiterIds into leaderId on submit.
     */
    private var imList:ArrayList<OnlyCarDataBean>?=ArrayList()
    private var leaderAdapter2_=LeaderLevelAdapter()
    private var adviserIds=ArrayList<Int>()
    private var leaderAdapter2=CommentAdapter()
    private var operationAdapter=LeaderScoreAdapter()
    private var pictureAdapters=ReservePhotoAdapter()
    /**
     * Chosen photographers; their prices go into the total and their waiterIds into photographyId
     * on submit.
     */
    private var imForms:ArrayList<OnlyCarDataBean>?=ArrayList()
    /**
     * Reused across submit taps; each tap rewrites its fields before asking for validation.
     */
    private var buyOrderRequestBean=BuyOrderRequestBean()
    /**
     * These three lists are cleared and refilled on each submit, so repeated taps do not pile up
     * entries.
     */
    private var driverBeans=ArrayList<BuyOrderRequestBean.DriverBean>()
    private var guideIds=ArrayList<String>()
    private var photegrapherIds=ArrayList<String>()
    /**
     * Kept so that onSelectDate can dismiss the calendar when a day is picked.
     */
    private var popSelectDate: PopupWindow? = null
    /**
     * Kept so that the dialog's own button handlers can dismiss it.
     */
    private var dialogDelete:CommonDialog?=null
    private var popTicketInfo:PopupWindow?=null

    companion object {
        /**
         * Writes the "productBean" and "StartDate" extras that initView reads back; a null date
         * opens the page with no day preselected.
         */
        fun createIntent(context: Context, productBean: ProductBean, date:String?): Intent {
            val intent = Intent(context, TravelDate3Activity::class.java)
            intent.putExtra("productBean", productBean)
            intent.putExtra("StartDate",date)
            return intent
        }
        /**
         * Same intent as createIntent, under a second name.
         */
        fun getIntent(context: Context, productBean: ProductBean, date: String?) = createIntent(context, productBean, date)

    }


    /**
     * Registers one observer per view-model stream. Each observer stores its result in fields that
     * the click handlers and calCulatePrice read later.
     */
    override fun initData() {
        // Runs on each date-price result, both the first load and the reload after a date change.
        vm.datePrices.observe(this) { beans: ArrayList<DatePriceBean>? ->
            if (beans != null && beans.size>0)
            // Only a non-empty result replaces datePrices, because the if has no braces; the
            // preselection check below runs on each emission either way.
            datePrices=beans
            //查询前有没有选中时间
            if (!startDate.isNullOrBlank()){
                //判断list选中的日期有没有查询到
                val json=JsonUtils.toJson(datePrices)
                if (json.contains(startDate!!)){
                    isSelect=false
                    for (i in 0 until datePrices.size) {
                        // substring(0,7) of a yyyy-MM-dd day gives the yyyy-MM key that month
                        // entries are stored under.
                        if (datePrices[i].date==startDate?.substring(0,7)){
                            for (j in 0 until datePrices[i].groupPeriodPrice.size) {
                                if (datePrices[i].groupPeriodPrice[j].saleDate==startDate){
                                    groupPeriodPriceBean=datePrices[i].groupPeriodPrice[j]
                                    isSelect=true
                                    datePrices[i].groupPeriodPrice[j].select=true
                                    // Type 0 only fills the date headers. Type 1 would also clear
                                    // every selection and reload prices, which would feed this
                                    // observer again.
                                    onSelectDate(datePrices[i].groupPeriodPrice[j],0)
                                    //总价
                                    findViewById<TextView>(R.id.date_order_info2).text="0"
                                }
                            }
                        }
                    }
                }else{
                    // The requested day is not on offer, so it is dropped, and the go/back date
                    // groups give way to the two choose prompts until the user picks a day.
                    findViewById<TextView>(R.id.date_order_info2).text="0"
                    startDate=null
                    //控制更换时间
                    findViewById<Group>(R.id.date_go_time).visibility=View.GONE
                    findViewById<Group>(R.id.date_back_time).visibility=View.GONE
                    findViewById<TextView>(R.id.date_start_choose).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.date_back_choose).visibility=View.VISIBLE
                }
            }
        }
        // The first package decides the layout for all of them. When it has no image, or the list
        // is empty so firstOrNull is null, the image-less adapter is used.
        vm.housePackages.observe(this){beans->
            if (beans!=null){
                packageTypes=beans
                //没有图片
                if (packageTypes.firstOrNull()?.image.isNullOrBlank()){
                    findViewById<RecyclerView>(R.id.date_hotel_list).adapter=carImageAdapter
                    carImageAdapter.setDataAndType(packageTypes,3)
                }
                //有图片
                else{
                    findViewById<RecyclerView>(R.id.date_hotel_list).adapter=hotelAdapter
                    hotelAdapter.setDataAndType(packageTypes,3)
                }
            }
        }
        // Kept for showTipPop, which reads it when the tip icon is tapped.
        vm.shareCarText.observe(this){s->
            orderTip=s
        }
        // Stored for onActivityResult and the delete dialog, which decide whether the notice row
        // is visible; the text is set on the row right away.
        vm.leaderOffsiteText.observe(this){s->
            leaderOffsite=s
            findViewById<TextView>(R.id.leader_choose_null2).text=leaderOffsite
        }
        vm.photoOffsiteText.observe(this){s->
            photoOffsite=s
            findViewById<TextView>(R.id.leader_choose_operation_null2).text=photoOffsite
        }
        // The field and the adapter get the same result, so the ticket click handlers can index
        // ticketPackages with adapter positions.
        vm.ticketPackages.observe(this){beans->
            ticketPackages=beans
            ticketAdapter.setList(beans)
        }
        // The list requested by one of the choose buttons has arrived. The branch on navigationId
        // picks the screen and its request code, 101, 102 or 103, which onActivityResult routes
        // on. The current selection is passed along so the screen can start from it.
        vm.onlyCarDataList.observe(this){beans->
            if (startDate==null) return@observe
            when(navigationId){
                1->{
                    startActivityForResult(
                        startDate?.let {
                            SelectCarActivity.createIntent(
                                this, it, product.id, navigationId,beans,
                                onlyCarDataBeans3,sortBeans,dayList)
                        }, 101)
                }
                2->{
                    startActivityForResult(
                        startDate?.let {
                            SelectLeaderActivity.newIntent(
                                this, it, product.id, navigationId,beans, imList,sortBeans)
                        }, 102)
                }
                3->{
                    startActivityForResult(
                        startDate?.let {
                            SelectLeaderActivity.newIntent(
                                this, it, product.id, navigationId,beans, imForms,sortBeans)
                        }, 103)
                }
            }
        }
        // isSortEnable stays false within this class, so each emission replaces sortBeans and
        // checks its first entry. A null or empty result leaves sortBeans null or empty.
        vm.sortTypes.observe(this){beans->
            //判断是否选中
            if (!isSortEnable){
                sortBeans=beans
                if (beans!=null && beans.size>0)
                    sortBeans!![0].checked=true
            }
        }
        // The server accepted the assembled order, so the visitor-entry screen opens with the
        // product, the request and the validation result.
        vm.orderDataValidate.observe(this){
            startActivity(AddVisitor3Activity.newIntent(this,product,buyOrderRequestBean,it))
        }
        // The list is rebuilt from scratch. When it has entries, the first becomes the checked
        // default and its name is stored in dayId. A null result leaves the list empty and dayId
        // unchanged.
        vm.motorcycleTypeCategories.observe(this){
            dayList.clear()
            if (it !=null){
                for (productDayBean in it) {
                    dayList.add(productDayBean)
                }
                if (dayList.size>0){
                    dayList[0].checked = true
                    dayId = dayList[0].name
                }
            }
        }
    }

    override fun initView() {
        AppConfig.instance.inited = true
        // Styles the status bar white and uses date_nav_bar as the bar laid out beneath it.
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.date_nav_bar))
            .statusBarColor(R.color.white)
            .init()
        // Requires the extras written by createIntent; if "productBean" is missing, the cast
        // throws and the screen fails to start.
        product=intent.getSerializableExtra("productBean") as ProductBean
        startDate = intent.getStringExtra("StartDate")
        vm = ViewModelProvider(this)[ReserveViewModel::class.java]
        orderViewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        productViewModel = ViewModelProvider(this)[ProductViewModel::class.java]
        // The initial load carries startDate, so the date-price observer can preselect that day
        // once prices arrive.
        vm.loadDatePrices(product.id,startDate,this)
        // New adapter instances are created here before setListener attaches click listeners to
        // them, so initView has to run before setListener.
        dayAdapter2=DriverCarAdapter()
        //设置已选车辆适配器
        (findViewById<RecyclerView>(R.id.date_month_recycler_view).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.date_month_recycler_view).adapter=dayAdapter2
        dayAdapter2.setList(onlyCarDataBeans3)
        leaderAdapter=ReservePhotoAdapter()
        //设置领队适配器
        (findViewById<RecyclerView>(R.id.travel_list_choose_sure).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.travel_list_choose_sure).adapter=leaderAdapter
        leaderAdapter.setList(imList)
        pictureAdapters=ReservePhotoAdapter()
        //设置摄影师适配器
        (findViewById<RecyclerView>(R.id.travel_photo_choose_sure).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.travel_photo_choose_sure).adapter=pictureAdapters
        pictureAdapters.setList(imForms)
        //设置门票适配器
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.date_ticket_list).layoutManager = linearLayoutManager2
        findViewById<RecyclerView>(R.id.date_ticket_list).adapter = ticketAdapter
        //设置房型列表
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.date_hotel_list).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.date_hotel_list).setHasFixedSize(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_date_3
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result replaces a selection; backing out of a selection screen keeps
        // the previous list.
        if (resultCode== RESULT_OK){
            when(requestCode){
                101->{
                    // The returned list replaces the car selection, or becomes null when there is
                    // no "data" extra. The button label then switches between the "another one"
                    // text and the "go choose a car" text.
                    onlyCarDataBeans3= data?.getSerializableExtra("data") as ArrayList<OnlyCarDataBean>?
                    calCulatePrice()
                    if (onlyCarDataBeans3!=null && onlyCarDataBeans3!!.size>0){
                        findViewById<TextView>(R.id.cart_car_sure).text="再选一辆"
                    }else{
                        findViewById<TextView>(R.id.cart_car_sure).text="去选车"
                    }
                    dayAdapter2.setList(onlyCarDataBeans3)
                }
                102->{
                    // Leaders: the notice row is shown only when at least one leader was chosen
                    // and leaderOffsite has text.
                    val beans=data?.getSerializableExtra("data") as ArrayList<OnlyCarDataBean>?
                    imList= beans
                    if (beans !=null && beans.size>0){
                        if (!leaderOffsite.isNullOrBlank()){
                            findViewById<LinearLayout>(R.id.leader_choose_null).visibility=View.VISIBLE
                        }else{
                            findViewById<LinearLayout>(R.id.leader_choose_null).visibility=View.GONE
                        }
                        findViewById<TextView>(R.id.travel_list_choose).text="再选一位"
                    }else{
                        findViewById<LinearLayout>(R.id.leader_choose_null).visibility=View.GONE
                        findViewById<TextView>(R.id.travel_list_choose).text="选领队"
                    }
                    leaderAdapter.setList(imList)
                    calCulatePrice()
                }
                103->{
                    // Photographers follow the same rules as leaders, using photoOffsite and the
                    // operation notice row.
                    val beans = data?.getSerializableExtra("data") as ArrayList<OnlyCarDataBean>?
                    imForms = beans
                    if (beans!=null && beans.isNotEmpty()){
                        if (!photoOffsite.isNullOrBlank())
                            findViewById<LinearLayout>(R.id.leader_choose_operation_null).visibility=View.VISIBLE
                        else
                            findViewById<LinearLayout>(R.id.leader_choose_operation_null).visibility=View.GONE
                        findViewById<TextView>(R.id.travel_photo_choose).text="再选一位"
                    }else{
                        findViewById<LinearLayout>(R.id.leader_choose_operation_null).visibility=View.GONE
                        findViewById<TextView>(R.id.travel_photo_choose).text="选摄影"
                    }
                    pictureAdapters.setList(imForms)
                    calCulatePrice()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the analytics page timing begun in onResume, under the same page name.
        MobclickAgent.onPageEnd("出行计划")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("出行计划")

    }

    override fun setListener() {
        // Opens a small popup with the tip text received from shareCarText.
        ViewClicks.with(findViewById<ImageView>(R.id.cart_peo_nub_tip)).setOnClick{
            showTipPop()
        }
        // The plus button stops at 999 and switches its icon to the add_0 variant there. The minus
        // icon shows pluse at the floor of 1 and pluse_1 above it. The adult count does not enter
        // the total, so no recalculation happens. Example: at 998, one tap gives 999 and the plus
        // icon changes.
        ViewClicks.with(findViewById<ImageView>(R.id.cart_adult_plus)).setOnClick{
            if (adultNub<999){
                adultNub++
                findViewById<TextView>(R.id.cart_adult_nub).text=adultNub.toString()
                if (adultNub>=999){
                    findViewById<ImageView>(R.id.cart_adult_plus).setImageResource(R.mipmap.reserve_person_add_0)
                }
                if (adultNub<=1){
                    findViewById<ImageView>(R.id.cart_adult_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.cart_adult_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
            }
        }
        // The floor is 1. Any decrement moves away from 999, so the plus icon goes back to add_1.
        ViewClicks.with(findViewById<ImageView>(R.id.cart_adult_minus)).setOnClick{
            if (adultNub>1){
                adultNub--
                findViewById<TextView>(R.id.cart_adult_nub).text=adultNub.toString()
                if (adultNub<=1){
                    findViewById<ImageView>(R.id.cart_adult_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.cart_adult_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
                findViewById<ImageView>(R.id.cart_adult_plus).setImageResource(R.mipmap.reserve_person_add_1)
            }
        }
        // Children may be 0, so the minus icon uses pluse only when the count is 0. Otherwise this
        // follows the adult logic with the same cap of 999.
        ViewClicks.with(findViewById<ImageView>(R.id.cart_child_plus)).setOnClick{
            if (childNub<999){
                childNub++
                findViewById<TextView>(R.id.cart_child_nub).text=childNub.toString()
                if (childNub>=999){
                    findViewById<ImageView>(R.id.cart_child_plus).setImageResource(R.mipmap.reserve_person_add_0)
                }
                if (childNub<=0){
                    findViewById<ImageView>(R.id.cart_child_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.cart_child_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
            }
        }
        // The minus button acts only from 1 upward, so the count never goes below 0.
        ViewClicks.with(findViewById<ImageView>(R.id.cart_child_minus)).setOnClick{
            if (childNub>=1){
                childNub--
                findViewById<TextView>(R.id.cart_child_nub).text=childNub.toString()
                findViewById<ImageView>(R.id.cart_child_plus).setImageResource(R.mipmap.reserve_person_add_1)
                if (childNub<=0){
                    findViewById<ImageView>(R.id.cart_child_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.cart_child_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
            }
        }
        // Rooms change the total, so the total is recalculated and the room row price is shown as
        // package price times rooms. Example: price "300" with 3 rooms is passed as 900.0 to
        // trimTrailingZeros.
        ViewClicks.with(findViewById<ImageView>(R.id.cart_hotel_plus)).setOnClick{
            if (roomNub<999){
                roomNub++
                findViewById<TextView>(R.id.cart_hotel_nub).text=roomNub.toString()
                calCulatePrice()
                //更新房型价格
                if (priceCarBean!=null){
                    findViewById<TextView>(R.id.date_car_price).text= DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(priceCarBean?.price!!.toDouble(),roomNub).toString())
                }
                if (roomNub>=999){
                    findViewById<ImageView>(R.id.cart_hotel_plus).setImageResource(R.mipmap.reserve_person_add_0)
                }
                if (roomNub<=1){
                    findViewById<ImageView>(R.id.cart_hotel_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.cart_hotel_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
            }
        }
        // Same as room plus but with a floor of 1; the room row price is recomputed with the
        // lowered count.
        ViewClicks.with(findViewById<ImageView>(R.id.cart_hotel_minus)).setOnClick{
            if (roomNub>1){
                roomNub--
                findViewById<TextView>(R.id.cart_hotel_nub).text=roomNub.toString()
                calCulatePrice()
                //更新房型价格
                if (priceCarBean!=null){
                    findViewById<TextView>(R.id.date_car_price).text= DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(priceCarBean?.price!!.toDouble(),roomNub).toString())
                }
                if (roomNub<=1){
                    findViewById<ImageView>(R.id.cart_hotel_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.cart_hotel_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
                findViewById<ImageView>(R.id.cart_hotel_plus).setImageResource(R.mipmap.reserve_person_add_1)
            }
        }

        //门票份数增加
        ViewClicks.with(findViewById<ImageView>(R.id.date_car_people_plus)).setOnClick{
            // The ticket count multiplies the ticket price in calCulatePrice, so every change
            // recalculates the total.
            if (tkNub<999){
                tkNub++
                findViewById<TextView>(R.id.date_car_people_nub).text=tkNub.toString()
                calCulatePrice()
                if (tkNub>=999){
                    findViewById<ImageView>(R.id.date_car_people_plus).setImageResource(R.mipmap.reserve_person_add_0)
                }
                if (tkNub<=1){
                    findViewById<ImageView>(R.id.date_car_people_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.date_car_people_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
            }
        }
        ViewClicks.with(findViewById<ImageView>(R.id.date_car_people_minus)).setOnClick{
            if (tkNub>1){
                tkNub--
                findViewById<TextView>(R.id.date_car_people_nub).text=tkNub.toString()
                calCulatePrice()
                if (tkNub<=1){
                    findViewById<ImageView>(R.id.date_car_people_minus).setImageResource(R.mipmap.reserve_person_pluse)
                }else{
                    findViewById<ImageView>(R.id.date_car_people_minus).setImageResource(R.mipmap.reserve_person_pluse_1)
                }
                findViewById<ImageView>(R.id.date_car_people_plus).setImageResource(R.mipmap.reserve_person_add_1)
            }
        }
        // navigationId is set before the request so that the onlyCarDataList observer knows which
        // screen to open. The type argument uses the same 1/2/3 codes.
        ViewClicks.with(findViewById<LinearLayout>(R.id.ll_choose_car_type)).setOnClick{
            selectNub=1
            navigationId=1
            vm.loadOnlyCarList( this,product.id, startDate, 1, null,null, selectNub)
        }
        ViewClicks.with(findViewById<LinearLayout>(R.id.ll_choose_leader)).setOnClick{
            selectNub=1
            navigationId=2
            vm.loadOnlyCarList( this,product.id, startDate, 2, null,null, selectNub)
        }
        ViewClicks.with(findViewById<LinearLayout>(R.id.ll_choose_photographer)).setOnClick{
            selectNub=1
            navigationId=3
            vm.loadOnlyCarList( this,product.id, startDate, 3, null,null, selectNub)
        }
        // Assembles the order in a fixed order of checks: date, then at least one car, then room,
        // then ticket. Each failed check shows a toast and returns before validation. Leaders and
        // photographers are optional and may go out as empty lists.
        ViewClicks.with(findViewById<TextView>(R.id.date_order_pay)).setOnClick{
            //提交请求封装
            buyOrderRequestBean.pid=product.id
            if (startDate.isNullOrBlank()){
                ToastUtil.showToast("请选择出发日")
                return@setOnClick
            }
            buyOrderRequestBean.startDate=startDate
            buyOrderRequestBean.auditNum=adultNub
            buyOrderRequestBean.childrenNum=childNub
            if (onlyCarDataBeans3==null || onlyCarDataBeans3!!.size==0){
                ToastUtil.showToast("请选择车辆")
                return@setOnClick
            }
            //司机列表数据
            driverBeans.clear()
            for (onlyCarDataBean in onlyCarDataBeans3!!) {
                driverBeans.add(BuyOrderRequestBean.DriverBean(onlyCarDataBean.waiterId, onlyCarDataBean.carId))
            }
            buyOrderRequestBean.driver=driverBeans
            if (houseId.isNullOrBlank()){
                ToastUtil.showToast("请选择房型")
                return@setOnClick
            }
            buyOrderRequestBean.houseId=houseId
            // Room and ticket counts are sent as strings, while adult and child counts are sent as
            // ints.
            buyOrderRequestBean.houseNum=roomNub.toString()
            if (packageId.isNullOrBlank()){
                ToastUtil.showToast("请选择票务")
                return@setOnClick
            }
            buyOrderRequestBean.ticketId=packageId
            buyOrderRequestBean.ticketNum=tkNub.toString()

            // Leaders without a waiterId are skipped, so guideIds can be shorter than imList.
            guideIds.clear()
            if (imList!=null && imList!!.size>0){
                for (onlyCarDataBean in imList!!) {
                    onlyCarDataBean.waiterId?.let { guideIds.add(it) }
                }
            }
            buyOrderRequestBean.leaderId=guideIds

            photegrapherIds.clear()
            if (imForms!=null && imForms!!.size>0){
                for (onlyCarDataBean in imForms!!) {
                    onlyCarDataBean.waiterId?.let { photegrapherIds.add(it) }
                }
            }
            buyOrderRequestBean.photographyId=photegrapherIds

            // The answer comes back through the orderDataValidate observer, which opens the
            // visitor screen.
            vm.validateOnlyCarOrder(buyOrderRequestBean,this)
        }

        ViewClicks.with(findViewById<ConstraintLayout>(R.id.date_car_date)).setOnClick{
            showDatePop()
        }
        //选择房型（有图片）
        hotelAdapter.setOnItemChildClickListener { adapter, _, position ->
            val beans=adapter.data[position] as PriceCarBean
            if (!beans.checked){
                var checkedIndex=-1
                for (i in packageTypes.indices){
                    if (packageTypes[i].checked){
                        packageTypes[i].checked=false
                        checkedIndex=i
                        break
                    }
                }
                packageTypes[position]?.checked=true
                if (checkedIndex!=-1){
                    hotelAdapter.notifyItemChanged(checkedIndex)
                }
                priceCarBean=packageTypes[position]
                houseId=packageTypes[position].id.toString()
                calCulatePrice()
                hotelAdapter.notifyItemChanged(position)
                // A price that cannot be parsed only skips the row price; the selection and the
                // total update have already happened.
                try {
                    if (!packageTypes[position].price.isNullOrBlank()){
                        findViewById<TextView>(R.id.date_car_price).text = DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(packageTypes[position].price!!.toDouble(),roomNub).toString())
                    }
                }catch (e:Exception){

                }
            }
        }
        //选择房型（无图片）
        carImageAdapter.setOnItemChildClickListener{adapter, _, position ->
            val beans=adapter.data[position] as PriceCarBean
            if (!beans.checked){
                for (i in packageTypes.indices){
                    if (packageTypes[i].checked){
                        packageTypes[i].checked=false
                        break
                    }
                }
                priceCarBean=packageTypes[position]
                houseId=packageTypes[position].id.toString()
                packageTypes[position]?.checked=true
                calCulatePrice()
                carImageAdapter.notifyDataSetChanged()
                try {
                    if (!packageTypes[position].price.isNullOrBlank()){
                        findViewById<TextView>(R.id.date_car_price).text = DecimalMath.instance.trimTrailingZeros(DecimalMath.instance.multiply2(packageTypes[position].price!!.toDouble(),roomNub).toString())
                    }
                }catch (e:Exception){

                }
            }
        }
        // Tapping an item itself, rather than its child view, shows the package name and HTML
        // remark in a popup.
        carImageAdapter.setOnItemClickListener { adapter, view, position ->
            //设置点击标题显示提示
            showTicketInfo(packageTypes[position].name,packageTypes[position].remark)
        }

        hotelAdapter.setOnItemClickListener { adapter, view, position ->
            //设置点击标题显示提示
            showTicketInfo(packageTypes[position].name,packageTypes[position].remark)
        }
        //选择票务
        ticketAdapter.setOnItemChildClickListener{adapter, _, position ->
            val beans=adapter.data[position] as PriceCarBean
            if (!beans.checked){
                for (i in 0 until ticketPackages?.size!!){
                    if (ticketPackages!![i].checked){
                        ticketPackages!![i].checked=false
                        break
                    }
                }
                priceCarBean2=ticketPackages!![position]
                packageId=ticketPackages!![position].id.toString()
                ticketPackages!![position].checked=true
                //计算价格
                calCulatePrice()
                ticketAdapter.notifyDataSetChanged()
                if (ticketPackages!![position].price=="0"){
                    findViewById<LinearLayout>(R.id.date_ticket_price_view).visibility=View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.date_ticket_price_view).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.date_ticket_price).text="¥"+DecimalMath.instance.trimTrailingZeros(priceCarBean2?.price.toString())+"/份"
                }
            }
        }
        ticketAdapter.setOnItemClickListener { adapter, view, position ->
            //设置点击标题显示提示
            showTicketInfo(ticketPackages!![position].name,ticketPackages!![position].remark)
        }
        //删除领队
        leaderAdapter.setOnItemClickListener { adapter, _, position ->
            if (imList?.get(position)!!.checked){
                showDeleteDialog(position,2)
            }
        }
        //删除摄影师
        pictureAdapters.setOnItemClickListener { adapter, _, position ->
            if (imForms?.get(position)!!.checked){
                showDeleteDialog(position,3)
            }
        }
        //删除车辆
        dayAdapter2.setOnItemClickListener { adapter, _, position ->
            if (onlyCarDataBeans3?.get(position)!!.checked){
                showDeleteDialog(position,1)
            }
        }
    }

    /**
     * The id selects the list (1 cars, 2 leaders, 3 photographers) for the name shown and for the
     * removal on confirm. After the removal, the list's button label and notice row are brought
     * back in line, its adapter is refreshed and the total is recalculated.
     */
    private fun showDeleteDialog(position:Int,id:Int) {
        var name:String?=null
        when(id){
            1->{
                name= onlyCarDataBeans3?.get(position)?.userName
            }
            2->{
                name=imList?.get(position)?.userName
            }
            3->{
                name=imForms?.get(position)?.userName
            }
        }
        val contentView: View =LayoutInflater.from(this).inflate(R.layout.d_delete_car,null)
        val builder=
            CommonDialog.Builder(this)
                .setView(contentView)
                .setText(R.id.d_delete_person_name,"$name“")
                .setCancelable(false)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewClickListener(R.id.positiveButton) {
                    dialogDelete?.dismiss()
                    when(id){
                        1->{
                            onlyCarDataBeans3?.removeAt(position)
                            if (onlyCarDataBeans3!=null && onlyCarDataBeans3!!.size>0){
                                findViewById<TextView>(R.id.cart_car_sure).text="再选一辆"
                            }else{
                                findViewById<TextView>(R.id.cart_car_sure).text="去选车"
                            }
                            dayAdapter2.notifyDataSetChanged()
                        }
                        2->{
                            imList?.removeAt(position)
                            if (imList!=null && imList!!.size>0){
                                // When offsite text is blank, the notice row's visibility is left
                                // as it was.
                                if (!leaderOffsite.isNullOrBlank())
                                    findViewById<LinearLayout>(R.id.leader_choose_null).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.travel_list_choose).text="再选一位"
                            }else{
                                findViewById<LinearLayout>(R.id.leader_choose_null).visibility=View.GONE
                                findViewById<TextView>(R.id.travel_list_choose).text="选领队"
                            }
                            leaderAdapter.notifyDataSetChanged()
                        }
                        3->{
                            imForms?.removeAt(position)
                            if (imForms!=null && imForms!!.size>0){
                                if (!photoOffsite.isNullOrBlank())
                                    findViewById<LinearLayout>(R.id.leader_choose_operation_null).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.travel_photo_choose).text="再选一位"
                            }else{
                                findViewById<LinearLayout>(R.id.leader_choose_operation_null).visibility=View.GONE
                                findViewById<TextView>(R.id.travel_photo_choose).text="选摄影"
                            }
                            pictureAdapters.notifyDataSetChanged()
                        }
                    }
                    calCulatePrice()
                }
                .setViewClickListener(R.id.negativeButton) { dialogDelete?.dismiss() }
        dialogDelete=builder.create()
        dialogDelete?.show()
    }

    /**
     * Builds a new 140dp-wide popup on each tap and anchors it to the tip icon, shifted 60dp left
     * and 100dp up.
     */
    private fun showTipPop() {
        val view= LayoutInflater.from(this).inflate(R.layout.pop_order_tip,null)
        view.findViewById<TextView>(R.id.tip_msg).text=orderTip
        val pop= PopupWindow(view, DensityUtil.dp(this,140f), ViewGroup.LayoutParams.WRAP_CONTENT,false)
        pop.isOutsideTouchable=true
        pop.showAsDropDown(findViewById<ImageView>(R.id.cart_peo_nub_tip), -DensityUtil.dp(this,60f), -DensityUtil.dp(this,100f))
    }

    /**
     * Opens the month calendar as a bottom popup whose height is the screen height minus 200dp.
     * While it is open the window is dimmed to alpha 0.5, and alpha is set back to 1 on dismiss. A
     * new PopupWindow is built on every call.
     */
    private fun showDatePop() {
        //显示日历选择的弹出框
        val view=LayoutInflater.from(this).inflate(R.layout.pop_select_date, null)
        popSelectDate= PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.height(this)-DensityUtil.dp(this,200f),false)
        popSelectDate?.isOutsideTouchable=true
        val textView=view.findViewById<TextView>(R.id.pop_select_date_tv)
        try {
            // Shows the first month as the header. When datePrices is empty, the index throws, the
            // error is swallowed and the layout's default header text stays.
            val format = DateUtils.formatMonth(datePrices[0]?.date)
            textView.text=format
        }catch (e:Exception){

        }
        val recyclerView=view.findViewById<RecyclerView>(R.id.pop_select_date_rv)
        //关闭
        val textView1=view.findViewById<ImageView>(R.id.pop_select_date_close)
        textView1.setOnClickListener{
            popSelectDate?.dismiss()
        }
        recyclerView.adapter=dateAdapter
        dateAdapter.bindTravel3Activity(datePrices,this)
        popSelectDate?.animationStyle=R.style.Popupwindow
        popSelectDate?.isClippingEnabled=false

        popSelectDate?.showAtLocation(view, Gravity.BOTTOM,0,0)
        popSelectDate?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha=1f
            window.attributes = lp
        }
        //监听recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager=recyclerView.layoutManager as LinearLayoutManager
                try {
                    // The first visible adapter position is used as an index into datePrices, so
                    // the header follows the month at the top of the list. When no item is visible
                    // the position is -1, and the exception is swallowed.
                    val format = DateUtils.formatMonth(datePrices[layoutManager.findFirstVisibleItemPosition()]?.date)
                    textView.text=format
                }catch (e:Exception){

                }
            }
        })
        val params = window.attributes
        params.alpha =.5f
        window.attributes =params
    }

    /**
     * Shows a package's name and its remark parsed as HTML. The popup does not respond to outside
     * touches, so only the close icon dismisses it. The window is dimmed to alpha 0.5 and restored
     * on dismiss, as for the calendar.
     */
    private fun showTicketInfo(s: String?, tip: String?) {
        val view=LayoutInflater.from(this).inflate(R.layout.pop_show_ticket, null)
        popTicketInfo= PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.height(this)-DensityUtil.dp(this,200f),false)
        popTicketInfo?.isOutsideTouchable=false
        val textView2=view.findViewById<TextView>(R.id.pop_select_ticket_name)
        val textView3=view.findViewById<TextView>(R.id.pop_select_ticket_detail)
        textView2.text=s
        textView3.text=Html.fromHtml(tip)
        //关闭
        val textView1=view.findViewById<ImageView>(R.id.pop_select_date_close)
        textView1.setOnClickListener{
            popTicketInfo?.dismiss()
        }
        popTicketInfo?.animationStyle=R.style.Popupwindow
        popTicketInfo?.isClippingEnabled=false
        popTicketInfo?.showAtLocation(view, Gravity.BOTTOM,0,0)
        popTicketInfo?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha=1f
            window.attributes = lp
        }
        val params = window.attributes
        params.alpha =.5f
        window.attributes =params
    }
    private var sortBeans:ArrayList<ProductSortBean>?=ArrayList()
    private var isSortEnable=false
    /**
     * Applies a chosen departure day. Type 1 is a changed date: it clears the room, ticket, cars,
     * leaders and photographers, resets room and ticket counts to 1 and reloads prices for the new
     * day. Type 0 comes from initData's preselection and only fills the go/back headers. Both
     * types compute the return day and reset the shown total.
     */
    fun onSelectDate(groupPeriodPriceBean: GroupPeriodPriceBean, type: Int) {
        //关闭弹框
        popSelectDate?.let {
            if (it.isShowing)
                it.dismiss()
        }
        this.groupPeriodPriceBean=groupPeriodPriceBean
        //控制更换时间
        findViewById<Group>(R.id.date_go_time).visibility=View.VISIBLE
        findViewById<Group>(R.id.date_back_time).visibility=View.VISIBLE
        findViewById<TextView>(R.id.date_start_choose).visibility=View.GONE
        findViewById<TextView>(R.id.date_back_choose).visibility=View.GONE
        val dateOfGO: String = groupPeriodPriceBean.saleDate.toString()
        startDate=groupPeriodPriceBean.saleDate
        if (type == 1) {
            //切换时间后清空重新计算(价格适配器)
            findViewById<TextView>(R.id.date_car_price).text="选择后显示"
            priceCarBean=null
            // A blank houseId, like the blank packageId below, makes submit ask for a room and
            // ticket again after a date change.
            houseId=""
            roomNub=1
            findViewById<TextView>(R.id.cart_hotel_nub).text="1"
            findViewById<ImageView>(R.id.cart_hotel_minus).setImageResource(R.mipmap.reserve_person_pluse)
            findViewById<ImageView>(R.id.cart_hotel_plus).setImageResource(R.mipmap.reserve_person_add_1)

            findViewById<LinearLayout>(R.id.date_ticket_price_view).visibility=View.GONE
            //门票价格
            findViewById<TextView>(R.id.date_ticket_price).text="选择后显示"
            priceCarBean2=null
            packageId=""
            tkNub=1
            findViewById<TextView>(R.id.date_car_people_nub).text="1"
            findViewById<ImageView>(R.id.date_car_people_minus).setImageResource(R.mipmap.reserve_person_pluse)
            findViewById<ImageView>(R.id.date_car_people_plus).setImageResource(R.mipmap.reserve_person_add_1)

            //车辆已选
            onlyCarDataBeans3?.clear()
            dayAdapter2.notifyDataSetChanged()
            findViewById<TextView>(R.id.cart_car_sure).text="去选车"
            //领队已选
            imList?.clear()
            leaderAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.travel_list_choose).text = "选领队"
            findViewById<LinearLayout>(R.id.leader_choose_null).visibility = View.GONE
            //摄影师已选
            imForms?.clear()
            pictureAdapters.notifyDataSetChanged()
            findViewById<TextView>(R.id.travel_photo_choose).text = "选摄影"
            findViewById<LinearLayout>(R.id.leader_choose_operation_null).visibility = View.GONE


            //重新加载日期价格
            vm.loadDatePrices(product.id,startDate, this)
        }
        //出发日期
        findViewById<TextView>(R.id.date_go_day).text= dateOfGO.subSequence(dateOfGO.length-2,dateOfGO.length)
        findViewById<TextView>(R.id.date_go_month).text= dateOfGO.subSequence(5,7).toString()+"月"
        // Days whose dateType is "班" get the date_work colour; every other type gets date_end.
        if (groupPeriodPriceBean.dateType=="班"){
            findViewById<TextView>(R.id.date_go_corner).setTextColor(resources.getColor(R.color.date_work))
        }else{
            findViewById<TextView>(R.id.date_go_corner).setTextColor(resources.getColor(R.color.date_end))
        }
        findViewById<TextView>(R.id.date_go_corner).text=groupPeriodPriceBean.dateType
        val weekGo=DateUtils.getWeekdayName(DateUtils.parseDate(dateOfGO, "yyyy-MM-dd"),1)
        findViewById<TextView>(R.id.date_go_week).text=weekGo
        //计算返程
        val day:String?=product.day
        // The trip spans product.day days, so the return is start plus day−1. Example: a day value
        // of "3" means the return is two days after departure. A null day makes the !! throw.
        val end= DateUtils.addDays(dateOfGO,day?.toInt()!!-1)
        findViewById<TextView>(R.id.date_back_day).text=end?.subSequence(end.length-2,end.length)
        findViewById<TextView>(R.id.date_back_month).text= end?.subSequence(5,7).toString()+"月"
        // The return day's corner label comes from its own priced entry. It stays a blank space
        // when that month or day is not in datePrices. The outer break stops after the first
        // matching month, whether or not the day was found.
        val target=end?.subSequence(0,7)
        findViewById<TextView>(R.id.date_back_corner).text=getString(R.string.space)
        for (datePriceBean in datePrices) {
            if (datePriceBean.date==target){
                for (groupPricePriceBean in datePriceBean.groupPeriodPrice) {
                    if (groupPricePriceBean.saleDate==end){
                        if (groupPricePriceBean.dateType=="班"){
                            findViewById<TextView>(R.id.date_back_corner).setTextColor(resources.getColor(R.color.date_work))
                        }else{
                            findViewById<TextView>(R.id.date_back_corner).setTextColor(resources.getColor(R.color.date_end))
                        }
                        findViewById<TextView>(R.id.date_back_corner).text=groupPricePriceBean.dateType
                        break
                    }
                }
                break
            }
        }
        val weekBack=DateUtils.getWeekdayName(DateUtils.parseDate(end, "yyyy-MM-dd"),1)
        startDate=groupPeriodPriceBean.saleDate
        findViewById<TextView>(R.id.date_back_week).text=weekBack
        //总价清零
        findViewById<TextView>(R.id.date_order_info2).text="0"

    }

    /**
     * 计算总价
     */
    fun calCulatePrice() {
        var total=0.0
        if (onlyCarDataBeans3!=null && onlyCarDataBeans3!!.size>0){
            for (onlyCarDataBean in onlyCarDataBeans3!!) {
                total= DecimalMath.instance.add2(total,onlyCarDataBean.price!!.toDouble())
            }
        }
        if (priceCarBean !=null){
            total= DecimalMath.instance.add2(total, DecimalMath.instance.multiply2(priceCarBean!!.price?.toDoubleOrNull() ?: 0.0,roomNub))
        }
        if (priceCarBean2 !=null){
            total= DecimalMath.instance.add2(total, DecimalMath.instance.multiply2(priceCarBean2!!.price?.toDoubleOrNull() ?: 0.0,tkNub))
        }

        if (imList!=null && imList!!.size>0){
            for (onlyCarDataBean in imList!!) {
                total= DecimalMath.instance.add2(total,onlyCarDataBean.price!!.toDouble())
            }
        }
        if (imForms!=null && imForms!!.size>0){
            for (onlyCarDataBean in imForms!!) {
                total= DecimalMath.instance.add2(total,onlyCarDataBean.price!!.toDouble())
            }
        }
        findViewById<TextView>(R.id.date_order_info2).text = DecimalMath.instance.trimTrailingZeros(total.toString())
    }

}
