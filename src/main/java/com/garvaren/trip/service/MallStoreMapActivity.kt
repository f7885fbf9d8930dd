/*
 * Shows one store on an AMap map, centred on it with its name in an open info window. The caller
 * builds the intent with createIntent, which stores the name and coordinates under the keys that
 * initView reads back. initView creates the MapView, reads those extras, moves the camera and adds
 * the marker. The lifecycle overrides forward resume, pause and destroy to the MapView.
 */
package com.garvaren.trip.service

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.base.ChatBaseActivity
import resource.ViewIds
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

/**
 * 门店地图
 */
class MallStoreMapActivity : ChatBaseActivity(), AMap.InfoWindowAdapter {

    companion object MapLauncher {
        /**
         * The keys "name", "Lat" and "Lng" must match the ones initView reads, including case.
         */
        fun createIntent(context: Context, name: String, lat: Double, lng: Double): Intent {
            val intent = Intent(context, MallStoreMapActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("Lat", lat)
            intent.putExtra("Lng", lng)
            return intent
        }
    }

    /**
     * Used by findCachedView so each id is looked up only once.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private var aMap: AMap? = null
    private var marker: Marker? = null
    private var latLng: LatLng? = null
    private var markerOptions: MarkerOptions? = null

    private var name: String? = null
    private var lat: Double? = null
    private var lng: Double? = null


    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        findCachedView<MapView>(ViewIds.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findCachedView<MapView>(ViewIds.mapView).onPause()
    }

    override fun onDestroy() {
        findCachedView<MapView>(ViewIds.mapView).onDestroy()
        super.onDestroy()
    }

    /**
     * 初始化view
     */
    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()

        // The MapView must receive onCreate before its map is read below.
        findCachedView<MapView>(ViewIds.mapView).onCreate(getSavedInstanceState())

        name = intent.getStringExtra("name")
        // A missing extra falls back to 0.0, so lat and lng are never null here and the non-null
        // assertions below hold.
        lat = intent.getDoubleExtra("Lat", 0.0)
        lng = intent.getDoubleExtra("Lng", 0.0)

        latLng = LatLng(lat!!, lng!!)

        if (aMap == null) {
            aMap = findCachedView<MapView>(ViewIds.mapView).map
        }
        aMap?.setInfoWindowAdapter(this)
        // Centres on the store at zoom 15 with a 30 degree tilt and no rotation.
        aMap?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latLng,
                    15f,
                    30f,
                    0f
                )
            )
        )
        // A missing name extra becomes the text null through toString.
        addMarker(name.toString())

    }

    /**
     * Returns the layout resource ID for the activity.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_mall_store_map
    }


    /**
     * 设置点击效果
     */
    override fun setListener() {


    }

    /**
     * 根据控件的id来获取对应的控件
     *
     * @param viewId
     */
    private fun <T : View> findCachedView(viewId: Int): T {
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId)
        } as T
    }

    /**
     *  在地图上添加门店覆盖物
     */
    private fun addMarker(markerName: String) {
        // The snippet holds the name that getInfoWindow shows; the position comes from latLng,
        // which initView sets before this call.
        markerOptions = MarkerOptions().icon(
            BitmapDescriptorFactory
                .fromResource(R.mipmap.location_guda)
        ).position(
            latLng
        ).snippet(markerName).visible(true).autoOverturnInfoWindow(true)
        marker = aMap!!.addMarker(markerOptions)
        // Opens the info window at once instead of waiting for a tap.
        marker?.showInfoWindow()
    }

    override fun getInfoWindow(marker: Marker): View {
        // A fresh view is inflated for each request; getInfoContents returns null, so this whole
        // window is used.
        val infoWindow = layoutInflater.inflate(R.layout.map_custom_info_window_2, null)
        // 渲染 InfoWindow 的具体内容
        renderInfoWindow(marker, infoWindow)

        return infoWindow
    }

    fun renderInfoWindow(marker: Marker, view: View) {
        val text = marker.snippet
        val mTitle = view.findViewById<View>(R.id.snippet) as TextView
        mTitle.text = text
    }


}
