/*
 * Hosts an inflated tab layout and, after each layout pass, records where each tab child and its
 * text sit so an indicator can be placed. onLayout rebuilds the tabPositions list, then hands that
 * same list to tabIndicator and asks it to redraw at position 0. The indicator therefore keeps a
 * reference that later passes clear and refill in place. The padding and colour setters here only
 * store their values.
 */
package com.evladex.framework.view.htablayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.evladex.framework.view.htablayout.indicator.HBaseIndicator
import common.ColorRes
import app.core.DensityUtil
import common.IdRes
import common.LayoutRes
import app.window.ContentInsets
import model.TabPosition

class HTabLayout : FrameLayout {
    private var normalTextColor = context.resources.getColor(ColorRes.tabNormalText)
    private var selectedTextColor = context.resources.getColor(ColorRes.tabSelectedText)
    /**
     * Its size sets how many tab children updateTabPositions reads and what count reports.
     */
    private val tabTitles = ArrayList<String>()

    private var verticalPadding: Int = DensityUtil.dp2px(context, 5.0)

    private var horizontalPadding: Int = DensityUtil.dp2px(context, 10.0)

    val count: Int
        get() = tabTitles.size

    private val tabPositions = ArrayList<TabPosition>()

    private lateinit var tabLayoutView: View
    private lateinit var tabIndicator: HBaseIndicator

    constructor(context: Context) : super(context) {
        inflateTabLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateTabLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateTabLayout()
    }

    private fun inflateTabLayout() {
        // With a null root, the layout params of the inflated root element are not applied;
        // addView without params then gives it FrameLayout's default params.
        tabLayoutView = LayoutInflater.from(context).inflate(LayoutRes.tabLayout, null, false)
        addView(tabLayoutView)
    }

    // Collects the bounds of every tab child, using the text bounds where the child reports them.
    private fun updateTabPositions() {
        tabPositions.clear()
        for (index in 0 until tabTitles.size) {
            // Children are read by index from the container, so tab i must be child i. Indices
            // with no child are skipped, which leaves tabPositions shorter than tabTitles.
            val childAt =
                tabLayoutView.findViewById<LinearLayout>(IdRes.tabContainer).getChildAt(index)
            if (childAt != null) {
                val tabPosition =
                    if (childAt is ContentInsets) {
                        // Outer top and bottom get the container's top added, while left, right
                        // and the four content values are taken from the child unchanged.
                        TabPosition(
                            childAt.left,
                            tabLayoutView.findViewById<LinearLayout>(IdRes.tabContainer).top + childAt.top,
                            childAt.right,
                            tabLayoutView.findViewById<LinearLayout>(IdRes.tabContainer).top + childAt.bottom,
                            childAt.getContentLeft(),
                            childAt.getContentTop(),
                            childAt.getContentRight(),
                            childAt.getContentBottom()
                        )
                    } else {
                        // Without content insets, the text bounds are taken to be the whole child,
                        // and no container offset is added.
                        TabPosition(
                            childAt.left,
                            childAt.top,
                            childAt.right,
                            childAt.bottom,
                            childAt.left,
                            childAt.top,
                            childAt.right,
                            childAt.bottom
                        )
                    }
                tabPositions.add(tabPosition)
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout so the children already have their new bounds.
        updateTabPositions()
        // The indicator is only updated once tabIndicator has been assigned.
        if (::tabIndicator.isInitialized) {
            tabIndicator.onTabPositionsChanged(tabPositions)
            tabIndicator.onScrolled(0)
        }
    }

    fun setHorizontalPadding(horizontalPadding: Int) {
        this.horizontalPadding = horizontalPadding
    }

    fun setNormalTextColor(normalTextColor: Int) {
        this.normalTextColor = normalTextColor
    }

    fun setSelectedTextColor(selectedTextColor: Int) {
        this.selectedTextColor = selectedTextColor
    }

    fun setVerticalPadding(verticalPadding: Int) {
        this.verticalPadding = verticalPadding
    }
}
