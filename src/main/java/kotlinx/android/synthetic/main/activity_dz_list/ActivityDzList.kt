/*
 * Activity extension properties for the custom-trip list screen's tab row and ViewPager2, found by
 * id on each read.
 */
package kotlinx.android.synthetic.main.activity_dz_list

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.garvaren.trip.R
import com.google.android.material.tabs.TabLayout

val Activity.dz_list_tab_root: TabLayout get() = findViewById(R.id.dz_list_tab_root)
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
