package app.core

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * dp/px conversions and screen size. Conversions round to the nearest pixel. The one-argument forms
 * use the system display metrics; the others use the given context's (the system's when null).
 */
object DensityUtil {
    val converter get() = this
    val dpConverter get() = this

    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    fun dpToPx(context: Context?, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()
    fun toPx(context: Context?, dp: Float): Int = dpToPx(context, dp)
    fun dipToPx(context: Context?, dp: Float): Int = dpToPx(context, dp)
    fun dp(context: Context?, dp: Float): Int = dpToPx(context, dp)
    fun dp2px(context: Context?, dp: Float): Int = dpToPx(context, dp)
    fun dp2px(context: Context?, dp: Double): Int = dpToPx(context, dp.toFloat())

    fun px2dp(context: Context?, px: Int): Int = (px / metrics(context).density + 0.5f).toInt()
    fun pxToDp(context: Context?, px: Int): Int = px2dp(context, px)

    fun screenWidth(context: Context?): Int = metrics(context).widthPixels
    fun screenHeight(context: Context?): Int = metrics(context).heightPixels
    fun height(context: Context?): Int = screenHeight(context)

    fun dpToPx(dp: Int): Int = dpToPx(null, dp.toFloat())
    fun dp(dp: Int): Int = dpToPx(dp)
    fun dp2px(dp: Int): Int = dpToPx(dp)
}
