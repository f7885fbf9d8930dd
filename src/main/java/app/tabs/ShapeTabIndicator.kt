/*
 * Builds a filled rounded-rectangle ShapeDrawable and installs it as the TabLayout's selected-tab
 * indicator, with the same height and width rules as DrawableTabIndicator. apply runs after layout
 * through post, so heights and tab widths are known.
 */
package app.tabs

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.view.Gravity
import com.google.android.material.tabs.TabLayout
import app.core.DensityUtil as DensityUtils

/**
 * desc: 形状背景
 */
open class ShapeTabIndicator : TabIndicator() {
    /**
     * Uses the same units as indicatorHeight; 0 or less means apply derives the radius.
     */
    var cornerRadius = 0

    override fun apply() {
        tabLayout?.post(object : Runnable { override fun run() {
            val drawable = ShapeDrawable()
            if (indicatorHeight == TabIndicator.unsetIndex) indicatorHeight = tabLayout?.height ?: throw NullPointerException()
            // An unset radius becomes half the height, giving pill-shaped ends: height 40 gives
            // radius 20, and height 0 gives 100. The derived value is written back, so a later
            // apply keeps it even if the height changes.
            if (cornerRadius <= 0) cornerRadius = if (indicatorHeight == 0) 100 else indicatorHeight / 2
            val radius = cornerRadius.toFloat()
            // Eight equal radii round all four corners on both axes, and null inset and inner
            // radii make the shape solid.
            drawable.shape = RoundRectShape(floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius), null, null)
            val paint: Paint = drawable.paint
            paint.style = Paint.Style.FILL
            var indicator: Drawable =
                LayerDrawable(arrayOf<Drawable?>(drawable))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                (indicator as LayerDrawable).setLayerHeight(0, indicatorHeight)
                indicator.setLayerWidth(0, indicatorWidth)
                indicator.setLayerGravity(0, Gravity.CENTER)
            }
            // With width and height both 0, the shape is used directly without layer sizing, and
            // the height below falls back to DensityUtils.dp2px(3).
            if (indicatorWidth == 0 && indicatorHeight == 0) indicator = drawable

            tabLayout?.setSelectedTabIndicator(indicator)

            if (indicatorHeight == 0) tabLayout?.setSelectedTabIndicatorHeight(DensityUtils.dp2px(3))
            else tabLayout?.setSelectedTabIndicatorHeight(indicatorHeight)

            // Width 0 or less tracks the selected tab's width, starting from the first tab;
            // getTabAt(0) must exist or a NullPointerException is thrown.
            if (indicatorWidth <= 0 && tabLayout?.tabSelectedIndicator is LayerDrawable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val layerDrawable =
                        tabLayout?.tabSelectedIndicator as LayerDrawable
                    layerDrawable.setLayerWidth(0, (tabLayout?.getTabAt(0) ?: throw NullPointerException()).view.width)
                }
                tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val layerDrawable =
                                    tabLayout?.tabSelectedIndicator as LayerDrawable
                                layerDrawable.setLayerWidth(0, tab.view.width)
                            }
                        }
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                })
            }
        }})
    }
}
