/*
 * Shows an AMap map with the device's location layer, turns each location fix into a street
 * address, and pins it with a marker whose custom info window shows that address. A phone button
 * offers to dial the number passed in the intent. setupMap prepares the map, location style and
 * geocoder; each location update goes through onLocationChanged to an asynchronous
 * reverse-geocode, whose callback onRegeocodeSearched calls addMarker. The activity is also the
 * map's info-window adapter, so getInfoWindow and renderInfoWindow draw the marker's snippet. The
 * map view's lifecycle follows this activity's onResume, onPause and onDestroy.
 */
package com.garvaren.trip.service

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.ChatBaseActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import app.core.ViewClicks
import dialog.CommonDialog
import privacy.PrivacyManager
import resource.ViewIds

class ServiceMapActivity : ChatBaseActivity(), GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter {
    var phone: String? = null
    var aMap: AMap? = null
    var marker: Marker? = null
    /**
     * Latest location fix; addMarker places the marker here, so it is set before the geocode
     * request goes out.
     */
    var latLng: LatLng? = null
    var markerOptions: MarkerOptions? = null
    var geocodeSearch: GeocodeSearch? = null
    /**
     * Outline and fill colours of the accuracy circle drawn around the user's location.
     */
    val strokeColor: Int = Color.argb(180, 3, 145, 255)
    val fillColor: Int = Color.argb(10, 0, 0, 180)
    /**
     * Built on first use and reused for later taps.
     */
    var callDialog: CommonDialog? = null

    companion object {
        val PHONE_EXTRA: String = "phone"

        fun createIntent(context: Context, phone: String?): Intent {
            return Intent(context, ServiceMapActivity::class.java).apply {
                putExtra(PHONE_EXTRA, phone)
            }
        }
    }

    override fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_service_map
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
        // May be null when the extra is absent; string concatenation then puts the text null into
        // the dialog and dial URI.
        phone = intent.getStringExtra(PHONE_EXTRA)
        setupMap()
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.service_map_phone)).onClick { it: View -> this@ServiceMapActivity.onPhoneButtonClick(it) }
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, i: Int) {}

    /**
     * Only result code 1000 with a formatted address adds a marker; other codes and null results
     * are ignored.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        val address: String? = result?.getRegeocodeAddress()?.getFormatAddress()

        if (code == 1000 && address != null) {
            Log.e("1111", address)
            addMarker(address)
        }
    }

    /**
     * Inflates a fresh custom window on each call and fills it through renderInfoWindow;
     * getInfoContents returns null alongside it.
     */
    override fun getInfoWindow(marker: Marker): View? {
        val inflate: View = layoutInflater.inflate(R.layout.map_custom_info_window, null)
        renderInfoWindow(marker, inflate)
        return inflate
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(ViewIds.map_view)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(ViewIds.map_view)?.onPause()
    }

    /**
     * My-location is switched off and the map view destroyed before super.onDestroy.
     */
    override fun onDestroy() {
        aMap?.setMyLocationEnabled(false)
        findViewById<MapView>(ViewIds.map_view)?.onDestroy()
        super.onDestroy()
    }

    /**
     * The marker sits at latLng, carries the address as its snippet and offsets its info window by
     * (0, 120). Each successful lookup adds another marker, and the field keeps only the newest
     * one.
     */
    fun addMarker(address: String) {
        val markerOptionslocal: MarkerOptions =
            MarkerOptions().icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        getResources(), R.mipmap.map_location
                    )
                )
            )
                .position(latLng).snippet(address).draggable(true).setInfoWindowOffset(0, 120)
        this.markerOptions = markerOptionslocal
        marker = aMap!!.addMarker(markerOptionslocal)
        // Showing the info window makes the map call getInfoWindow, which renders the snippet.
        this.marker?.showInfoWindow()
    }

    private fun onPhoneButtonClick(it: View) {
        showPhoneDialog()
    }

    /**
     * Searches within 200 metres of the point, treated as AMap coordinates; the answer arrives in
     * onRegeocodeSearched.
     */
    fun reverseGeocode(latLonPoint: LatLonPoint) {
        val query: RegeocodeQuery = RegeocodeQuery(latLonPoint, 200.0f, "autonavi")
        geocodeSearch!!.getFromLocationAsyn(query)
    }

    fun renderInfoWindow(marker: Marker, view: View) {
        val snippet: String? = marker.getSnippet()
        val textView: TextView = view.findViewById<View>(R.id.snippet) as TextView
        textView.setText(snippet)
    }

    /**
     * Stores the fix before geocoding so addMarker can place the marker at it; a null location
     * leaves latLng null and the !! access throws.
     */
    private fun onLocationChanged(location: Location?) {
        latLng = location?.let { LatLng(it.getLatitude(), location.getLongitude()) }
        reverseGeocode(LatLonPoint(latLng!!.latitude, latLng!!.longitude))
    }

    fun setupMap() {
        // Privacy consent is declared to the map SDK before the MapView and GeocodeSearch are
        // created below.
        PrivacyManager.setPrivacyAgreed(false)
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        PrivacyManager.setPrivacyAgreed(false)
        // The MapView receives onCreate with the saved state before getMap is used.
        findViewById<MapView>(ViewIds.map_view).onCreate(getSavedInstanceState())
        if (aMap == null) {
            aMap = findViewById<MapView>(ViewIds.map_view).getMap()
        }
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(15.0f))
        // If the geocoder cannot be built, the error is only printed and geocodeSearch stays null.
        try {
            geocodeSearch = GeocodeSearch(this)
            geocodeSearch!!.setOnGeocodeSearchListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val myLocationStyle: MyLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(
                R.mipmap.ic_touming_bg
            )
        )
        myLocationStyle.strokeColor(strokeColor)
        myLocationStyle.strokeWidth(3f)
        myLocationStyle.radiusFillColor(fillColor)
        myLocationStyle.myLocationType(1)
        aMap?.setMyLocationStyle(myLocationStyle)
        // Enabling the location layer starts the updates that reach onLocationChanged through the
        // listener set below.
        aMap!!.setMyLocationEnabled(true)
        aMap?.setInfoWindowAdapter(this)
        aMap?.setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener { this@ServiceMapActivity.onLocationChanged(it) })
    }

    fun showPhoneDialog() {
        // The message shows the phone number; setLayout(-1, -2) means MATCH_PARENT width and
        // WRAP_CONTENT height.
        if (callDialog == null) {
            callDialog = CommonDialog.Builder(this).setView(LayoutInflater.from(this).inflate(R.layout.d_sevices_phone, null))
                .setCancelable(true).setText(R.id.msg, "呼叫 " + phone)
                .setLayout(-1, -2)
                .setOnClickListener(R.id.positiveButton) { onDialPhoneClick(it) }
                .setOnClickListener(R.id.negativeButton) { onDismissDialogClick(it) }
                .create()
        }
        // Skips show when the dialog is already visible, so repeated taps don't stack it.
        if (callDialog != null && !callDialog!!.isShowing) {
            callDialog!!.show()
        }
    }

    private fun onDialPhoneClick(it: View) {
        callDialog?.dismiss()
        // ACTION_DIAL only prefills the dialer, so the user still confirms the call and no call
        // permission is needed.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)))
    }

    private fun onDismissDialogClick(it: View) {
        callDialog?.dismiss()
    }
}
