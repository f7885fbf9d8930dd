/*
 * Base for views that draw a tab indicator from a list of tab bounds. Subclasses supply the paint
 * setup, the reaction to new bounds and the drawing for a scroll position.
 */
package com.evladex.framework.view.htablayout.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import model.TabPosition

abstract class HBaseIndicator : View {
    var tabPositionList: ArrayList<TabPosition> = ArrayList()
    abstract fun onTabPositionsChanged(
        tabPositionList: ArrayList<TabPosition>
    )

    abstract fun initPaint()
    abstract fun onScrolled(position: Int)

    // Shifts the first or the last tab position by whole tab widths.
    fun extrapolatePosition(position: Int): TabPosition {
        // Needs a non-empty list. A negative position steps left from the first tab; any other
        // steps from the last tab by position minus the tab count. For example, with three tabs
        // and a last tab of 200..300, position 4 gives 300..400. The content bounds in the result
        // equal its outer bounds.
        var temporaryPosition: TabPosition
        var extStep: Int
        if (position < 0) {
            extStep = position
            temporaryPosition = tabPositionList[0]
        } else {
            extStep = (position - tabPositionList.size)
            temporaryPosition = tabPositionList[tabPositionList.size - 1]
        }
        return TabPosition(
            (temporaryPosition.width * extStep + temporaryPosition.left),
            temporaryPosition.top,
            (temporaryPosition.width * extStep + temporaryPosition.right),
            temporaryPosition.bottom,
            (temporaryPosition.width * extStep + temporaryPosition.left),
            temporaryPosition.top,
            (extStep * temporaryPosition.width + temporaryPosition.right),
            temporaryPosition.bottom
        )
    }

    constructor(context: Context?) : super(context) {
        // Runs before subclass property initializers, so an implementation should assign only
        // fields without initializers, such as lateinit ones, or those initializers will overwrite
        // them afterwards.
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint()
    }
}
