/*
 * Draws one day cell of a month grid from a GroupPeriodPriceBean. It compares the bean's saleDate
 * string with today's date in "yyyy-MM-dd" form, and greys out and sets `enable` on past or
 * unpriced days. It shows the day of the month without a leading zero and paints selected cells
 * white on the main rounded background. DatePriceMonthAdapter's click handler ignores beans whose
 * `enable` is true, so this bind step decides which cells can be picked.
 */
package app.listitems

import android.widget.LinearLayout
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import app.core.AppConfig
import app.format.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DatePriceDayAdapter : BaseQuickAdapter<GroupPeriodPriceBean, BaseViewHolder>(R.layout.product_detail_item_date_price_4) {

    override fun convert(holder: BaseViewHolder?, item: GroupPeriodPriceBean) {
        val saleDate = item.saleDate
        // The compareTo below is a plain string comparison, so it orders days correctly only when
        // saleDate uses the same zero-padded yyyy-MM-dd layout as this value.
        val currentDate = DateUtils.getCurrentTime("yyyy-MM-dd")
        // Past days and days without a price are flagged through `enable` and can't be picked
        if (saleDate == null || saleDate.compareTo(currentDate) < 0 || item.price == "-1") {
            item.enable = true
            (holder?.getView(R.id.product_detail_item_date_tv) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_grey12))
        }

        var day = ""
        try {
            // The last two characters are the day, so a date ending "-07" gives "07", which is
            // trimmed to "7". A null saleDate or one shorter than two characters throws here and
            // leaves the cell blank.
            day = item.saleDate?.substring(item.saleDate!!.length - 2, item.saleDate!!.length)!!
            if (day!!.startsWith("0")) {
                day = day.substring(1, 2)
            }
        } catch (e: Exception) {
            day = ""
        }

        holder?.setText(R.id.product_detail_item_date_tv, day)
                ?.setText(R.id.product_detail_item_date_week, item.text)

        // Only the selected state is painted here, and unselected cells keep whatever the layout
        // and the greying above set.
        if (item.select) {
            (holder?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?)?.background = AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_main_10dp)
            (holder?.getView(R.id.product_detail_item_date_tv) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white))
            (holder?.getView(R.id.product_detail_item_date_week) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white))
            (holder?.getView(R.id.product_detail_item_date_price) as TextView?)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white))
        }
    }
}
