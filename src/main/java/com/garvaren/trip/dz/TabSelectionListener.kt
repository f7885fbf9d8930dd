/*
 * Moves a ViewPager2 to the page whose index matches the newly selected tab, with smooth
 * scrolling. Reselecting or leaving a tab does nothing.
 */
package com.garvaren.trip.dz

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

open class TabSelectionListener constructor(private val pager: ViewPager2) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.setCurrentItem(tab?.position!!, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }
}
