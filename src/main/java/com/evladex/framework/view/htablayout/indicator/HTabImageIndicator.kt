/*
 * Draws a bitmap under the current tab. onScrolled turns a position into an x and y from two
 * extrapolated tab bounds and invalidates, and onDraw paints the bitmap at that point.
 */
package com.evladex.framework.view.htablayout.indicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import common.DrawableRes
import model.TabPosition

class HTabImageIndicator : HBaseIndicator {
    private var indicatorX = 0f
    private var indicatorY = 0f
    private lateinit var indicatorBitmap: Bitmap
    private lateinit var paint: Paint
    private var bounds = Rect()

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
        // Runs twice per construction, from the base constructor and from this class's own, and
        // decodes the resource each time.
        indicatorBitmap = BitmapFactory.decodeResource(context.resources, DrawableRes.tabIndicator)
    }

    override fun onScrolled(position: Int) {
        if (tabPositionList.isEmpty()) {
            return
        }
        val dragPositionBefore = extrapolatePosition(position)
        val dragPositionAfter = extrapolatePosition(position + 1)
        if (dragPositionBefore != null && dragPositionAfter != null) {
            // The centre of the first bounds, minus half the bitmap width, moved by the difference
            // of the two content lefts. For example, with three tabs, position 3, a last tab of
            // 200..300 and a bitmap width of 40: 250 - 20 + 100 = 330.
            indicatorX = ((dragPositionBefore.left + dragPositionBefore.width / 2)
                    - (indicatorBitmap.width / 2)
                    + ((dragPositionAfter.contentLeft - dragPositionBefore.contentLeft))).toFloat()
            // The bitmap's top edge sits on the bottom of the first bounds.
            indicatorY = (dragPositionBefore.bottom).toFloat()
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(
            indicatorBitmap,
            indicatorX,
            indicatorY,
            paint
        )
    }

    fun setIndicatorBitmap(bitmap: Bitmap) {
        // Used from the next draw on. No redraw is requested here, and indicatorX keeps using the
        // old bitmap's width until onScrolled runs again.
        indicatorBitmap = bitmap
    }
}
