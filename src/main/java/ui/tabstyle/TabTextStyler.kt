/*
 * Restyles a TabLayout's tab labels so the selected tab and the others can differ in text size and
 * boldness. A caller binds a TabLayout, sets the options through chained setters, then calls
 * applyStyles. applyStyles replaces each tab's view with a TextView and adds a listener that
 * restyles those views when the selection changes. bind must come before applyStyles; without a
 * TabLayout, applyStyles does nothing.
 */
package ui.tabstyle

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

open class TabTextStyler {

    private var tabLayout: TabLayout? = null
    private var context: Context? = null

    private var unselectedBold = false
    private var selectedBold = false

    /**
     * Sizes go to TextView.textSize, so they are in sp; with both at 14 and bold off, the two
     * states look the same until a setter changes them.
     */
    private var unselectedSize = 14f
    private var selectedSize = 14f

    fun bind(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
        this.context = tabLayout.context

    }

    fun isUnselectedBold(): Boolean {
        return unselectedBold
    }

    fun getUnselectedSize(): Float {
        return unselectedSize
    }

    fun isSelectedBold(): Boolean {
        return selectedBold
    }

    fun getSelectedSize(): Float {
        return selectedSize
    }

    fun getTabLayout(): TabLayout? {
        return tabLayout
    }

    /**
     * Setters return this for chaining; a value changed after applyStyles takes effect at the next
     * selection change, because the listener reads the fields then.
     */
    fun setUnselectedBold(unselectedBold: Boolean): TabTextStyler {
        this.unselectedBold = unselectedBold
        return this
    }

    fun setUnselectedSize(unselectedSize: Float): TabTextStyler {
        this.unselectedSize = unselectedSize
        return this
    }

    fun setSelectedBold(selectedBold: Boolean): TabTextStyler {
        this.selectedBold = selectedBold
        return this
    }

    fun setSelectedSize(selectedSize: Float): TabTextStyler {
        this.selectedSize = selectedSize
        return this
    }

    fun applyStyles() {
        // post runs the work later on the UI thread, after tasks already queued for the view.
        tabLayout?.post {
            tabLayout?.let { tab ->
                for (i in 0 until tab.tabCount) {
                    val tabAt = tab.getTabAt(i)
                    if (tabAt != null) {
                        val tabTextView = TextView(tab.context)
                        tabTextView.setText(tabAt.text)
                        tabTextView.textSize =
                            if (tab.selectedTabPosition == i) selectedSize else unselectedSize

                        if (tab.selectedTabPosition == i) {
                            tabTextView.paint?.isFakeBoldText = isSelectedBold()
                        } else {
                            tabTextView.paint?.isFakeBoldText = isUnselectedBold()
                        }

                        tabTextView.gravity = Gravity.CENTER
                        // Passing the whole color state list lets the label color follow the
                        // selected state by itself.
                        tabTextView.setTextColor(tab.getTabTextColors())
                        tabAt.setCustomView(tabTextView)
                    }
                }

                // Each applyStyles call adds another listener, and none is ever removed.
                tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        (tab?.customView as? TextView)?.let {
                            it.textSize = selectedSize
                            it.paint?.isFakeBoldText = selectedBold
                        }

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        (tab?.customView as? TextView)?.let {
                            it.textSize = unselectedSize
                            it.paint?.isFakeBoldText = unselectedBold
                        }

                    }

                    // Reselecting applies the selected style again, as onTabSelected does.
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        (tab?.customView as? TextView)?.let {
                            it.textSize = selectedSize
                            it.paint?.isFakeBoldText = selectedBold
                        }
                    }

                })
            }
        }
    }
}
