/*
 * Lets the user pick a city from a loaded city list, a recent-search history, a search screen or
 * the device's current location, and hands the chosen AddressBean back to the caller as the "data"
 * extra with RESULT_OK. initView sets the AMap privacy flags, reads pickType from the "type"
 * extra, asks the view model for cities and starts a one-shot location fix when allowed, while
 * initData observes the view model's results. When pickType is 1, a chosen city first goes to
 * SelectAddressActivity and that screen's result is passed on; any other pickType returns the city
 * directly. The history is a JSON list of city names stored under "city_search_his", appended on
 * city taps and re-read in onResume. Tapping the located place asks the view model for a car index
 * by coordinates, which either shows a toast or returns the pickup city.
 */
package com.garvaren.trip.car

import car.adapter.CityTagAdapter
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.MapsInitializer
import com.garvaren.trip.R
import com.garvaren.trip.car.bean.CarIndexBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.AddressBean
import app.core.KeyValueStore
import app.core.ViewClicks
import dialog.CommonDialog
import app.json.JsonUtils
import app.ui.LocationUtil
import permission.PermissionHelper
import privacy.PrivacyManager
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import resource.ViewIds
import toast.ToastUtil
import app.address.AddressViewModel as CarViewModel

class SelectCityActivity : ChatBaseActivity() {

    private var locationClient: AMapLocationClient? = null
    private lateinit var permissionChecker: PermissionHelper
    private var clearHistoryDialog: CommonDialog? = null
    private lateinit var viewModel: CarViewModel

    /**
     * Shows historyItems, newest first; its click positions index historyItems.
     */
    private val historyAdapter = CityTagAdapter()
    /**
     * Shows cityNames; its click positions index cityNames, not addressBeans.
     */
    private val cityAdapter = CityTagAdapter()

    /**
     * Every loaded city; cityNames holds the short names of those that have one.
     */
    private var addressBeans: ArrayList<AddressBean> = ArrayList()
    private val cityNames = ArrayList<String>()
    /**
     * Persisted history, oldest first, with the latest pick at the end.
     */
    private var historyNames = ArrayList<String>()
    /**
     * Display copy of historyNames in reverse order, so the newest pick comes first.
     */
    private var historyItems = ArrayList<String>()
    private var selectedCity = ""
    /**
     * 1 routes a picked city through SelectAddressActivity; any other value returns the city at
     * once.
     */
    private var pickType = 1
    /**
     * Filled by the location listener and, after a car index loads, given the pickup city before
     * being returned.
     */
    private var pickedAddress = AddressBean()

    override fun getLayoutId(): Int = R.layout.activity_select_city

    /**
     * viewModel is lateinit and is assigned in initView, so this must run after initView or the
     * access throws.
     */
    override fun initData() {
        viewModel.addresses.observe(this) { list -> onCitiesLoaded(list) }
        viewModel.carIndex.observe(this) { bean -> onCarIndexLoaded(bean) }
    }

    override fun initView() {
        permissionChecker = PermissionHelper(this)
        PrivacyManager.setEnabled(false)
        // The AMap privacy show and agree flags are set here, before the AMapLocationClient is
        // built below.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        PrivacyManager.setEnabled(false)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()

        // Falls back to 1 when the caller passed no "type" extra.
        pickType = intent.getIntExtra("type", 1)
        viewModel = ViewModelProvider(this).get(CarViewModel::class.java)
        // The result arrives through the addresses observer and lands in onCitiesLoaded.
        viewModel.loadAddresses(this, 1)

        locationClient = AMapLocationClient(applicationContext)
        // Each startLocation call yields a single fix, so the relocate button has to start a new
        // one.
        locationClient?.setLocationOption(
            AMapLocationClientOption().apply { setOnceLocation(true) }
        )

        // The current-location entry is shown only when location is enabled and a location permission is granted
        if (!LocationUtil.isLocationEnabled(this) ||
            (!permissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
        ) {
            findViewById<TextView>(ViewIds.locationAddressText).visibility = View.GONE
            findViewById<TextView>(ViewIds.currentLocationTitleText).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.currentLocationLayout).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.locationAddressText).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.currentLocationTitleText).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.currentLocationLayout).visibility = View.VISIBLE
            locationClient?.startLocation()
        }

        // Every fix started here or by the relocate button goes to locationListener.
        locationClient?.setLocationListener(locationListener)
        findViewById<RecyclerView>(ViewIds.historyRecyclerView).adapter = historyAdapter
        findViewById<RecyclerView>(ViewIds.cityRecyclerView).adapter = cityAdapter
    }

    override fun setListener() {
        ViewClicks.of(findViewById<ImageView>(ViewIds.relocateImage)).onClick { onLocateClick(it) }
        ViewClicks.of(findViewById<RelativeLayout>(ViewIds.searchLayout)).onClick { onSearchClick(it) }
        ViewClicks.of(findViewById<TextView>(ViewIds.clearHistoryText)).onClick { onBackClick(it) }
        ViewClicks.of(findViewById<TextView>(ViewIds.locationNameText)).onClick { onLocationTextClick(it) }
        ViewClicks.of(findViewById<TextView>(ViewIds.locationAddressText)).onClick { onRetryLocationClick(it) }
        historyAdapter.setOnItemClickListener { adapter, view, index -> onHistoryItemClick(adapter, view, index) }
        cityAdapter.setOnItemClickListener { adapter, view, index -> onCityItemClick(adapter, view, index) }
    }

    /**
     * Beans with a null shortCityName are skipped. For example, if the second of three beans has
     * none, cityNames holds two names and position 1 stands for the third bean.
     */
    private fun onCitiesLoaded(list: ArrayList<AddressBean>) {
        addressBeans = list
        for (bean in list) {
            bean.shortCityName?.let { cityNames.add(it) }
        }
        cityAdapter.setList(cityNames)
    }

    private fun onCarIndexLoaded(bean: CarIndexBean) {
        // Status 1 shows a toast saying the current city is not a rental-car operating city, and
        // the screen stays open.
        if (bean.defaultCityStatus == 1) {
            ToastUtil.show("当前城市不在租车运营城市中")
            return
        }
        // Only the city fields are replaced, so the coordinates and place names from the location
        // fix are kept in the returned bean.
        pickedAddress.cityCode = bean.pickUp.cityCode
        pickedAddress.shortCityName = bean.pickUp.shortCityName
        pickedAddress.cityName = bean.pickUp.cityName
        val i = Intent().apply {
            putExtra("data", pickedAddress)
        }
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    /**
     * A fix counts as good only when errorCode is 0. Any other fix puts its errorInfo into the
     * name text, and a null location leaves that text null.
     */
    private val locationListener: AMapLocationListener = AMapLocationListener { amapLocation ->
        if (amapLocation != null && amapLocation.errorCode == 0) {
            findViewById<TextView>(ViewIds.locationNameText).text = amapLocation.aoiName
            findViewById<TextView>(ViewIds.locationAddressText).apply {
                text = amapLocation.address
                visibility = View.VISIBLE
            }
            pickedAddress.apply {
                address = amapLocation.aoiName
                area = amapLocation.aoiName
                name = amapLocation.aoiName
                cityName = amapLocation.city
                lat = amapLocation.latitude.toString()
                lng = amapLocation.longitude.toString()
                // Strips the character 市 from the city name, so that "X市" becomes "X" and matches
                // the form of shortCityName.
                shortCityName = amapLocation.city.replace("市", "")
            }
        } else {
            findViewById<TextView>(ViewIds.locationNameText).text = amapLocation?.errorInfo
        }
    }

    private fun onLocateClick(view: View) {
        locationClient?.startLocation()
    }

    private fun onSearchClick(view: View) {
        // The request code decides the path in onActivityResult: 2 continues to
        // SelectAddressActivity, and 10 returns the searched city directly.
        if (pickType == 1) {
            startActivityForResult(CitySearchActivity.newIntent(this, addressBeans), 2)
        } else {
            startActivityForResult(CitySearchActivity.newIntent(this, addressBeans), 10)
        }
    }

    /**
     * The clear-history text is bound to this handler, which only opens the confirmation dialog.
     */
    private fun onBackClick(view: View) {
        showClearHistoryDialog()
    }

    /**
     * Sends the coordinates saved by the last good fix; the reply is handled in onCarIndexLoaded.
     */
    private fun onLocationTextClick(view: View) {
        viewModel.loadCarIndex(this, pickedAddress.lng, pickedAddress.lat, 1)
    }

    private fun onRetryLocationClick(view: View) {
        viewModel.loadCarIndex(this, pickedAddress.lng, pickedAddress.lat, 1)
    }

    /**
     * Matches the tapped history name against the loaded beans by shortCityName. If no bean
     * matches, for example before the city list has loaded, nothing happens.
     */
    private fun onHistoryItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, index: Int) {
        for (bean in addressBeans) {
            if (bean.shortCityName == historyItems[index]) {
                if (pickType == 1) {
                    startActivityForResult(SelectAddressActivity.newIntent(this, bean), 1)
                    return
                }
                val i = Intent().apply { putExtra("data", bean) }
                setResult(Activity.RESULT_OK, i)
                finish()
            }
        }
    }

    private fun onCityItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, index: Int) {
        // Moves the city to the end of the history. For example, [A, B, C] becomes [B, C, A] after
        // tapping A, so no name is listed twice.
        selectedCity = cityNames[index]
        if (historyNames.size > 0 && historyNames.contains(selectedCity)) {
            historyNames.remove(selectedCity)
        }
        historyNames.add(selectedCity)
        // Saved at once, but the history list on screen changes only when onResume rebuilds it.
        KeyValueStore.put("city_search_his", JsonUtils.toJson(historyNames))
        if (pickType == 1) {
            // cityNames holds only the beans with a non-null shortCityName, so the position
            // indexes those.
            val bean = addressBeans.filter { it.shortCityName != null }[index]
            startActivityForResult(SelectAddressActivity.newIntent(this, bean), 1)
        } else {
            val i = Intent().apply { putExtra("data", addressBeans.filter { it.shortCityName != null }[index]) }
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }

    /**
     * The dialog is built once on first use and kept for later taps, and show is called only when
     * it is not already visible.
     */
    private fun showClearHistoryDialog() {
        var dialog = clearHistoryDialog
        if (dialog == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.d_msg_delete, null)
            dialog = CommonDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .setText(R.id.msg, "确定清空搜索历史？")
                .setWidthAndHeight(-1, -2)
                .setOnClickListener(R.id.positiveButton) { onClearConfirmed(it) }
                .setOnClickListener(R.id.negativeButton) { onClearCancelled(it) }
                .build()
            clearHistoryDialog = dialog
        }
        dialog?.let {
            if (!it.isShowing) it.show()
        }
    }

    private fun onClearConfirmed(view: View) {
        clearHistoryDialog?.dismiss()
        // Both lists are cleared; the adapter was given historyItems.
        historyNames.clear()
        historyItems.clear()
        // Removing the key makes the next onResume take the branch that hides the history.
        KeyValueStore.remove("city_search_his")
        historyAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(ViewIds.historyHeaderLayout).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.historyRecyclerView).visibility = View.GONE
    }

    private fun onClearCancelled(view: View) {
        clearHistoryDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from child screens are ignored, and this screen stays open.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1 -> {
                // Request 1 is SelectAddressActivity: its bean is passed on unchanged to this
                // screen's caller.
                val bean = data?.getSerializableExtra("data") as AddressBean
                val i = Intent().apply { putExtra("data", bean) }
                setResult(Activity.RESULT_OK, i)
                finish()
            }
            2 -> {
                // Request 2 is a search made while pickType is 1: the searched city goes on to
                // SelectAddressActivity, whose result comes back through request 1.
                val bean = data?.getSerializableExtra("data") as AddressBean
                startActivityForResult(SelectAddressActivity.newIntent(this, bean), 1)
            }
            10 -> {
                // Request 10 is a search made with any other pickType, so the searched city is
                // returned directly.
                val bean = data?.getSerializableExtra("data") as AddressBean
                val i = Intent().apply { putExtra("data", bean) }
                setResult(Activity.RESULT_OK, i)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Stops any pending fix and removes the listener before the client is destroyed, so no
        // callback touches this activity's views afterwards.
        locationClient?.stopLocation()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val store = KeyValueStore
        // Re-read on every resume, so picks saved before leaving the screen show up when it
        // returns.
        val history = store.getString("city_search_his")
        if (history != null && !history.isBlank()) {
            val items = JsonUtils.parseArray(store.getString("city_search_his"), String::class.java)
            historyNames = items as ArrayList<String>
            // Keep only the ten most recent searches
            if (historyNames.size > 10) {
                // Keeps the last ten, which are the newest. For example, 13 entries keep positions
                // 3 to 12.
                historyNames = ArrayList(historyNames.subList(historyNames.size - 10, historyNames.size))
            }
            // historyItems is a copy of historyNames, so the reverse below shows newest first
            // without reordering the stored list.
            historyItems = ArrayList(historyNames)
            findViewById<LinearLayout>(ViewIds.historyHeaderLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.historyRecyclerView).apply {
                visibility = View.VISIBLE
                adapter = historyAdapter
            }
            historyItems.reverse()
            historyAdapter.setList(historyItems)
        } else {
            findViewById<LinearLayout>(ViewIds.historyHeaderLayout).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.historyRecyclerView).visibility = View.GONE
        }
    }

    companion object SelectCityLauncher {
        /**
         * The value is stored under "type", which initView reads into pickType.
         */
        fun createIntent(context: Context, type: Int? = 1): Intent {
            return Intent(context, SelectCityActivity::class.java).apply {
                putExtra("type", type)
            }
        }
    }
}
