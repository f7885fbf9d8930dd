// Stand-in for the drake Spannable library: an image span drawing a drawable resource in a TextView's text at a
// set size (the stand-in loads the resource directly instead of through Glide).
package com.drake.spannable.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class GlideImageSpan(private val view: TextView?, @DrawableRes private val resId: Int) : ReplacementSpan() {
    private var width = 0
    private var height = 0
    private val drawable: Drawable? by lazy {
        view?.let { ContextCompat.getDrawable(it.context, resId) }?.apply {
            setBounds(0, 0, if (width > 0) width else intrinsicWidth, if (height > 0) height else intrinsicHeight)
        }
    }

    fun setDrawableSize(width: Int, height: Int): GlideImageSpan {
        this.width = width
        this.height = height
        return this
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable?.bounds ?: return 0
        if (fm != null) {
            val fontHeight = fm.descent - fm.ascent
            val shift = (bounds.height() - fontHeight) / 2
            fm.ascent -= shift.coerceAtLeast(0)
            fm.descent += shift.coerceAtLeast(0)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable ?: return
        canvas.save()
        canvas.translate(x, top + (bottom - top - d.bounds.height()) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}
