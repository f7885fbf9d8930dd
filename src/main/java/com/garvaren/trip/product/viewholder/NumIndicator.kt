/*
 * Banner indicator that shows the page count as "current/total" text on a translucent dark rounded
 * rectangle. onMeasure fixes the view at 30×15 dp, and onDraw fills that area and centres the text
 * horizontally. Both methods do nothing extra when the banner has one page or fewer, so the view
 * keeps the base measurement and draws no count.
 */
package com.garvaren.trip.product.viewholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator
import com.youth.banner.util.BannerUtils

class NumIndicator @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseIndicator(context, attr, defStyleAttr) {


    private var indicatorWidth: Int? = 0
    private var indicatorHeight: Int? = 0
    /**
     * Public so callers can change it; the 20 dp default is used as both the x and the y corner
     * radius.
     */
    var cornerRadius = 0


    init {
        mPaint.textSize = BannerUtils.dp2px(10F).toFloat()
        mPaint.textAlign = Paint.Align.CENTER
        indicatorWidth = BannerUtils.dp2px(30F)
        indicatorHeight = BannerUtils.dp2px(15F)
        cornerRadius= BannerUtils.dp2px(20F)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) {
            return
        }
        // The rectangle spans from the origin to width×height; if either size is null, rectF is
        // null and no background is drawn.
        val rectF =  indicatorWidth?.toFloat()?.let { indicatorHeight?.let { height -> RectF(0F,0F, it, height.toFloat()) } }

        mPaint.setColor(Color.parseColor("#70000000"))

        rectF?.let { canvas.drawRoundRect(it, cornerRadius.toFloat(),cornerRadius.toFloat(), mPaint) }

        // currentPosition is zero-based, hence the +1: the second of five pages reads "2/5".
        val drawText = (config.currentPosition + 1).toString() + "/" + count.toString()


        mPaint.setColor(Color.WHITE)

        mPaint.setColor(Color.WHITE);
        // textAlign is CENTER, so x is the text's midpoint; y at 70% of the height is the text
        // baseline.
        canvas.drawText(drawText, (canvas.width / 2).toFloat(), (canvas.height*0.7).toFloat(), mPaint);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (config.indicatorSize <= 1) return
        indicatorWidth?.let { width -> indicatorHeight?.let { height -> setMeasuredDimension(width, height) } }
    }

}
