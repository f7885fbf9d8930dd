/*
 * Lets the user pick a pickup address inside a city and returns it to the caller as an AddressBean
 * in the "data" extra with RESULT_OK. The city arrives through the intent, and its address list
 * loads through the view model. A one-shot AMap location fix fills selectedAddress for the
 * location rows. Tapping one of those rows asks the view model for the car index, and the carIndex
 * observer either rejects the city with a toast or copies in the pickUp city fields and finishes.
 * Search history for each city is stored as JSON in KeyValueStore under the city code, reloaded on
 * every onResume and rewritten by selectAddress.
 */
package com.garvaren.trip.car

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dialog.CommonDialog
import car.adapter.AddressAdapter
import car.adapter.AddressLocationAdapter
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.MapsInitializer
import com.gyf.immersionbar.ImmersionBar
import com.garvaren.trip.R
import com.garvaren.trip.car.bean.AddressAllBean
import com.evladex.framework.remote.response.AddressBean
import app.address.AddressViewModel as CarViewModel
import app.base.ChatBaseActivity
import app.core.KeyValueStore
import app.core.ViewClicks
import app.ui.LocationUtil
import app.json.JsonUtils
import permission.PermissionHelper
import privacy.PrivacyManager
import toast.ToastUtil

class SelectAddressActivity : ChatBaseActivity() {
    companion object {
        /**
         * initView reads "cityBean" back with a non-null cast, so this extra must always be set;
         * "canSelectCity" is read back with true as its default.
         */
        fun newIntent(context: Context, cityBean: AddressBean, canSelectCity: Boolean? = true): Intent {
            val intent = Intent(context, SelectAddressActivity::class.java)
            intent.putExtra("cityBean", cityBean)
            intent.putExtra("canSelectCity", canSelectCity)
            return intent
        }
        /**
         * Builds the same intent as newIntent under a second name.
         */
        fun createIntent(context: Context, cityBean: AddressBean, canSelectCity: Boolean? = true) = newIntent(context, cityBean, canSelectCity)
    }

    private lateinit var viewModel: CarViewModel
    private var locationClient: AMapLocationClient? = null
    private var permissionHelper: PermissionHelper? = null
    private var clearDialog: CommonDialog? = null
    /**
     * Replaced from the intent in initView and again whenever a city is picked. When canSelectCity
     * is false, its cityName is compared against the located city.
     */
    private var cityBean: AddressBean = AddressBean()

    private var allAddressList = ArrayList<AddressAllBean>()
    private val addressAdapter: AddressAdapter = AddressAdapter()

    /**
     * 搜索历史地址
     */
    private val historyAdapter: AddressLocationAdapter = AddressLocationAdapter()
    /**
     * The location listener fills this, and the carIndex result adds the city fields before it is
     * returned. It keeps its earlier values until a fix succeeds.
     */
    private var selectedAddress: AddressBean = AddressBean()

    /**
     * 城市编码
     */
    private var cityCode: String = ""

    /**
     * 某个城市对应的历史地址
     */
    private var searchHistory = ArrayList<AddressBean>()

    /**
     * 搜索的历史地址
     */
    private var recentHistory = ArrayList<AddressBean>()

    /**
     * 是否能选择城市
     */
    private var canSelectCity = true

    /**
     * Results arrive here before onResume runs, so after a city change loadSearchHistory reloads
     * the history under the new cityCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 1 is the search screen. Its choice is passed straight back to this
                // activity's caller, and this path does not write to the history.
                1 -> {
                    val selectAddress = data?.getSerializableExtra("data") as AddressBean
                    val intent = Intent()
                    intent.putExtra("data", selectAddress)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                // Request 10 is the city picker. The city, its code and the label are all
                // replaced, and the address list is reloaded; a null cityCode skips the reload.
                10 -> {
                    cityBean = data?.getSerializableExtra("data") as AddressBean
                    cityCode = cityBean.cityCode.toString()
                    cityBean.cityCode?.let { viewModel.loadAllAddresses(this, it) }
                    findViewById<TextView>(R.id.tv_city).text = cityBean.cityName
                }
            }
        }
    }

    override fun initView() {
        PrivacyManager.setAgreed(false)
        // The AMap privacy flags are set before the AMapLocationClient is constructed below, which
        // the AMap SDK requires before its location client is created.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        PrivacyManager.setAgreed(false)
        permissionHelper = PermissionHelper(this)
        canSelectCity = intent.getBooleanExtra("canSelectCity", true)
        cityBean = intent.getSerializableExtra("cityBean") as AddressBean
        cityCode = cityBean.cityCode.toString()
        locationClient = AMapLocationClient(applicationContext)
        val option = AMapLocationClientOption()
        // One-shot mode gives one fix per startLocation call, so the iv_location button can ask
        // for a fresh fix each time it is tapped.
        option.setOnceLocation(true)
        locationClient?.setLocationOption(option)
        if (LocationUtil.isLocationEnabled(this)) {
            // The location rows are hidden only when neither coarse nor fine permission is
            // granted. Either permission is enough to show the rows and start locating.
            if (permissionHelper?.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) == false &&
                permissionHelper?.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) == false
            ) {
                findViewById<TextView>(R.id.tv_locationaddress).visibility = View.GONE
                findViewById<TextView>(R.id.tv_select_location).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_location).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_locationaddress).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_select_location).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_location).visibility = View.VISIBLE
                locationClient?.startLocation()
            }
        } else {
            findViewById<TextView>(R.id.tv_locationaddress).visibility = View.GONE
            findViewById<TextView>(R.id.tv_select_location).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_location).visibility = View.GONE
        }
        locationClient?.setLocationListener(locationListener)
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white).fitsSystemWindows(true).init()
        viewModel = ViewModelProvider(this)[CarViewModel::class.java]
        // The result is delivered later through the allAddresses observer registered in initData.
        cityBean.cityCode?.let { viewModel.loadAllAddresses(this, it) }
        val rvHistory = findViewById<RecyclerView>(R.id.rv_search_history)
        rvHistory.setAdapter(historyAdapter)
        findViewById<TextView>(R.id.tv_city).text = cityBean.cityName
        addressAdapter.setActivity(this)
        findViewById<RecyclerView>(R.id.rv_addresslist).setAdapter(addressAdapter)
    }

    override fun setListener() {
        ViewClicks.on(findViewById<ImageView>(R.id.iv_location)).click{
                locationClient?.startLocation()
        }
        ViewClicks.on(findViewById<TextView>(R.id.tv_city)).click {
            if (canSelectCity) {
                startActivityForResult(SelectCityActivity.createIntent(this, 2), 10)
            }
        }
        ViewClicks.on(findViewById<TextView>(R.id.et_search)).click {
            startActivityForResult(AddressSearchActivity.createIntent(this, cityBean), 1)
        }
        // When a city can be chosen, any fix is sent for checking. Otherwise only a fix whose city
        // name equals the given city's name is sent, and a mismatch does nothing.
        ViewClicks.on(findViewById<TextView>(R.id.tv_unlocate)).click {
            if (canSelectCity) {
                viewModel.loadCarIndex(
                    this,
                    selectedAddress.lng,
                    selectedAddress.lat,
                    1
                )
            } else {
                if (cityBean.cityName == selectedAddress.cityName) {
                    viewModel.loadCarIndex(
                        this,
                        selectedAddress.lng,
                        selectedAddress.lat,
                        1
                    )
                }
            }
        }
        // Follows the same rule as the tv_unlocate row above.
        ViewClicks.on(findViewById<TextView>(R.id.tv_locationaddress)).click {
            if (canSelectCity) {
                viewModel.loadCarIndex(
                    this,
                    selectedAddress.lng,
                    selectedAddress.lat,
                    1
                )
            } else {
                if (cityBean.cityName == selectedAddress.cityName) {
                    viewModel.loadCarIndex(
                        this,
                        selectedAddress.lng,
                        selectedAddress.lat,
                        1
                    )
                }
            }
        }
        // This opens the clear-history confirmation instead of expanding the list.
        ViewClicks.on(findViewById<TextView>(R.id.tv_viewmore)).click {
            showClearHistoryDialog()
        }
        // The position indexes recentHistory directly, which works because the adapter shows that
        // same list object.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            selectAddress(recentHistory[position])
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_select_address

    override fun initData() {
        // Each emission replaces both the cached list and the adapter's content.
        viewModel.allAddresses.observe(this) { addressAllBeans ->
            allAddressList = addressAllBeans
            addressAdapter.setData(addressAllBeans)
        }
        viewModel.carIndex.observe(this) { carIndexBean ->
            val bean = carIndexBean
            // A defaultCityStatus of 1 keeps the screen open and shows a toast. Any other value
            // accepts the located address.
            if (bean.defaultCityStatus == 1) {
                ToastUtil.show("当前城市不在租车运营城市中")
            } else {
                // Only the three city fields come from pickUp; the coordinates and names stay as
                // they came from the location fix. This path does not touch the search history.
                selectedAddress.cityCode = bean.pickUp.cityCode
                selectedAddress.shortCityName = bean.pickUp.shortCityName
                selectedAddress.cityName = bean.pickUp.cityName
                val intent = Intent()
                intent.putExtra("data", selectedAddress)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * The client is stopped and detached from locationListener before super.onDestroy, so the
     * listener is released together with the activity.
     */
    override fun onDestroy() {
        locationClient?.stopLocation()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.onDestroy()
        super.onDestroy()
    }

    /**
     * Running this on every resume covers the first display and also each return from the search
     * and city screens.
     */
    override fun onResume() {
        super.onResume()
        loadSearchHistory()
    }

    /**
     * On a null location or a non-zero errorCode, a toast shows locationDetail only when it is
     * non-null. selectedAddress keeps its previous values, so a later tap still sends the old
     * coordinates.
     */
    private val locationListener =
        AMapLocationListener { aMapLocation ->
            if (aMapLocation != null && aMapLocation.errorCode == 0) {
                findViewById<TextView>(R.id.tv_unlocate).text = aMapLocation.aoiName
                findViewById<TextView>(R.id.tv_locationaddress).text = aMapLocation.address
                findViewById<TextView>(R.id.tv_locationaddress).visibility = View.VISIBLE
                selectedAddress.address = aMapLocation.aoiName
                selectedAddress.area = aMapLocation.aoiName
                selectedAddress.name = aMapLocation.aoiName
                selectedAddress.cityName = aMapLocation.city
                selectedAddress.lat = aMapLocation.latitude.toString()
                selectedAddress.lng = aMapLocation.longitude.toString()
                // Every occurrence of the character "市" is removed, not only a trailing one. For
                // example, "杭州市" becomes "杭州".
                selectedAddress.shortCityName = aMapLocation.city.replace(
                    "市",
                    ""
                )
            } else {
                aMapLocation?.locationDetail?.let { ToastUtil.show(it) }
                findViewById<TextView>(R.id.tv_unlocate).text = "定位失败"
            }
        }

    /**
     * History is kept separately for each city, using cityCode as the KeyValueStore key.
     */
    private fun loadSearchHistory() {
        searchHistory.clear()
        if (KeyValueStore.getString(cityCode).isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ll_history).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
        } else {
            searchHistory = JsonUtils.parseArray(
                KeyValueStore.getString(cityCode),
                AddressBean::class.java
            ) as ArrayList<AddressBean>
            // selectAddress appends new picks at the end. So with 13 stored entries, subList(3,
            // 13) keeps the 10 newest.
            if (searchHistory.size > 10) { //只取最近10条地址
                searchHistory =
                    ArrayList(searchHistory.subList(searchHistory.size - 10, searchHistory.size))
            }
            // recentHistory is a copy of searchHistory, so reverse() flips only the copy to newest
            // first and keeps list positions matching the rows shown.
            recentHistory = ArrayList(searchHistory)
            findViewById<LinearLayout>(R.id.ll_history).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_search_history).visibility =
                View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_search_history).setAdapter(
                historyAdapter
            )
            recentHistory.reverse()
            historyAdapter.setData(recentHistory)
        }
    }

    /**
     * Called from a history row click. Only the first entry with the same name is removed before
     * the pick is appended. For example, [A, B, C] with B chosen becomes [A, C, B], which is shown
     * as B, C, A after the next load.
     */
    fun selectAddress(addressBean: AddressBean) {
        if (searchHistory.size > 0) { //如果和历史记录重复的话，就删除最前面重复的那个
            for (i in searchHistory.indices) {
                if (searchHistory[i].name == addressBean.name) {
                    searchHistory.removeAt(i)
                    break
                }
            }
        }
        // searchHistory was trimmed to 10 on load, so the stored list can reach 11 entries until
        // the next load trims it again.
        searchHistory.add(addressBean)
        KeyValueStore.put(cityCode, JsonUtils.toJson(searchHistory))

        val intent = Intent()
        intent.putExtra("data", addressBean)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The dialog is built once and then reused. Confirming clears both lists, deletes this city's
     * key and hides the history block.
     */
    private fun showClearHistoryDialog() {
        if (clearDialog == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.d_msg_delete, null)

            clearDialog = CommonDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .setText(R.id.msg, "确定清空搜索历史？")
                .setSize(-1, -2)
                .setOnClickListener(R.id.positiveButton) {
                    clearDialog?.dismiss()
                    searchHistory.clear()
                    recentHistory.clear()
                    KeyValueStore.remove(cityCode)
                    // recentHistory is the list handed to the adapter, so clearing it and then
                    // notifying empties the visible rows.
                    historyAdapter.notifyDataSetChanged()
                    findViewById<LinearLayout>(R.id.ll_history).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_search_history).visibility = View.GONE
                }
                .setOnClickListener(R.id.negativeButton) { clearDialog?.dismiss() }
                .build()
        }
        // Prevents the dialog from being shown a second time when the button is tapped repeatedly.
        if (clearDialog?.isShowing == false) {
            clearDialog?.show()
        }
    }
}
