/*
 * Installs a caller-supplied drawable as a TabLayout's selected-tab indicator, sized by the height
 * and width settings inherited from TabIndicator. attach and withDrawable must come before apply.
 * apply posts its work to the TabLayout, so the layout height and tab widths are measured by the
 * time it runs.
 */
package app.tabs

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity
import com.google.android.material.tabs.TabLayout
import app.core.DensityUtil as DensityUtils

open class DrawableTabIndicator : TabIndicator() {

    var drawable: Drawable? = null
        private set

    override fun apply() {
        tabLayout?.post(object : Runnable { override fun run() {
            // A height of unsetIndex (-1) becomes the TabLayout's own height and stays stored; for
            // example, a 120-pixel layout makes every later apply use 120.
            if (indicatorHeight == TabIndicator.unsetIndex) indicatorHeight =
                tabLayout?.height ?: throw NullPointerException()

            var indicator: Drawable? = LayerDrawable(arrayOf<Drawable?>(drawable))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                (indicator as LayerDrawable).setLayerHeight(0, indicatorHeight)
                indicator.setLayerWidth(0, indicatorWidth)
                indicator.setLayerGravity(0, Gravity.CENTER)
            }

            // With both sizes 0, the bare drawable is used and the layer sizing is skipped.
            if (indicatorWidth == 0 && indicatorHeight == 0) indicator = drawable

            tabLayout?.setSelectedTabIndicator(indicator)

            // A height of 0 falls back to DensityUtils.dp2px(3).
            if (indicatorHeight == 0) tabLayout?.setSelectedTabIndicatorHeight(DensityUtils.dp2px(3))
            else tabLayout?.setSelectedTabIndicatorHeight(indicatorHeight)

            // A width of 0 or less makes the indicator follow tab width: the first tab's width at
            // once, then each newly selected tab's width. Every apply call registers one more
            // listener.
            if (indicatorWidth <= 0 && tabLayout?.tabSelectedIndicator is LayerDrawable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val layerDrawable: LayerDrawable =
                        tabLayout?.tabSelectedIndicator as LayerDrawable
                    layerDrawable.setLayerWidth(0, (tabLayout?.getTabAt(0) ?: throw NullPointerException()).view.width)
                }

                tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val layerDrawable: LayerDrawable = tabLayout?.tabSelectedIndicator as LayerDrawable
                                layerDrawable.setLayerWidth(0, tab.view.width)
                            }
                        }
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab?) {}
                })
            }    }})
    }

    fun withDrawable(drawable: Drawable): DrawableTabIndicator {
        this.drawable = drawable
        return this
    }
}
