package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a drawable as the line between items: below each item in a vertical list, to its right in
 * a horizontal one, at the drawable's intrinsic height or width.
 */
class LineDecoration(
    context: Context,
    private val orientation: Int,
    @DrawableRes lineRes: Int
) : RecyclerView.ItemDecoration() {
    private val line: Drawable? = ContextCompat.getDrawable(context, lineRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val line = line ?: return
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = line.intrinsicHeight else outRect.right = line.intrinsicWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val line = line ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                line.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + line.intrinsicHeight)
            } else {
                line.setBounds(child.right, parent.paddingTop, child.right + line.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            line.draw(c)
        }
    }
}
