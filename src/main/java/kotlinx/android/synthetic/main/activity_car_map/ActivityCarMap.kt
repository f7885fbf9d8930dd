/*
 * Extension properties that give any Activity typed access to the car-map screen's views. Each
 * read calls findViewById again, so nothing is cached. Because the declared types are non-null,
 * reading one before setContentView, or on an activity without that id, throws a
 * NullPointerException instead of returning null.
 */
package kotlinx.android.synthetic.main.activity_car_map

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.amap.api.maps.MapView
import com.garvaren.trip.R
import com.google.android.material.tabs.TabLayout

val Activity.mapView: MapView get() = findViewById(R.id.mapView)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.tvModeTitle: TextView get() = findViewById(R.id.tvModeTitle)
val Activity.tvAddressTitle: TextView get() = findViewById(R.id.tvAddressTitle)
val Activity.tvRemark: TextView get() = findViewById(R.id.tvRemark)
val Activity.tvCarAddress: TextView get() = findViewById(R.id.tvCarAddress)
val Activity.tvStoreName: TextView get() = findViewById(R.id.tvStoreName)
val Activity.tvStoreAddress: TextView get() = findViewById(R.id.tvStoreAddress)
val Activity.tvBusinessHours: TextView get() = findViewById(R.id.tvBusinessHours)
val Activity.tvNavigation: View get() = findViewById(R.id.tvNavigation)
