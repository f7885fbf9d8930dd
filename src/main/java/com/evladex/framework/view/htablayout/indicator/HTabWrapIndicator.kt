/*
 * Draws a filled rounded rectangle around the current tab. onScrolled pads the tab bounds and
 * shifts each side by the change in content edges between two extrapolated positions, then
 * invalidates. onDraw fills that rectangle with the current colour.
 */
package com.evladex.framework.view.htablayout.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import app.core.DensityUtil
import model.TabPosition

class HTabWrapIndicator : HBaseIndicator {
    /**
     * Used for both corner radii in onDraw.
     */
    private var cornerRadius: Float = DensityUtil.dp2px(context, 20.0).toFloat()
    private lateinit var paint: Paint
    private var verticalPadding: Int = DensityUtil.dp2px(context, 5.0)
    private var horizontalPadding: Int = DensityUtil.dp2px(context, 8.0)
    private val interpolator = LinearInterpolator()
    private var indicatorColor = Color.parseColor("#3866F2")
    private var indicatorRect = RectF()

    constructor(context: Context?) : super(context) {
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

    override fun onTabPositionsChanged(tabPositionList: ArrayList<TabPosition>) {
        this.tabPositionList = tabPositionList
    }

    override fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
    }


    override fun onScrolled(position: Int) {
        if (tabPositionList.isEmpty()) {
            return
        }
        val dragPositionBefore = extrapolatePosition(position)
        val dragPositionAfter = extrapolatePosition(position + 1)
        if (dragPositionBefore != null && dragPositionAfter != null) {
            // For example, with three tabs, position 3, a last tab of 200..300 and a padding of
            // 16: left is 200 - 16 + 100 = 284 and right is 300 + 16 + 100 = 416, since the
            // extrapolated content edges differ by one tab width.
            indicatorRect.left =
                (dragPositionBefore.left - horizontalPadding + ((dragPositionAfter.contentLeft - dragPositionBefore.contentLeft))).toFloat()
            // Top and bottom come only from the first bounds, so only the horizontal edges move
            // with the position.
            indicatorRect.top =
                (dragPositionBefore.top - verticalPadding).toFloat()
            indicatorRect.right =
                (dragPositionBefore.right + horizontalPadding + ((dragPositionAfter.contentRight - dragPositionBefore.contentRight))).toFloat()
            indicatorRect.bottom = (dragPositionBefore.bottom + verticalPadding).toFloat()
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The colour is set on every draw, so setIndecatorColor shows at the next redraw.
        paint.color = indicatorColor
        canvas.drawRoundRect(
            indicatorRect,
            cornerRadius,
            cornerRadius,
            paint
        )
    }

    /**
     * These setters request no redraw. The paddings are read only in onScrolled, so they apply
     * from its next call.
     */
    fun setHorizontalPadding(horizontalPadding: Int) {
        this.horizontalPadding = horizontalPadding
    }

    fun setIndecatorColor(indicatorColor: Int) {
        this.indicatorColor = indicatorColor
    }

    fun setVerticalPadding(verticalPadding: Int) {
        this.verticalPadding = verticalPadding
    }
}
