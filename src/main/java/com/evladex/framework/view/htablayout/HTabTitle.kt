/*
 * A single-line, centred tab title that applies its own padding, text size and a two-state colour.
 * It also reports where its text is drawn so the tab layout can size an indicator around it.
 * Horizontal content bounds are in the parent's coordinates because they add left, while vertical
 * ones are relative to the title itself.
 */
package com.evladex.framework.view.htablayout

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import common.ColorRes
import app.core.DensityUtil
import app.window.ContentInsets

class HTabTitle : TextView, ContentInsets {
    private var normalTextColor = context.resources.getColor(ColorRes.tabNormalText)
    private var selectedTextColor = context.resources.getColor(ColorRes.tabSelectedText)
    private var verticalPadding: Int = DensityUtil.dp2px(context, 5.0)
    private var horizontalPadding: Int = DensityUtil.dp2px(context, 10.0)
    /**
     * A scaled-pixel value, converted with COMPLEX_UNIT_SP in applyTextStyle.
     */
    private var titleTextSize: Float = 14f

    override fun getContentLeft(): Int {
        val textWidth = paint.measureText(text.toString())
        // Centres the measured text width in the view. For example, left 100, width 80 and text
        // width 40 give 120 here and 160 from getContentRight. width / 2 is whole-number division,
        // so an odd width drops half a pixel.
        return (width / 2 - textWidth / 2 + left).toInt()
    }

    override fun getContentRight(): Int {
        val textWidth = paint.measureText(text.toString())
        return (width / 2 + textWidth / 2 + left).toInt()
    }

    override fun getContentTop(): Int {
        // Uses the font's full top-to-bottom extent, not the height of the actual glyphs. For
        // example, height 40 and an extent of 20 give 10 here and 30 from getContentBottom.
        val textHeight = paint.fontMetrics.run { bottom - top }
        return (height / 2 - textHeight / 2).toInt()
    }

    override fun getContentBottom(): Int {
        val textHeight = paint.fontMetrics.run { bottom - top }
        return (height / 2 + textHeight / 2).toInt()
    }

    constructor(context: Context) : super(context) {
        applyTextStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTextStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyTextStyle()
    }

    /**
     * Runs after TextView init, so it overrides gravity, padding, line, size and colour values set
     * from XML. The setters run it again with their new value. The selected colour shows while the
     * title is selected.
     */
    private fun applyTextStyle() {
        gravity = Gravity.CENTER
        setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)
        // The selected state set comes first because the empty set matches every state; in the
        // other order the normal colour would always be used.
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selectedTextColor, normalTextColor)))
    }

    fun setHorizontalPadding(horizontalPadding: Int) {
        this.horizontalPadding = horizontalPadding
        applyTextStyle()
    }

    fun setNormalTextColor(normalTextColor: Int) {
        this.normalTextColor = normalTextColor
        applyTextStyle()
    }

    fun setSelectedTextColor(selectedTextColor: Int) {
        this.selectedTextColor = selectedTextColor
        applyTextStyle()
    }

    fun setTitleTextSize(titleTextSize: Float) {
        this.titleTextSize = titleTextSize
        applyTextStyle()
    }

    fun setVerticalPadding(verticalPadding: Int) {
        this.verticalPadding = verticalPadding
        applyTextStyle()
    }
}
