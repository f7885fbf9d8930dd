/*
 * Date-and-time picker view: it inflates the date_time layout into itself and builds a WheelTime
 * on itself that holds the picker state. setupWheel starts the wheels at the current moment, sets
 * the year range to the current year and the one before it, and applies colors, spacing and
 * labels. The public setters forward to that same WheelTime. getTimemilliseconds parses the text
 * from getTime into epoch milliseconds.
 */
package com.evladex.framework.view.dtp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evladex.framework.view.dtp.wheelview.view.WheelView
import framework.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import wheel.WheelTime

class DateTimeSelectorView : FrameLayout {

    /**
     * Only this constructor and the four-argument one call initView, and the other two chain to
     * the latter, so it runs once per construction. The four-argument FrameLayout super
     * constructor exists only from API level 21.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : this(context, attr, defStyleAttr, 0)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attr,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    /**
     * The layout is inflated before setupWheel so its children are already in this view when
     * WheelTime receives it.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.date_time, this)
        setBackgroundColor(Color.parseColor("#F0F0F0"))
        setupWheel()
    }

    lateinit var wheelTime: WheelTime
    fun setupWheel() {
        // Five of the six flags are set, one more than in the birth-date picker. The labels below
        // likewise add hour and minute entries, in setDate's year-to-second order.
        wheelTime = WheelTime(this, booleanArrayOf(true, true, true, true, true, false), 17, 20)
        var calendar = Calendar.getInstance()
        wheelTime.setStartYear(calendar[Calendar.YEAR])
        wheelTime.setEndYear(calendar[Calendar.YEAR]-1)
        // Calendar.MONTH is zero-based, with January as 0, and is passed on as is.
        wheelTime.setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND)
        )

        wheelTime.setTextColorOut(Color.parseColor("#666666"))
        wheelTime.setTextColorCenter(Color.parseColor("#333333"))
        wheelTime.setLineSpacingMultiplier(3f)
        wheelTime.setTextScale(4f)
        wheelTime.setCyclic(true)
        wheelTime.setLabels("年","月","日","时","分","")
        wheelTime.setDividerColor(Color.WHITE)
        wheelTime.setDividerType(WheelView.DividerType.FILL)

        wheelTime.setVisibleItemNum(7)
        wheelTime.setCenterItemBgColor(Color.WHITE)
        wheelTime.setLabelGravity(WheelView.LabelGravity.RIGHT)
    }

    fun getTime(): String {
        return wheelTime.getTime()
    }

    fun getTimemilliseconds(): Long {
        val long: Long
        // The text from getTime must fit this pattern. It is read with the device's default locale
        // and time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        try {
            long = simpleDateFormat.parse(wheelTime.getTime()).time
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
        return long
    }
    fun setCenterItemBgColor(centerItemBgColor: Int) {
        wheelTime.setCenterItemBgColor(centerItemBgColor)
    }

    fun setContentTextSize(contentSize: Int) {
        wheelTime.setContentTextSize(contentSize)
    }

    fun setDividerColor(dividerColor: Int) {
        wheelTime.setDividerColor(dividerColor)
    }

    fun setDividerType(dividerType: WheelView.DividerType) {
        wheelTime.setDividerType(dividerType)
    }

    fun setLabelGravity(labelGravity: WheelView.LabelGravity) {
        wheelTime.setLabelGravity(labelGravity)
    }

    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float) {
        wheelTime.setLineSpacingMultiplier(lineSpacingMultiplier)
    }


    fun setTextColorCenter(textColorCenter: Int) {
        wheelTime.setTextColorCenter(textColorCenter)
    }

    fun setTextColorOut(textColorOut: Int) {
        wheelTime.setTextColorOut(textColorOut)
    }

    fun setType(type: BooleanArray) {
        wheelTime.setType(type)
    }

    fun setVisibleItemNum(visibleItemNum: Int) {
        wheelTime.setVisibleItemNum(visibleItemNum)
    }
}
