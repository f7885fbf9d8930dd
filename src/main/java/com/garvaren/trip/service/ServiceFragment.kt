/*
 * Loads the service index through ServiceViewModel and draws it into the fragment's views. The
 * latest bean is kept in serviceIndex for the click handlers. initView creates the view model and
 * starts a load. initData observes the view model's serviceIndex, so it needs initView to have run
 * first. showIndex both stores and draws each bean. A load passes the last known position when
 * fine location is granted, and runs again whenever the fragment is shown after being hidden. Each
 * click reads serviceIndex when the tap happens, so a tap before the first answer passes an empty
 * bean's values.
 */
package com.garvaren.trip.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.format.loadCircle
import app.service.ServiceViewModel
import com.garvaren.trip.R
import com.garvaren.trip.service.bean.ServiceIndexBean
import com.gyf.immersionbar.ImmersionBar

/**
 * The service tab: the user's service card from the service index, and the ways into the
 * services: custom products, nearby stations, the service map and customer service.
 */
class ServiceFragment : BaseFragment() {
    /**
     * Set in initView; onHiddenChanged can run before that, which is why it checks isInitialized.
     */
    private lateinit var vm: ServiceViewModel
    /**
     * Empty until showIndex replaces it, so clicks before the first load see default values.
     */
    private var serviceIndex = ServiceIndexBean()

    override fun getLayoutId(): Int = R.layout.fragment_service

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
        vm = ViewModelProvider(this).get(ServiceViewModel::class.java)
        loadIndex()
    }

    override fun initListener() {
        ViewClicks.of(requireView().findViewById<TextView>(R.id.service_dz)).click {
            startActivity(ServiceDzActivity.createIntent(requireContext(), serviceIndex))
        }
        ViewClicks.of(requireView().findViewById<TextView>(R.id.service_store)).click {
            startActivity(MallStoreListActivity.createIntent(requireContext()))
        }
        ViewClicks.of(requireView().findViewById<TextView>(R.id.service_map)).click {
            startActivity(ServiceMapActivity.createIntent(requireContext(), serviceIndex.customerMobile))
        }
        ViewClicks.of(requireView().findViewById<TextView>(R.id.service_contact)).click { onContactClick() }
    }

    override fun initData() {
        // Null emissions are skipped; each non-null bean is stored and redrawn.
        vm.serviceIndex.observe(this) { bean -> bean?.let { showIndex(it) } }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && ::vm.isInitialized) loadIndex()
    }

    /**
     * The last known position, when location may be read, lets the server pick the nearby store.
     */
    @SuppressLint("MissingPermission")
    private fun loadIndex() {
        val host = activity ?: return
        var lat: String? = null
        var lng: String? = null
        // Without fine location permission, lat and lng stay null and the load goes out without a
        // position; the MissingPermission suppression rests on this check.
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val manager = host.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The GPS fix is tried first and the network fix second; an exception from either
            // gives null, the same as having no fix.
            val location = runCatching {
                manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }.getOrNull()
            if (location != null) {
                lat = location.latitude.toString()
                lng = location.longitude.toString()
            }
        }
        vm.loadServiceIndex(host, lat, lng)
    }

    private fun showIndex(bean: ServiceIndexBean) {
        serviceIndex = bean
        val view = requireView()
        // A null image URL leaves whatever the view showed before.
        bean.backgroundImage?.let { view.findViewById<ImageView>(R.id.service_bg).loadCircle(it) }
        bean.photo?.let { view.findViewById<ImageView>(R.id.service_photo).loadCircle(it, true) }
        view.findViewById<TextView>(R.id.service_name).text = bean.userName
        // Only the exact value Y counts as started; null or any other value shows not started.
        view.findViewById<TextView>(R.id.service_status).text = if (bean.personalStatus == "Y") "旅程已开启" else "旅程未开启"
        val tip = view.findViewById<TextView>(R.id.service_tip)
        tip.text = bean.serviceActivationTip
        tip.visibility = if (bean.serviceActivationTip.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * The chat opens only when the index names a customer-service group.
     */
    private fun onContactClick() {
        // Nothing happens when either field is missing or the host is not a ChatBaseActivity.
        val groupId = serviceIndex.customerGroupId ?: return
        val groupName = serviceIndex.customerGroupName ?: return
        (activity as? ChatBaseActivity)?.openCustomerChat(groupId, groupName)
    }
}
