/*
 * Holds the shared setup for selected-tab indicators: attach stores the TabLayout, the with*
 * setters fill in sizes, and subclasses read them in apply, which does nothing until attach has
 * run.
 */
package app.tabs

import android.content.Context
import com.google.android.material.tabs.TabLayout

abstract class TabIndicator {
    /**
     * 0 selects a subclass's fallback height, and unsetIndex selects the TabLayout's measured
     * height.
     */
    var indicatorHeight = 0
    /**
     * 0 or less makes subclasses follow the selected tab's width.
     */
    var indicatorWidth = 0
        private set

    private var context: Context? = null

    var tabLayout: TabLayout? = null
        private set

    fun attach(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
        this.context = tabLayout.context
    }

    abstract fun apply()

    fun withIndicatorHeight(indicatorHeight: Int): TabIndicator {
        this.indicatorHeight = indicatorHeight
        return this
    }

    fun withIndicatorWidth(indicatorWidth: Int): TabIndicator {
        this.indicatorWidth = indicatorWidth
        return this
    }

    companion object {
        val unsetIndex: Int = -1
    }
}
