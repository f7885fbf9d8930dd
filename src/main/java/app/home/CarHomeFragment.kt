/*
 * Drives a car-rental home screen. initView reads a last known location and asks the view model
 * for page 1 of index data, and initData sends each result to onCarIndexLoaded, which either
 * rebuilds the whole screen or appends a further page of recommendations. Pick-up and return
 * addresses and start and end times live in fields that the pickers update through
 * onActivityResult, and addressTarget decides which address a shared request code fills. A search
 * copies those fields into carIndex and saves both addresses to KeyValueStore under "PickUp" and
 * "ReturnCar"; the next first-page load reads them back in preference to the server defaults.
 * Banners, a once-built popup ad and recommendation clicks each log an analytics event before
 * opening a web page or a product detail.
 */
package app.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import adapter.AdBannerAdapter
import adapter.ProductMultiTypeAdapter
import app.address.AddressViewModel
import app.base.BaseFragment
import app.core.KeyValueStore
import app.core.ViewClicks
import app.format.DateUtils
import app.format.ImageLoader
import app.ui.LocationUtil
import dialog.CommonDialog
import app.json.JsonUtils
import com.google.gson.Gson
import com.garvaren.trip.R
import com.garvaren.trip.car.CarDateActivity
import com.garvaren.trip.car.SelectAddressActivity
import com.garvaren.trip.car.SelectCityActivity
import com.garvaren.trip.car.bean.CarIndexBean
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.ProductBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.CarTimeBean
import com.evladex.health.config.commom.CommonConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import permission.PermissionHelper
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter

class CarHomeFragment : BaseFragment() {
    /**
     * Assigned in initView. initData observes it, so initView must run before initData or the
     * lateinit access throws.
     */
    private lateinit var viewModel: AddressViewModel
    /**
     * Created in initView over recommendList. It stays null until then, so the safe calls on it,
     * including the one in initListener, do nothing before that.
     */
    private var adapter: ProductMultiTypeAdapter? = null
    private var permissionHelper: PermissionHelper? = null

    /**
     * Both coordinates stay null when location is off, a permission is missing, no last fix exists
     * or the lookup throws; loadCarIndex then receives nulls.
     */
    private var longitude: String? = null
    private var latitude: String? = null
    private var phoneDialog: CommonDialog? = null
    private var adDialog:CommonDialog? = null
    /**
     * Replaced by each first-page result, and later used to carry the search parameters handed to
     * the web page.
     */
    private var carIndex = CarIndexBean()//车首页数据
    /**
     * Starts empty. onCarIndexLoaded fills it from the saved "PickUp" JSON or the server default,
     * and the pickers replace it.
     */
    private var pickUpAddress = AddressBean()//取车地点
    private var returnAddress = AddressBean()//还车地点
    private var startTime = CarTimeBean()//取车时间
    private var endTime = CarTimeBean()//还车时间

    /**
     * After the first page this is the same list object as the loaded bean's recommend list. Later
     * pages are appended to it, and onRecommendItemClick indexes it by adapter position.
     */
    private var recommendList = ArrayList<ProductBean>()
    /**
     * Starts at 1 and only grows. So onCarIndexLoaded's page==1 branch runs for the initial load,
     * and every later result is treated as an appended page.
     */
    private var page = 1
    // Set once the current banner views have their lifecycle observers attached.
    private var topBannerObserverAdded = false
    private var waistBannerObserverAdded = false
    private var addressTarget = 1//1= 选择取车地点,2 = 选择还车地点
    companion object {

    }

    override fun getLayoutId(): Int = R.layout.fragment_car

    @SuppressLint("CheckResult")
    override fun initListener() {
        // Each click is routed through ViewClicks. The returned subscriptions are not stored,
        // hence the CheckResult suppression.
        ViewClicks.clicks(requireView().findViewById<ImageView>(R.id.c_phone_iv)).subscribe { onPhoneClick(it) }
        ViewClicks.clicks(requireView().findViewById<TextView>(R.id.c_pick_city_tv)).subscribe { onPickUpCityClick(it) }
        ViewClicks.clicks(requireView().findViewById<TextView>(R.id.c_pick_address_tv)).subscribe { onPickUpAddressClick(it) }
        ViewClicks.clicks(requireView().findViewById<TextView>(R.id.c_return_city_tv)).subscribe { onReturnCityClick(it) }
        ViewClicks.clicks(requireView().findViewById<TextView>(R.id.c_return_address_tv)).subscribe { onReturnAddressClick(it) }
        ViewClicks.clicks(requireView().findViewById<ConstraintLayout>(R.id.c_date_card_ll)).subscribe { onDateClick(it) }
        ViewClicks.clicks(requireView().findViewById<TextView>(R.id.c_cancel_btn)).subscribe { onRentCarSearchClick(it) }
        // Only load-more is wired, since initView disables pull-to-refresh; the callback named
        // onRefresh therefore fetches the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).setOnLoadMoreListener { refreshLayout ->
            onRefresh(refreshLayout)
        }
        requireView().findViewById<Switch>(R.id.c_offsite_sw).setOnCheckedChangeListener { button, b ->
            onOffsiteCheckChanged(button, b)
        }
        // Registers only if initView has already created the adapter; with a null adapter no item
        // click handler is set.
        adapter?.setOnItemClickListener { baseRecyclerAdapter, view, i ->
            onRecommendItemClick(baseRecyclerAdapter, view, i)
        }
    }

    /**
     * Increments page before the request, so the first load-more asks for page 2. The result comes
     * back through the same observer, and onCarIndexLoaded appends it because page is no longer 1.
     */
    fun onRefresh(refreshLayout: RefreshLayout) {
        page++
        activity?.let { viewModel.loadCarIndex(it,longitude,latitude,page) }
    }

    /**
     * Checked shows the separate return city and address group and relabels the shared captions
     * for pick-up only; unchecked hides that group and restores the combined captions. The search
     * and recommendation handlers later read the switch state as offsiteCar.
     */
    fun onOffsiteCheckChanged(button: CompoundButton,b:Boolean) {
        if (b) {
            requireView().findViewById<Group>(R.id.c_offsite_gp).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.c_still_city_tv).text = "取车城市"
            requireView().findViewById<TextView>(R.id.c_still_address_tv).text = "取车地点"
            requireView().findViewById<TextView>(R.id.c_pick_city_tv).text.toString() == requireView().findViewById<TextView>(R.id.c_return_city_tv).text.toString()
        } else {
            requireView().findViewById<Group>(R.id.c_offsite_gp).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.c_still_city_tv).text = "取还车城市"
            requireView().findViewById<TextView>(R.id.c_still_address_tv).text = "取还车地点"
        }
    }
    /**
     * The dialog is built on the first call and reused after that. show is skipped while it is
     * already visible, so repeated taps don't stack it.
     */
    fun showPhoneDialog() {
        if (phoneDialog == null) {
            var layout = LayoutInflater.from(activity).inflate(R.layout.d_sevices_phone, null)
            phoneDialog = CommonDialog.Builder(activity)
                .setView(layout)
                .setCancelable(true)
                .setSize(-1, -2)
                .setOnClick(R.id.positiveButton
                )
                { view -> onCallPhoneClick(view) }
                .setOnClick(R.id.negativeButton
                )
                { view -> onCancelPhoneClick(view) }
                .create()
        }
        if (phoneDialog?.isShowing == false) phoneDialog?.show()
    }

    /**
     * The dialog is built only on the first call, so its image and click target stay those of the
     * first ad passed in; later calls just schedule another show. The one-second delay is guarded
     * so nothing is shown once the fragment is detached or its activity is finishing.
     */
    fun showPopupAd(adInfoBean:AdBean.AdInfoBean) {
        if (adDialog == null) {
            var layout = LayoutInflater.from(activity).inflate(R.layout.d_ad_home, null)
            val imageView=layout.findViewById<View>(R.id.d_ad_iv)

            // A null image leaves the view without a picture, but the dialog is still built.
            adInfoBean.image?.let { ImageLoader.loadCircle(imageView as ImageView, it) }

            // Not cancelable, so it closes only through the close button or a tap on the ad.
            adDialog = CommonDialog.Builder(activity)
                .setView(layout)
                .setCancelable(false)
                .setSize(-2, -2)
                .setOnClick(R.id.d_ad_close
                )
                { view -> onDismissAdClick(view) }
                .setOnClick(R.id.d_ad_iv
                )
                { view -> onPopupAdClick(adInfoBean,view) }
                .create()
        }
        Handler().postDelayed({ if (isAdded && activity?.isFinishing == false) showAdDialog() }, 1000)
    }
    fun showAdDialog() {
        if (adDialog != null)adDialog!!.show()
    }
    override fun initData() {
        // Observes with the fragment as lifecycle owner, and every emitted bean, first page or
        // later, goes to onCarIndexLoaded.
        viewModel.carIndex.observe(this) {
            onCarIndexLoaded(it)
        }
    }

    /**
     * Branches on page. For 1 it replaces all screen state from the bean; for later pages it only
     * appends recommendations. In both cases the adapter list is refreshed at the end.
     */
    fun onCarIndexLoaded(d: CarIndexBean) {
        if (page==1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).visibility = View.VISIBLE
            // Load-more is enabled only when the first page has at least 50 recommendations. For
            // example, 50 items enable it, while 49 leave the list final.
            requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).setEnableLoadMore(d.recommend.size >= 50)
            requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).finishRefresh()
            this.carIndex = d
            recommendList = d.recommend
            // A saved address from the last search takes precedence over the server's default
            // pick-up place; a null or blank string falls back to carIndex.pickUp.
            val jsonStr = KeyValueStore.getString("PickUp")
            if (jsonStr.isNullOrBlank()) {
                pickUpAddress = carIndex.pickUp
            } else {
                pickUpAddress = Gson().fromJson(jsonStr, AddressBean::class.java)
            }

            val jsonStr2 = KeyValueStore.getString("ReturnCar")
            if (jsonStr.isNullOrBlank()) {
                returnAddress = carIndex.returnCar
            } else {
                returnAddress = Gson().fromJson(jsonStr2, AddressBean::class.java)
            }

            // Times always come from the server bean on a first-page load, because picked times
            // are not persisted.
            startTime = carIndex.startTime
            endTime = carIndex.endTime
            // Only the first popup entry is used. showFrequency 2 shows it on every first-page
            // load. Any other value shows it at most once per day: the stored "CarAd" value is
            // compared with today's date in yyyy-MM-dd form, and today's date is stored after
            // showing.
            if (!d.popupList.isNullOrEmpty()) {
                if (d.popupList?.size!! > 0) {
                    val popData = d.popupList!![0]
                    if (popData.showFrequency == 2) {
                        showPopupAd(popData)
                    } else if (KeyValueStore.getString("CarAd") != DateUtils.getCurrentTime("yyyy-MM-dd")){
                        showPopupAd(popData)
                        KeyValueStore.put("CarAd",DateUtils.getCurrentTime("yyyy-MM-dd"))
                    }
                }
            }
            setupTopBanner(d.topList)
            // An empty waist list hides both the banner and its image. A non-empty list only
            // configures the banner and leaves visibility as it already is.
            if (d.waistList.isEmpty()) {
                requireView().findViewById<Banner<*, *>>(R.id.c_waist_banner).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.c_waist_iv).visibility = View.GONE
            } else {
                setupWaistBanner(d.waistList)
            }
            updateAddressViews()
            updateDateViews()
        } else {
            // A null or empty page ends paging in the no-more-data state; otherwise the page is
            // appended. So the first empty page is what stops further requests.
            if (d.recommend.isNullOrEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).finishLoadMoreWithNoMoreData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).finishLoadMore()
                recommendList.addAll(d.recommend)
            }
        }
        refreshRecommendList()
    }

    /**
     * Shows area, not name. Picker results copy name into area, so this method and
     * onActivityResult show the same text.
     */
    fun updateAddressViews() {
        requireView().findViewById<TextView>(R.id.c_pick_city_tv).text = pickUpAddress.shortCityName
        requireView().findViewById<TextView>(R.id.c_pick_address_tv).text = pickUpAddress.area
        requireView().findViewById<TextView>(R.id.c_return_city_tv).text = returnAddress.shortCityName
        requireView().findViewById<TextView>(R.id.c_return_address_tv).text = returnAddress.area
        requireView().findViewById<TextView>(R.id.c_offsite_fee_tv).text = carIndex.offsiteText
    }

    /**
     * Hands the current list to the adapter after both a replacement and an append.
     */
    fun refreshRecommendList() {
        adapter?.setList(recommendList)
    }

    /**
     * The lifecycle observer is added once per view, guarded by the flag that onDestroyView
     * resets. The indicator, adapter and click listener are replaced on every first-page load.
     */
    fun setupWaistBanner(list:ArrayList<AdBean.AdInfoBean>) {
        var banner = requireView().findViewById<Banner<AdBean.AdInfoBean, AdBannerAdapter>>(R.id.c_waist_banner)
        if (!waistBannerObserverAdded) {
            banner.addBannerLifecycleObserver(activity)
            waistBannerObserverAdded = true
        }
        banner.setIndicator(CircleIndicator(activity))
            .setAdapter(AdBannerAdapter(list,2))
            .setOnBannerListener { data, position ->
                onWaistAdClick(data as AdBean.AdInfoBean,position)
            }
    }

    /**
     * Same steps as setupWaistBanner, applied to the top banner, with clicks reported through
     * onTopAdClick.
     */
    fun setupTopBanner(list:ArrayList<AdBean.AdInfoBean>) {
        var banner = requireView().findViewById<Banner<AdBean.AdInfoBean, AdBannerAdapter>>(R.id.c_top_banner)
        if (!topBannerObserverAdded) {
            banner.addBannerLifecycleObserver(activity)
            topBannerObserverAdded = true
        }
        banner.setIndicator(CircleIndicator(activity))
            .setAdapter(AdBannerAdapter(list,2))
            .setOnBannerListener { data, position ->
                onTopAdClick(data as AdBean.AdInfoBean,position)
            }
    }

    /**
     * Fills the start and end dates, weekday plus time, rental-day count and charge text from
     * startTime, endTime and carIndex. Called after a first-page load and after a date pick.
     */
    fun updateDateViews() {
        requireView().findViewById<TextView>(R.id.c_start_tv).text = startTime.date
        requireView().findViewById<TextView>(R.id.c_start_time_tv).text = "${startTime.week} ${startTime.time}"
        requireView().findViewById<TextView>(R.id.c_end_tv).text = endTime.date
        requireView().findViewById<TextView>(R.id.c_end_time_tv).text = "${endTime.week} ${endTime.time}"
        requireView().findViewById<TextView>(R.id.c_date_tv).text = carIndex.carRentalDay
        requireView().findViewById<TextView>(R.id.c_service_decription_tv).text = carIndex.chargeText

        // Compares the time strings lexicographically. Both times must be non-null, since the !!
        // assertions throw otherwise. The charge description is hidden only when all four
        // comparisons hold, and shown in every other case.
        if (startTime.time?.compareTo(carIndex.chargeStartHour)!! < 0
            && startTime.time?.compareTo(carIndex.chargeEndHour)!! > 0
            && endTime.time?.compareTo(carIndex.chargeStartHour)!! < 0
            && endTime.time?.compareTo(carIndex.chargeEndHour)!! > 0) {
            requireView().findViewById<TextView>(R.id.c_service_decription_tv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.c_service_decription_tv).visibility = View.VISIBLE
        }
    }

    @SuppressLint("MissingPermission")
    override fun initView() {
        // Pads the title bar for the status bar, sets a white navigation bar and switches to dark
        // status icons.
        var immersionBar =
            ImmersionBar.with(this).titleBar(requireView().findViewById<View>(R.id.c_title_cl))
        immersionBar.navigationBarColor(R.color.white).statusBarDarkFont(true).init()
        viewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        permissionHelper = PermissionHelper(this)
        // Refresh is off and auto load-more is on, so scrolling to the end triggers onRefresh for
        // the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.d_refresh).setEnableAutoLoadMore(true)
        // Two-column staggered grid; the adapter wraps recommendList, so later appends to that
        // list feed it.
        requireView().findViewById<RecyclerView>(R.id.c_recommend_rv).layoutManager  = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = ProductMultiTypeAdapter(recommendList)
        requireView().findViewById<RecyclerView>(R.id.c_recommend_rv).adapter = adapter
        try {
            // Requires location services to be on plus both coarse and fine permission. No
            // permission is requested here.
            if (LocationUtil.isLocationEnabled(activity)
                && permissionHelper?.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == true
                && permissionHelper?.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) == true) {
                val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // A GPS fix is preferred. The network fix is used only when GPS has none, and with
                // neither the coordinates stay null.
                val gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                if (gpsLocation != null) {
                    latitude = gpsLocation.latitude.toString()
                    longitude = gpsLocation.longitude.toString()
                } else if (networkLocation != null) {
                    latitude = networkLocation.latitude.toString()
                    longitude = networkLocation.longitude.toString()
                }
            }
        } catch (ignored: Exception) {
        }
        // Loads page 1 whether or not coordinates were found.
        activity?.let { viewModel.loadCarIndex(it,longitude,latitude,page) }
    }
    /**
     * City and address pickers for both ends share request code 1, and addressTarget records which
     * address the returned result belongs to.
     */
    fun onPickUpCityClick(view: View) {
        addressTarget = 1
        startActivityForResult(activity?.let { SelectCityActivity.SelectCityLauncher.createIntent(it) }, 1)
    }

    fun onPickUpAddressClick(view: View) {
        addressTarget = 1
        startActivityForResult(activity?.let { SelectAddressActivity.newIntent(it, pickUpAddress) }, 1)
    }

    fun onReturnCityClick(view: View) {
        addressTarget = 2
        startActivityForResult(activity?.let { SelectCityActivity.SelectCityLauncher.createIntent(it) }, 1)
    }
    fun onReturnAddressClick(view: View) {
        addressTarget = 2
        startActivityForResult(activity?.let { SelectAddressActivity.newIntent(it, returnAddress) }, 1)
    }

    /**
     * Passes the current times and carIndex.monthNum to the date picker; its result comes back
     * under request code 2.
     */
    fun onDateClick(view: View) {
        startActivityForResult(CarDateActivity.newIntent(requireActivity(),1,startTime, endTime,carIndex.monthNum), 2)
    }
    /**
     * Copies the current addresses, times and switch state into carIndex, and clears seriesId for
     * a general search. The no-pick-up checkbox maps to pickUpCarType 2 when checked and 0
     * otherwise.
     */
    fun onRentCarSearchClick(view: View) {
        carIndex.pickUp = pickUpAddress
        carIndex.returnCar = returnAddress
        carIndex.startTime = startTime
        carIndex.endTime = endTime
        carIndex.offsiteCar = requireView().findViewById<Switch>(R.id.c_offsite_sw).isChecked
        carIndex.carRrental  = true
        carIndex.seriesId = null
        if (requireView().findViewById<CheckBox>(R.id.c_no_pick_up_cb).isChecked) {
            carIndex.pickUpCarType = 2
        } else {
            carIndex.pickUpCarType = 0
        }
        // A null anywhere in the configuration chain yields a null url, which is still passed to
        // the web intent.
        val url = CommonConfig.apiUrlConfig?.config?.weburl?.rent_car_list_url
        // Saved as JSON so the next first-page load in onCarIndexLoaded restores these addresses
        // instead of the server defaults.
        KeyValueStore.put("PickUp", JsonUtils.toJson(pickUpAddress))
        KeyValueStore.put("ReturnCar", JsonUtils.toJson(returnAddress))
        startActivity(WebFullActivity.createCarIntent(requireActivity(),  url, carIndex))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, and request codes other than 1 and 2 are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                1-> {
                    // Expects a serializable AddressBean under "data"; the non-null cast throws
                    // when the extra is missing. area is overwritten with name so later
                    // updateAddressViews calls show the picked name.
                    var address = data?.getSerializableExtra("data") as AddressBean
                    address.area = address.name
                    if (addressTarget==1) {
                        pickUpAddress = address
                        requireView().findViewById<TextView>(R.id.c_pick_city_tv).text = address.shortCityName
                        requireView().findViewById<TextView>(R.id.c_pick_address_tv).text = address.name
                        // The offsite fee text is rewritten only when the two cities differ; equal
                        // cities leave the previous text in place.
                        if (pickUpAddress.shortCityName != returnAddress.shortCityName) {
                            requireView().findViewById<TextView>(R.id.c_offsite_fee_tv).text = carIndex.offsiteText
                        }
                    } else {
                        returnAddress = address
                        requireView().findViewById<TextView>(R.id.c_return_city_tv).text = address.shortCityName
                        requireView().findViewById<TextView>(R.id.c_return_address_tv).text = address.name
                        if (pickUpAddress.shortCityName != returnAddress.shortCityName) {
                            requireView().findViewById<TextView>(R.id.c_offsite_fee_tv).text = carIndex.offsiteText
                        }
                    }
                }
                2->{
                    // The date picker returns StartTime, EndTime and the day difference "diff". A
                    // missing diff becomes the string "null" through toString.
                    startTime = data?.getSerializableExtra("StartTime") as CarTimeBean
                    endTime = data?.getSerializableExtra("EndTime") as CarTimeBean
                    carIndex.carRentalDay = data?.getStringExtra("diff").toString()
                    updateDateViews()
                }
            }
        }
    }
    fun onPhoneClick(view: View) {
        showPhoneDialog()
    }
    /**
     * Dismisses the dialog before opening the dialer with a fixed number. The DIAL action only
     * pre-fills the number, so no call permission is needed.
     */
    fun onCallPhoneClick(view: View) {
        if (phoneDialog != null)phoneDialog!!.dismiss()
        startActivity(Intent(
                    "android.intent.action.DIAL",
                    Uri.parse("tel:400-000-0000")
                ))
    }
    fun onCancelPhoneClick(view: View) {
        if (phoneDialog != null)phoneDialog!!.dismiss()
    }
    fun onDismissAdClick(view: View) {
        if (adDialog != null)adDialog!!.dismiss()
    }
    /**
     * Logs the click with link type and value before any check, so blank links are still counted;
     * linkVal.toString() records a null as "null".
     */
    fun onPopupAdClick(adInfoBean:AdBean.AdInfoBean,view: View) {
        if (adDialog != null)adDialog!!.dismiss()
        val map: MutableMap<String?, Any?> = HashMap()
        map["LinkType"] = adInfoBean.linkType
        map["LinkVal"] = adInfoBean.linkVal.toString()
        MobclickAgent.onEventObject(activity, "car_ad_pop", map)
        try {
            // A blank link just closes the popup. Type 1 opens linkVal as a web page, type 2
            // treats it as a product id, and other types do nothing. Any exception from starting
            // the activity is swallowed.
            if (adInfoBean.linkVal.isNullOrBlank())return
            if (adInfoBean.linkType == 1) {
                startActivity(activity?.let { act -> adInfoBean.linkVal?.let { WebFullActivity.createUrlIntent(act, it) } })
            } else if (adInfoBean.linkType == 2) {
                startActivity(activity?.let { ProductDetailActivity.newIntent(null, it, adInfoBean.linkVal) })
            }
        }catch (e:Exception) {

        }
    }
    /**
     * Same routing as onPopupAdClick, without a dialog to dismiss, logged under its own event
     * name.
     */
    fun onWaistAdClick(adInfoBean:AdBean.AdInfoBean,position:Int) {
        val map: MutableMap<String?, Any?> = HashMap()
        map["LinkType"] = adInfoBean.linkType
        map["LinkVal"] = adInfoBean.linkVal.toString()
        MobclickAgent.onEventObject(activity, "car_ad_waist", map)
        try {
            if (adInfoBean.linkVal.isNullOrBlank())return
            if (adInfoBean.linkType == 1) {
                startActivity(activity?.let { act -> adInfoBean.linkVal?.let { WebFullActivity.createUrlIntent(act, it) } })
            } else if (adInfoBean.linkType == 2) {
                startActivity(activity?.let { ProductDetailActivity.newIntent(null, it, adInfoBean.linkVal) })
            }
        }catch (e:Exception) {

        }
    }
    /**
     * Top-banner counterpart of onWaistAdClick; only the event name differs.
     */
    fun onTopAdClick(adInfoBean:AdBean.AdInfoBean,position:Int) {
        val map: MutableMap<String?, Any?> = HashMap()
        map["LinkType"] = adInfoBean.linkType
        map["LinkVal"] = adInfoBean.linkVal.toString()
        MobclickAgent.onEventObject(activity, "car_ad_top", map)
        try {
            if (adInfoBean.linkVal.isNullOrBlank())return
            if (adInfoBean.linkType == 1) {
                startActivity(activity?.let { act -> adInfoBean.linkVal?.let { WebFullActivity.createUrlIntent(act, it) } })
            } else if (adInfoBean.linkType == 2) {
                startActivity(activity?.let { ProductDetailActivity.newIntent(null, it, adInfoBean.linkVal) })
            }
        }catch (e:Exception) {

        }
    }
    /**
     * Logs the item, then routes by adapter view type: 1 opens product detail, 2 runs a car search
     * for that series, and 3 opens mallUrl when present. i indexes recommendList, so the adapter
     * must show that list in the same order.
     */
    fun onRecommendItemClick(baseRecyclerAdapter: BaseRecyclerAdapter<*, *>, view: View, i: Int) {
        val map: MutableMap<String?, Any?> = HashMap()
        map["RecommendType"] = recommendList[i].recommendType
        map["TypeName"] = recommendList[i].typeName.toString()
        map["ProductId"] = recommendList[i].productId
        map["TypeName"] = recommendList[i].typeName.toString()
        map["ProductName"] = recommendList[i].productName.toString()
        MobclickAgent.onEventObject(activity, "car_ad_recommend", map)
        when(baseRecyclerAdapter.getItemViewType(i)) {
            1-> {
                startActivity(activity?.let { ProductDetailActivity.newIntent(null, it, recommendList[i].productId) })
            }
            // Same setup as onRentCarSearchClick, but seriesId is set to the item's productId, and
            // the addresses are not saved to KeyValueStore.
            2-> {
                carIndex.pickUp = pickUpAddress
                carIndex.returnCar = returnAddress
                carIndex.startTime = startTime
                carIndex.endTime = endTime
                carIndex.offsiteCar = requireView().findViewById<Switch>(R.id.c_offsite_sw).isChecked
                carIndex.carRrental  = true
                carIndex.seriesId = recommendList[i].productId
                if (requireView().findViewById<CheckBox>(R.id.c_no_pick_up_cb).isChecked) {
                    carIndex.pickUpCarType = 2
                } else {
                    carIndex.pickUpCarType = 0
                }
                val url = CommonConfig.apiUrlConfig?.config?.weburl?.rent_car_list_url

                startActivity(WebFullActivity.createCarIntent(requireActivity(),  url, carIndex))
            }
            3-> {
                // A null mallUrl or a detached activity means nothing is started.
                activity?.let { act -> recommendList[i].mallUrl?.let { WebFullActivity.createUrlIntent(act, it) } }?.let { startActivity(it) }
            }
        }
    }
    /**
     * Clears both flags so the banners in a recreated view get their lifecycle observers again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        topBannerObserverAdded = false
        waistBannerObserverAdded = false
    }
}
