/*
 * Renders one calendar cell per GroupPeriodPriceBean with the day of month cut from saleDate, the
 * week text and the price. Styling runs in two passes, and their order matters. The price pass
 * sets the day colour. The range pass then picks a background from the start, end and middle flags
 * and overrides the text colours and labels. Each bind writes the background, every text colour
 * and every text, so a recycled cell carries nothing over from its previous day.
 */
package car.adapter

import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppConfig
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder
import com.garvaren.trip.R
import com.evladex.framework.remote.response.GroupPeriodPriceBean

class DatePriceAdapter : BaseRecyclerAdapter<GroupPeriodPriceBean, BaseViewHolder>(R.layout.car_item_date_price_2) {
    override fun convert(holder: BaseViewHolder?, item: GroupPeriodPriceBean) {
        //日期
        var date = ""
        // The day is the last two characters of saleDate. A string shorter than two characters
        // throws, and the catch leaves the day blank.
        try {
            date = item.saleDate?.substring(item.saleDate!!.length - 2, item.saleDate!!.length).toString()
            // Strips a leading zero, so "07" becomes "7" while "10" and "31" stay as they are.
            if (date.startsWith("0")) {
                date = date.substring(1, 2)
            }
        } catch (e: Exception) {
            date = ""
        }
        holder?.setText(R.id.product_detail_item_date_tv, date)?.setText(R.id.product_detail_item_date_week, item.text)
        // A price of "-1" greys the day. A price of "0" keeps the day black but shows no price
        // text.
        holder?.setText(R.id.product_detail_item_date_price, "")
        // Prices are matched as exact strings, so "0.00" is not "0" and would show as "¥0.00".
        if (item.price != "-1") {
            if (item.price != "0") {
                holder?.setText(R.id.product_detail_item_date_price, "¥" + item.price)
            }
            holder?.getView<TextView>(R.id.product_detail_item_date_tv)
                    ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_text_black_12))
        } else {
            holder?.getView<TextView>(R.id.product_detail_item_date_tv)
                    ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_text_grey12))
        }

        // A day flagged both start and end gets the fully rounded background and fixed week and
        // price labels. This check must come before the single-flag ones, since either of those
        // would also match such a day.
        if (item.start && item.end) {
            holder?.getView<LinearLayout>(R.id.product_detail_item_date_price_2_root)
                    ?.background = AppConfig.getContext().resources.getDrawable(R.drawable.framework_view_shape_round_main_10dp)

            holder?.getView<TextView>(R.id.product_detail_item_date_tv)
                    ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
            holder?.getView<TextView>(R.id.product_detail_item_date_week)
                    ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
            holder?.getView<TextView>(R.id.product_detail_item_date_week)
                    ?.setText("当天取还")
            // Overwrites any price set by the price pass, so a start-and-end day shows the label
            // instead of the price.
            holder?.getView<TextView>(R.id.product_detail_item_date_price)?.let {
                it.text = "开始/结束"
                it.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
            }
        } else {
            // Flags are checked in the order start, end, middle. A cell flagged both start and
            // middle is therefore drawn as a start cell with the left-rounded background.
            if (item.start) {
                holder?.getView<LinearLayout>(R.id.product_detail_item_date_price_2_root)
                        ?.background = AppConfig.getContext().resources.getDrawable(R.drawable.framework_view_shape_round_main_left_10dp)
                holder?.getView<TextView>(R.id.product_detail_item_date_tv)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
                holder?.getView<TextView>(R.id.product_detail_item_date_week)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
                holder?.getView<TextView>(R.id.product_detail_item_date_price)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
                holder?.getView<TextView>(R.id.product_detail_item_date_week)
                        ?.setText("取车")
                // The price line shows a fixed label in place of the price.
                holder?.getView<TextView>(R.id.product_detail_item_date_price)?.let {
                    it.text = "开始"
                }
            }else if (item.end) {
                // End of the range, drawn with the right-rounded background, white text and fixed
                // week and price labels.
                holder?.getView<LinearLayout>(R.id.product_detail_item_date_price_2_root)
                        ?.background = AppConfig.getContext().resources.getDrawable(R.drawable.framework_view_shape_round_main_right_10dp)
                holder?.getView<TextView>(R.id.product_detail_item_date_tv)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
                holder?.getView<TextView>(R.id.product_detail_item_date_week)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
                holder?.getView<TextView>(R.id.product_detail_item_date_price)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
                holder?.getView<TextView>(R.id.product_detail_item_date_week)
                        ?.setText("还车")
                holder?.getView<TextView>(R.id.product_detail_item_date_price)?.let {
                    it.text = "结束"
                }
            }else if ( item.middle) {
                // Middle days leave the day-number colour from the price pass. They keep their own
                // week text and price and only turn those two white on the middle background.
                holder?.getView<LinearLayout>(R.id.product_detail_item_date_price_2_root)
                        ?.background = AppConfig.getContext().resources.getDrawable(R.drawable.framework_view_shape_cae_date_middle)
                holder?.getView<TextView>(R.id.product_detail_item_date_week)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
                holder?.getView<TextView>(R.id.product_detail_item_date_price)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_white))
            } else {
                // Cells without any flag keep the day colour from the price check; the week and
                // price text go back to black.
                holder?.getView<LinearLayout>(R.id.product_detail_item_date_price_2_root)
                        ?.background = AppConfig.getContext().resources.getDrawable(R.drawable.framework_view_shape_round_white_10dp)
                holder?.getView<TextView>(R.id.product_detail_item_date_week)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_text_black_12))
                holder?.getView<TextView>(R.id.product_detail_item_date_price)
                        ?.setTextColor(AppConfig.getContext().resources.getColor(R.color.framework_view_color_text_black_12))

            }

        }

    }
}
