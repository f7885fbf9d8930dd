/*
 * Shows a car's pickup or return location on an AMap view with one marker, and offers navigation
 * to it through an external map app. initView reads the CarLocationBean extra, styles the tabs,
 * fills the detail texts for pickup and centres the map. The tab listener switches the latitude,
 * longitude and storeName fields and the texts between pickup (tab 0) and return (tab 1).
 * moveCameraToLocation builds mLatLng from those fields, and showMarker draws the marker, whose
 * info window this class renders as its own InfoWindowAdapter. The navigation button passes
 * whatever the fields last held to MapAppChooser.
 */
package com.garvaren.trip.car

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.tabs.ShapeTabIndicator
import app.ui.BottomListDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.CarLocationBean
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_car_map.*
import app.core.DensityUtil as DensityUtils
import ui.tabstyle.TabTextStyler

class CarMapActivity : ChatBaseActivity(), AMap.InfoWindowAdapter {
    private var aMap: AMap? = null
    /**
     * The one marker currently on the map; showMarker removes it before adding the next, so
     * switching tabs never leaves two.
     */
    private var locationMarker: Marker? = null
    /**
     * Set by moveCameraToLocation just before showMarker reads it as the marker position; null
     * until the first camera move.
     */
    private var mLatLng: LatLng? = null
    private var mMarkerOptions: MarkerOptions? = null

    /**
     * These three mirror the selected tab's location; moveCameraToLocation and the navigation
     * dialog both read them, so they must be set before either runs.
     */
    private var storeName: String? = null //门店名称
    private var latitude: Double? = null//地址纬度
    private var longitude: Double? = null//地址经度
    private var carLocationBean = CarLocationBean()//门店信息
    /**
     * Item order matters: MapAppChooser maps position 0 and position 1 to the two apps in the
     * order initView adds them.
     */
    private val mapAppNames = arrayListOf<String>()//可选的地图类型

    override fun getInfoContents(marker: Marker?): View? {
        // 返回 null，表示使用默认样式
        return null
    }

    /**
     * AMap calls this when a marker's info window is shown; a fresh view is inflated each time and
     * filled with the marker's snippet, which is the store name.
     */
    override fun getInfoWindow(marker: Marker): View {
        // 创建自定义InfoWindow
        val view: View = layoutInflater.inflate(R.layout.map_custom_info_window_2, null)
        fillInfoWindow(marker, view)
        return view
    }

    companion object {
        /**
         * The extra key must match the one initView reads back with getSerializableExtra.
         */
        fun createIntent(context: Context, carLocationBean: CarLocationBean): Intent {
            val intent = Intent(context, CarMapActivity::class.java)
            intent.putExtra("carLocationBean", carLocationBean)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_map
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white).navigationBarColor(R.color.white).fitsSystemWindows(true)
            .init()

        // MapView needs the activity lifecycle forwarded; this call and the onResume, onPause and
        // onDestroy overrides below keep it in step.
        mapView.onCreate(getSavedInstanceState())

        // 设置Tab指示器
        val tabIndicator = ShapeTabIndicator::class.java.newInstance()
        tabIndicator.attach(tabLayout)
        tabIndicator.withIndicatorWidth(DensityUtils.dp2px(58))
            .withIndicatorHeight(DensityUtils.dp2px(4)).apply()

        val tabTextStyler = TabTextStyler::class.java.newInstance()
        tabTextStyler.bind(tabLayout)
        tabTextStyler.setUnselectedBold(true).setSelectedBold(true)
            .setUnselectedSize(16f).setSelectedSize(16f).applyStyles()

        mapAppNames.add("高德地图")
        mapAppNames.add("百度地图")
        // Must run before the pickup fields below are read, because carLocationBean starts as an
        // empty default instance.
        carLocationBean = intent.getSerializableExtra("carLocationBean") as CarLocationBean

        latitude = carLocationBean.pickUp.pickUpAddressLat
        longitude = carLocationBean.pickUp.pickUpAddressLng
        storeName = carLocationBean.pickUp.storeName

        // The map must be obtained before moveCameraToLocation runs, because showMarker
        // dereferences aMap with !!.
        if (aMap == null) {
            aMap = mapView.map
        }
        // 设置InfoWindowAdapter，用于自定义InfoWindow样式
        aMap?.let {
            it.setInfoWindowAdapter(this)
        }

        // These assignments repeat the tab 0 branch in setListener, because that listener only
        // fires on a selection change; keep both in step.
        tvModeTitle.text = "取车方式"
        tvAddressTitle.text = "取车地址"
        tvRemark.text = carLocationBean.pickUp.remark
        tvCarAddress.text = carLocationBean.pickUp.pickUpCarAddress
        tvStoreName.text = carLocationBean.pickUp.storeName
        tvStoreAddress.text = carLocationBean.pickUp.storeAddress
        tvBusinessHours.text = carLocationBean.pickUp.storeBusinessHours

        moveCameraToLocation()

    }

    override fun initData() {
    }

    override fun setListener() {
        // The lambda reads the fields when clicked, so navigation targets the tab shown at that
        // moment.
        ViewClicks.of(tvNavigation).onClick {
            showNavigationDialog(latitude, longitude, storeName)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only positions 0 and 1 are handled; any other tab leaves fields, texts and map
                // unchanged.
                when (tab?.position) {
                    0 -> {
                        latitude = carLocationBean.pickUp.pickUpAddressLat
                        longitude = carLocationBean.pickUp.pickUpAddressLng
                        storeName = carLocationBean.pickUp.storeName

                        tvModeTitle.text = "取车方式"
                        tvAddressTitle.text = "取车地址"
                        tvRemark.text = carLocationBean.pickUp.remark
                        tvCarAddress.text = carLocationBean.pickUp.pickUpCarAddress
                        tvStoreName.text = carLocationBean.pickUp.storeName
                        tvStoreAddress.text = carLocationBean.pickUp.storeAddress
                        tvBusinessHours.text = carLocationBean.pickUp.storeBusinessHours

                        moveCameraToLocation()
                    }

                    1 -> {
                        // Same steps as tab 0 but from returnCar, whose address text comes from
                        // returnAddress rather than pickUpCarAddress.
                        latitude = carLocationBean.returnCar.returnAddressLat
                        longitude = carLocationBean.returnCar.returnAddressLng
                        storeName = carLocationBean.returnCar.storeName

                        tvModeTitle.text = "还车方式"
                        tvAddressTitle.text = "还车地址"
                        tvRemark.text = carLocationBean.returnCar.remark
                        tvCarAddress.text = carLocationBean.returnCar.returnAddress
                        tvStoreName.text = carLocationBean.returnCar.storeName
                        tvStoreAddress.text = carLocationBean.returnCar.storeAddress
                        tvBusinessHours.text = carLocationBean.returnCar.storeBusinessHours
                        moveCameraToLocation()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Copies the marker's snippet into the R.id.snippet view of the inflated layout; the cast
     * fails if that id is not a TextView.
     */
    fun fillInfoWindow(marker: Marker, view: View) {
        val snippet = marker.snippet

        val tvTitle = view.findViewById<View>(R.id.snippet) as TextView

        tvTitle.text = snippet
    }

    /**
     * Reads mLatLng, so it must run after moveCameraToLocation sets it; showInfoWindow opens the
     * name bubble without a tap.
     */
    private fun showMarker(snippet: String) {
        mMarkerOptions = MarkerOptions()
            .icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.location_guda),
            )
            .position(mLatLng)
            .snippet(snippet)
            .visible(true).autoOverturnInfoWindow(true)
        // Replaces the previous marker on each call; locationMarker refers to the current one.
        locationMarker?.remove()
        locationMarker = aMap!!.addMarker(mMarkerOptions)
        locationMarker?.showInfoWindow()
    }

    private fun moveCameraToLocation() {
        // Throws if either coordinate is null, before the camera or marker change.
        mLatLng = LatLng(latitude!!, longitude!!)
        // Centres on the location at zoom 15, tilt 30 degrees and bearing 0, which keeps north up.
        aMap?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    mLatLng,
                    15f,
                    30f,
                    0f
                )
            )
        )
        // toString turns a null storeName into the text null for the snippet.
        showMarker(storeName.toString())
    }

    // 展示底部弹窗列表
    private fun showNavigationDialog(latitude: Double?, longitude: Double?, storeName: String?) {
        // A new dialog is built on each click, with the app names and a MapAppChooser holding the
        // coordinates and name passed in.
        BottomListDialog()
            .setItems(mapAppNames)
            .setOnItemClickListener(
                MapAppChooser(
                    latitude,
                    longitude,
                    storeName,
                    this
                )
            )
            .show(supportFragmentManager, "bottomListDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }
}
