/*
 * Draws one day cell with its price for a date-price grid. It shows the day of the month without a
 * leading zero, the bean's text, and "¥" plus the price, or blanks the price and greys the day
 * when the price is "-1". Because cell views are recycled, defaultTextColors stores each week and
 * price TextView's first-seen colours in a view tag. Unselected cells can then get back their
 * layout colours after an earlier bind turned them white.
 */
package app.listitems

import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import app.core.AppConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DatePriceItemAdapter : BaseQuickAdapter<GroupPeriodPriceBean, BaseViewHolder>(R.layout.product_detail_item_date_price_2) {

    override fun convert(holder: BaseViewHolder?, item: GroupPeriodPriceBean) {
        var day: String
        try {
            // Same day extraction as the day adapter: "-09" becomes "9", and a null or too-short
            // saleDate falls back to an empty string.
            day = item.saleDate?.substring(item.saleDate!!.length - 2, item.saleDate!!.length)!!
            if (day.startsWith("0")) {
                day = day.substring(1, 2)
            }
        } catch (e: Exception) {
            day = ""
        }

        holder?.setText(R.id.product_detail_item_date_tv, day)
                ?.setText(R.id.product_detail_item_date_week, item.text)

        // A price of "-1" means the day has no price, so its price text is cleared rather than
        // shown as "¥-1".
        if (item.price != "-1") {
            holder?.setText(R.id.product_detail_item_date_price, "¥${item.price}")
            (holder?.getView(R.id.product_detail_item_date_tv) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_black_12))
        } else {
            holder?.setText(R.id.product_detail_item_date_price, "")
            (holder?.getView(R.id.product_detail_item_date_tv) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_grey12))
        }

        // These colours are read before the selected branch below turns the views white, so a
        // view's first bind stores its layout colours.
        val weekTv = holder?.getView(R.id.product_detail_item_date_week) as TextView?
        val priceTv = holder?.getView(R.id.product_detail_item_date_price) as TextView?
        val weekColors = defaultTextColors(weekTv)
        val priceColors = defaultTextColors(priceTv)

        // The selected state overrides the colours set above with white on the main background.
        // Unselected cells get the white background and their layout week and price colours.
        if (item.select) {
            (holder?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?)?.background = AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_main_10dp)
            (holder?.getView(R.id.product_detail_item_date_tv) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white))
            (holder?.getView(R.id.product_detail_item_date_week) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white))
            (holder?.getView(R.id.product_detail_item_date_price) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white))
        } else {
            (holder?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?)?.background = AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_white_10dp)
            weekColors?.let { weekTv?.setTextColor(it) }
            priceColors?.let { priceTv?.setTextColor(it) }
        }
    }

    /**
     * Returns the ColorStateList stored in the view's tag under the root id, storing the view's
     * current textColors first if the tag is empty. Since the tag is written only once per view,
     * white set by a later selected bind is never saved as the default. A null view gives null,
     * and the caller then leaves the colour alone.
     */
    private fun defaultTextColors(tv: TextView?): ColorStateList? {
        if (tv == null) return null
        if (tv.getTag(R.id.product_detail_item_date_price_2_root) == null) {
            tv.setTag(R.id.product_detail_item_date_price_2_root, tv.textColors)
        }
        return tv.getTag(R.id.product_detail_item_date_price_2_root) as ColorStateList?
    }
}
