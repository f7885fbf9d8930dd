/*
 * Clips whatever the image view draws to a rounded-rectangle path; subclasses change only
 * cornerRadii.
 */
package com.evladex.framework.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Image view clipped to a rounded rectangle (6dp corners). */
open class RoundAngleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * path and rect are reused on every draw rather than allocated inside onDraw.
     */
    private val path = Path()
    private val rect = RectF()
    /**
     * This is 6 dp in pixels, so 18 px at density 3.
     */
    protected val radius = 6 * resources.displayMetrics.density

    /** Radii of the corners, clockwise from top-left, as x/y pairs. */
    protected open fun cornerRadii() = FloatArray(8) { radius }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rect, cornerRadii(), Path.Direction.CW)
        // Saving and restoring around the clip limits it to super.onDraw, so the canvas is left
        // unclipped for anything drawn afterwards.
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
