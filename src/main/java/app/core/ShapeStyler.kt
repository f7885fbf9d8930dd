package app.core

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Recolors and rounds the corners of a view's existing background, converting the dp radius to
 * pixels.
 */
object ShapeStyler {
    val instance get() = this


    fun applyRoundedBackground(context: Context?, v: View, radiusDp: Int, color: Int) {
        // The cast throws unless the background is already a GradientDrawable.
        val background = v.background as GradientDrawable
        background.setColor(color)
        // context must be non-null or this throws.
        background.cornerRadius = DensityUtil.dpToPx(context!!, radiusDp.toFloat()).toFloat()
    }
}
