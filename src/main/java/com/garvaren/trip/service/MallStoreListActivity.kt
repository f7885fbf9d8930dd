/*
 * Shows nearby stores on an AMap map and in a list, and lets the user navigate to, call or open
 * the detail page of each one. initView sets the privacy flags, the map, the location dot and the
 * ViewModel. setListener registers the location-change listener, whose callback asks the ViewModel
 * for stores near the reported position. The observer in initData fills three fixed summary rows
 * and markers from the first three entries and gives the whole list to the RecyclerView adapter.
 * Fixed rows and adapter rows use the same navigation, call and detail helpers, and going back
 * collapses an expanded list before finishing.
 */
package com.garvaren.trip.service

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.ViewClicks
import resource.ViewIds
import app.service.ServiceViewModel
import dialog.CommonDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.garvaren.trip.R
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.service.bean.MallStoreBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import privacy.PrivacyManager
import service.adapter.MallStoreItemAdapter
import app.ui.BottomListDialog

/**
 * 门店服务列表
 */
class MallStoreListActivity : ChatBaseActivity(), AMap.InfoWindowAdapter {
    /**
     * Builds a plain intent with no extras; the screen gets its stores from the current location,
     * not from the caller.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, MallStoreListActivity::class.java)
        }
    }

    /**
     * Holds views already looked up by findCachedView, so each id goes through findViewById only
     * once per activity instance.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Assigned in initView and read in initData and onLocationChanged, so initData must run after
     * initView or this lateinit access throws.
     */
    lateinit var vm: ServiceViewModel
    private var aMap: AMap? = null
    /**
     * Markers for the three summary rows; each add*Marker call reads the matching LatLng field
     * below as the position, so that field must be set first.
     */
    private var firstMarker: Marker? = null
    private var secondMarker: Marker? = null
    private var thirdMarker: Marker? = null
    private var firstLatLng: LatLng? = null
    private var secondLatLng: LatLng? = null
    private var thirdLatLng: LatLng? = null
    /**
     * Last position from the map's location callback. It is internal so NavigationChooser can read
     * it as the route start for the second map app, and it is null until the first callback.
     */
    internal var location: Location? = null
    private var firstMarkerOptions: MarkerOptions? = null
    private var secondMarkerOptions: MarkerOptions? = null
    private var thirdMarkerOptions: MarkerOptions? = null
    /**
     * Most recent call dialog, replaced on every showCallDialog call and dismissed by the confirm
     * and cancel handlers.
     */
    private var callDialog: CommonDialog? = null
    private var adapter = MallStoreItemAdapter()
    /**
     * Replaced whole by each ViewModel emission; both the adapter positions and the fixed row
     * indexes 0 to 2 index into this list.
     */
    private var storeList = ArrayList<MallStoreBean>()

    /**
     * Alpha 180 of 255 gives a mostly opaque blue ring, while the fill at alpha 10 is nearly
     * transparent.
     */
    private val strokeColor = Color.argb(180, 3, 145, 255) // 边框颜色
    private val fillColor = Color.argb(10, 0, 0, 180) // 填充颜色

    /**
     * Item order must match the position branches in NavigationChooser, where index 0 is handled
     * as AMap and index 1 as Baidu.
     */
    private var mapAppNames = ArrayList<String>()

    override fun initData() {

        // Runs for each store list loaded after a location change, and each run can add up to
        // three markers, one per filled summary row.
        vm.mallStoreList.observe(this) { dataList ->
            storeList = dataList
            adapter.setData(storeList)

            // The expand button appears only with four or more stores: 3 stores hide it and 4 show
            // it. collapseOrFinish uses the same threshold.
            if (storeList.size < 4) {
                findCachedView<ImageView>(ViewIds.expandListButton).visibility = View.GONE
            } else {
                findCachedView<ImageView>(ViewIds.expandListButton).visibility = View.VISIBLE
            }

            // Rows are revealed only for indexes that exist, so with two stores the third row
            // keeps its layout visibility and gets no marker. A store with a null name still fills
            // its row but gets no marker.
            if (storeList.size > 0) {

                firstLatLng = LatLng(storeList[0].lat, storeList[0].lng)
                storeList[0].name?.let { addFirstMarker(it) }
                findCachedView<LinearLayout>(ViewIds.firstStoreLayout).visibility = View.VISIBLE
                findCachedView<TextView>(ViewIds.firstStoreName).text = storeList[0].name
                findCachedView<TextView>(ViewIds.firstStoreAddress).text = storeList[0].fullAddress
                findCachedView<TextView>(ViewIds.firstStoreTime).text = "营业时间："+storeList[0].time
                findCachedView<TextView>(ViewIds.firstStoreDistance).text = storeList[0].distance
            }

            if (storeList.size > 1) {
                secondLatLng = LatLng(storeList[1].lat, storeList[1].lng)
                storeList[1].name?.let { addSecondMarker(it) }
                findCachedView<LinearLayout>(ViewIds.secondStoreLayout).visibility = View.VISIBLE
                findCachedView<TextView>(ViewIds.secondStoreName).text = storeList[1].name
                findCachedView<TextView>(ViewIds.secondStoreAddress).text = storeList[1].fullAddress
                findCachedView<TextView>(ViewIds.secondStoreTime).text = "营业时间："+storeList[1].time
                findCachedView<TextView>(ViewIds.secondStoreDistance).text = storeList[1].distance
            }
            if (storeList.size > 2) {
                thirdLatLng = LatLng(storeList[2].lat, storeList[2].lng)
                storeList[2].name?.let { addThirdMarker(it) }
                findCachedView<LinearLayout>(ViewIds.thirdStoreLayout).visibility = View.VISIBLE
                findCachedView<TextView>(ViewIds.thirdStoreName).text = storeList[2].name
                findCachedView<TextView>(ViewIds.thirdStoreAddress).text = storeList[2].fullAddress
                findCachedView<TextView>(ViewIds.thirdStoreTime).text = "营业时间："+storeList[2].time
                findCachedView<TextView>(ViewIds.thirdStoreDistance).text = storeList[2].distance
            }
        }


    }

    /**
     * 初始化view
     */
    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        PrivacyManager.setAgreed(false)
        // The privacy display and consent flags are set before the MapView's onCreate and before
        // its map is read, because the AMap SDK requires them before the map is used.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        PrivacyManager.setAgreed(false)
        // The MapView must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the other events to it.
        findCachedView<MapView>(ViewIds.mapView).onCreate(getSavedInstanceState())
        AppConfig.instance.setInited(true)

        // Created here rather than in initData so vm is ready when the observer is registered.
        vm = ViewModelProvider(this).get(ServiceViewModel::class.java)

        mapAppNames.add("高德地图")
        mapAppNames.add("百度地图")

        if (aMap == null) {
            aMap = findCachedView<MapView>(ViewIds.mapView).map
        }

        // Zoom level 15 is applied before any location or store data has arrived.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(15f))
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(R.mipmap.map_location)
        )// 设置小蓝点的图标
        myLocationStyle.strokeColor(strokeColor)// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(3.0f)// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(fillColor)// 设置圆形的填充颜色
        myLocationStyle.myLocationType(1)// 设置定位类型
        aMap?.setMyLocationStyle(myLocationStyle)

        // Info windows come from getInfoWindow below, which shows the marker snippet, that is the
        // store name.
        aMap?.setInfoWindowAdapter(this)
        // Enabling the location layer starts the location updates that reach onLocationChanged,
        // which in turn load the store list.
        aMap!!.isMyLocationEnabled = true

        findCachedView<RecyclerView>(ViewIds.storeRecyclerView).adapter = adapter
        // The adapter starts with the still-empty list, so it has no rows until the observer
        // supplies data.
        adapter.setData(storeList)

    }

    /**
     * Returns the layout resource ID for the activity.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_mall_store_list
    }

    override fun onBackPressed() {
        // The system back key and the on-screen back button both go through collapseOrFinish, so
        // an expanded list is collapsed before the screen closes.
        collapseOrFinish()
    }

    override fun onResume() {
        super.onResume()
        findCachedView<MapView>(ViewIds.mapView).onResume()
    }

    override fun onPause() {
        findCachedView<MapView>(ViewIds.mapView).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        findCachedView<MapView>(ViewIds.mapView).onDestroy()
        super.onDestroy()
    }

    /**
     * 设置点击效果
     */
    override fun setListener() {

        // Tapping a summary row's distance text starts navigation to that store; the phone and
        // detail texts below work the same way for their rows.
        ViewClicks.of(findCachedView<TextView>(ViewIds.firstStoreDistance)).onClick {
            onFirstRouteClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.secondStoreDistance)).onClick {
            onSecondRouteClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.thirdStoreDistance)).onClick {
            onThirdRouteClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.firstStorePhone)).onClick {
            onFirstPhoneClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.secondStorePhone)).onClick {
            onSecondPhoneClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.thirdStorePhone)).onClick {
            onThirdPhoneClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.firstStoreDetail)).onClick {
            onFirstDetailClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.secondStoreDetail)).onClick {
            onSecondDetailClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.thirdStoreDetail)).onClick {
            onThirdDetailClick(it)
        }
        ViewClicks.of(findCachedView<ImageView>(ViewIds.expandListButton)).onClick {
            onExpandListClick(it)
        }
        ViewClicks.of(findCachedView<ImageView>(ViewIds.backButton)).onClick {
            onBackClick(it)
        }
        // Registered after initView has set aMap; every location change starts a new store list
        // load.
        aMap?.setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener {
            onLocationChanged(it)
        })

        // position indexes storeList directly; this matches the adapter rows because the observer
        // sets both from the same list.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mall_store_item_phone -> {
                    // A store with no phone number does nothing when tapped.
                    storeList[position].tel?.let { showCallDialog(it) }
                }

                R.id.mall_store_item_detail -> {
                    openStationDetail(storeList[position].id)
                }

                R.id.mall_store_item_distance -> {
                    showNavigationDialog(
                        storeList[position].lat,
                        storeList[position].lng,
                        storeList[position].name
                    )
                }
            }
        }

    }

    /**
     *  第一个导航按钮回调
     */
    private fun onFirstRouteClick(it: View) {
        // Index 0 exists only once the list has an entry, which is also when the first row becomes
        // visible.
        showNavigationDialog(
            storeList[0].lat,
            storeList[0].lng,
            storeList[0].name
        )
    }

    /**
     *  第二个导航按钮回调
     */
    private fun onSecondRouteClick(it: View) {
        showNavigationDialog(
            storeList[1].lat,
            storeList[1].lng,
            storeList[1].name
        )
    }

    /**
     *  第三个导航按钮回调
     */
    private fun onThirdRouteClick(it: View) {

        showNavigationDialog(
            storeList[2].lat,
            storeList[2].lng,
            storeList[2].name
        )
    }


    /**
     * 第一个电话按钮回调
     */
    private fun onFirstPhoneClick(it: View) {
        // Any exception, such as an index past the end of a shorter list, is swallowed, so the tap
        // does nothing.
        try {
            storeList[0].tel?.let { showCallDialog(it) }
        } catch (_: Exception) {
        }
    }


    /**
     * 第二个电话按钮回调
     */
    private fun onSecondPhoneClick(it: View) {
        try {
            // Same handling as the first phone button, for index 1.
            storeList[1].tel?.let { showCallDialog(it) }
        } catch (_: Exception) {
        }
    }


    /**
     * 第三个电话按钮回调
     */
    private fun onThirdPhoneClick(it: View) {
        try {
            // Same handling as the first phone button, for index 2.
            storeList[2].tel?.let { showCallDialog(it) }
        } catch (_: Exception) {
        }
    }

    /**
     * 第一个门店详情
     */
    private fun onFirstDetailClick(it: View) {
        openStationDetail(storeList[0].id)
    }

    /**
     * 第二个门店详情
     */
    private fun onSecondDetailClick(it: View) {
        openStationDetail(storeList[1].id)
    }

    /**
     * 第三个门店详情
     */
    private fun onThirdDetailClick(it: View) {
        openStationDetail(storeList[2].id)
    }

    /**
     * 列表展开/折叠按钮回调
     */
    private fun onExpandListClick(it: View) {

        // Expands by hiding the three-row summary and the expand button and showing the full list;
        // collapseOrFinish reverses these three steps.
        findCachedView<LinearLayout>(ViewIds.storeSummaryLayout).visibility = View.GONE
        findCachedView<ImageView>(ViewIds.expandListButton).visibility = View.GONE
        findCachedView<LinearLayout>(ViewIds.storeListLayout).visibility = View.VISIBLE
    }


    /**
     * 返回按钮回调
     */
    private fun onBackClick(it: View) {
        collapseOrFinish()
    }


    /**
     * 地图初始展示位置定位回调
     */
    private fun onLocationChanged(location: Location?) {

        // Stored first so NavigationChooser can use it. Each callback reloads the list, passing
        // longitude before latitude, and a null location turns both coordinates into the text
        // null.
        this.location = location
        vm.loadMallStoreList(
            this,
            location?.longitude.toString(),
            location?.latitude.toString(),
            1
        )
    }

    /**
     * 根据控件的id来获取对应的控件
     *
     * @param viewId
     */
    private fun <T : View> findCachedView(viewId: Int): T {
        // The first lookup for an id is cached. The cast to T is unchecked, so asking for the
        // wrong view type fails where the result is used, not here.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId)
        } as T
    }

    /**
     *  不同的门店在地图上添加不同的覆盖物
     */
    private fun addFirstMarker(markerName: String) {
        // The snippet carries the store name that getInfoWindow shows, and the position comes from
        // firstLatLng, which the observer sets just before this call.
        firstMarkerOptions = MarkerOptions().icon(
            BitmapDescriptorFactory
                .fromResource(R.mipmap.location_guda)
        ).position(
            firstLatLng
        ).snippet(markerName).visible(true).autoOverturnInfoWindow(true)
        // Needs aMap from initView; the new marker's reference replaces whatever firstMarker held.
        firstMarker = aMap!!.addMarker(firstMarkerOptions)
    }

    /**
     *  不同的门店在地图上添加不同的覆盖物
     */
    private fun addSecondMarker(markerName: String) {
        // Same as addFirstMarker, using secondLatLng, which the observer sets just before.
        secondMarkerOptions = MarkerOptions().icon(
            BitmapDescriptorFactory
                .fromResource(R.mipmap.location_guda)
        ).position(
            secondLatLng
        ).snippet(markerName).visible(true).autoOverturnInfoWindow(true)
        secondMarker = aMap!!.addMarker(secondMarkerOptions)
    }

    /**
     *  不同的门店在地图上添加不同的覆盖物
     */
    private fun addThirdMarker(markerName: String) {
        // Same as addFirstMarker, using thirdLatLng, which the observer sets just before.
        thirdMarkerOptions = MarkerOptions().icon(
            BitmapDescriptorFactory
                .fromResource(R.mipmap.location_guda)
        ).position(
            thirdLatLng
        ).snippet(markerName).visible(true).autoOverturnInfoWindow(true)
        thirdMarker = aMap!!.addMarker(thirdMarkerOptions)
    }

    /**
     *  根据列表展开和折叠进行回调处理
     */
    private fun collapseOrFinish() {
        // Collapses only when the summary is hidden and the list is long enough to have been
        // expanded. With 5 stores and the full list open, back restores the summary and a second
        // back finishes; with 3 stores it always finishes.
        if (findCachedView<LinearLayout>(ViewIds.storeSummaryLayout).visibility != View.VISIBLE && storeList.size >= 4) {
            findCachedView<LinearLayout>(ViewIds.storeSummaryLayout).visibility = View.VISIBLE
            findCachedView<ImageView>(ViewIds.expandListButton).visibility =View.VISIBLE
            findCachedView<LinearLayout>(ViewIds.storeListLayout).visibility = View.GONE
        } else {
            finish()
        }
    }

    /**
     *  进入门店详情页面
     */
    private fun openStationDetail(id: String?) {
        // Opens the web detail page: the configured station detail URL with type=2 and the store
        // id appended as mallStoreVal; a null id is appended as the text null.
        startActivity(
            WebFullActivity.createUrlIntent(
                this,
                CommonConfig.getApiUrlConfig()?.config?.weburl?.station_detail_url + "?type=2" + "&mallStoreVal=" + id
            )
        )
    }

    /**
     * Returning null here lets AMap use the whole custom view from getInfoWindow.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker): View {
        // A fresh view is inflated for every info window request and then filled by
        // renderInfoWindow.
        val infoWindow = layoutInflater.inflate(R.layout.map_custom_info_window_2, null)
        // 渲染 InfoWindow 的具体内容
        renderInfoWindow(marker, infoWindow)

        return infoWindow
    }

    /**
     * Puts the marker snippet, which add*Marker set to the store name, into the snippet TextView.
     */
    fun renderInfoWindow(marker: Marker, view: View) {
        val text = marker.snippet
        val mTitle = view.findViewById<View>(R.id.snippet) as TextView
        mTitle.text = text
    }


    /**
     * Each call builds a new bottom sheet that lists mapAppNames; NavigationChooser then handles
     * the picked index with this store's destination.
     */
    private fun showNavigationDialog(lat: Double?, lng: Double?, name: String?) {

        val dialog = BottomListDialog()

        dialog.setItems(mapAppNames).setOnItemClickListener(NavigationChooser(lat, lng, name,this))
            .show(supportFragmentManager, "bottomListDialog")

    }

    /**
     * 显示呼电话弹框
     */
    private fun showCallDialog(tel: String) {
        // A new dialog is built on every call and kept in callDialog so the button handlers can
        // dismiss it.
        val view = LayoutInflater.from(this).inflate(R.layout.d_sevices_phone, null)
        val mDialogBuilder = CommonDialog.Builder(this)
            .setView(view)
            .setCancelable(true)
            .setText(R.id.msg, "呼叫 " + tel)
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setButton(
                R.id.positiveButton
            ) { v: View ->
                onDialConfirm(
                    tel, v
                )
            }
            .setButton(
                R.id.negativeButton
            ) { v: View ->
                onDialCancel(
                    v
                )
            }
        callDialog = mDialogBuilder.build()
        // Shown only if build returned a dialog that is not already showing.
        if (callDialog != null && !callDialog!!.isShowing) {
            callDialog?.show()
        }
    }

    /**
     * 确定拨打电话
     */
    private fun onDialConfirm(tel: String, v: View) {
        if (callDialog != null) {
            callDialog?.dismiss()
        }
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))
    }

    /**
     * 取消拨打电话
     */
    private fun onDialCancel(v: View) {
        if (callDialog != null) {
            callDialog?.dismiss()
        }
    }

}
