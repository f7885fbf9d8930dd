/*
 * Copies ViewPager2 page changes onto a TabLayout by selecting the tab at the new page index, and
 * skips positions that have no tab.
 */
package com.garvaren.trip.dz

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

open class PageChangeListener constructor(private val layout: TabLayout) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        layout.getTabAt(position)?.select()
    }
}
