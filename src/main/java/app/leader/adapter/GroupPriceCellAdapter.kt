/*
 * Renders one day cell of a month grid from a GroupPeriodPriceBean. convert writes the day number,
 * weekday text and price, then styles the cell in two passes. The price pass makes the date text
 * black for a bookable day or grey for price "-1". The range pass then sets the background and
 * overrides colours from the bean's start, end and middle flags. LeaderDateAdapter sets those
 * flags on shared beans, so a selection only appears after a rebind.
 */
package app.leader.adapter

import android.widget.LinearLayout
import android.widget.TextView
import app.core.AppConfig
import com.garvaren.trip.R
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GroupPriceCellAdapter : BaseQuickAdapter<GroupPeriodPriceBean, BaseViewHolder>(
    R.layout.leader_item_date_price_2
) {

    /**
     * The order of the passes matters: the range branches run last so their white text replaces
     * the black or grey date colour, while the plain branch leaves that colour alone.
     */
    override fun convert(helper: BaseViewHolder?, item: GroupPeriodPriceBean) {

        ///日期
        var date: String = ""
        // The day is the last two characters of saleDate, e.g. one ending in 21 shows 21. A null
        // saleDate fails the !! and a string shorter than two characters fails substring; both are
        // caught, so the cell shows no day.
        try {
            date = item.saleDate?.substring(
                item.saleDate!!.length - 2,
                item.saleDate!!.length
            )!!.toString()
            // 如果是以0开头，则只显示一位数字
            if (date.startsWith("0")) {
                // Keeps only the second digit, so "07" becomes "7".
                date = date.substring(1, 2)
            }
        } catch (e: Exception) {
            date = ""
        }
        helper?.setText(R.id.product_detail_item_date_tv, date)
            ?.setText(R.id.product_detail_item_date_week, item.text)

        // 按价格是否可选设置日期文字的颜色
        if (item.price != "-1") {
            helper?.setText(R.id.product_detail_item_date_price, "¥" + item.price)
            (helper?.getView(R.id.product_detail_item_date_tv) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_black_12)
                    )
        } else {
            // The text is cleared because a reused holder may still show the previous cell's
            // price.
            helper?.setText(R.id.product_detail_item_date_price, "")
            (helper?.getView(R.id.product_detail_item_date_tv) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_grey12)
                    )
        }

        var mView: LinearLayout? = null
        // A bean flagged both start and end is a one-day range, made by tapping the start date
        // again, and gets the fully rounded shape. This test must precede the single-flag tests,
        // which would otherwise catch it.
        if (item.start && item.end) {
            mView =
                helper?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?
            mView?.background =
                AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_main_10dp)
            (helper?.getView(R.id.product_detail_item_date_tv) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
            (helper?.getView(R.id.product_detail_item_date_week) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )

            (helper?.getView(R.id.product_detail_item_date_price) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
        } else if (item.start) {
            // Start of a multi-day range uses the left-rounded shape. Start wins if a bean also
            // carries middle.
            mView =
                helper?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?
            mView?.background =
                AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_main_left_10dp)

            (helper?.getView(R.id.product_detail_item_date_tv) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
            (helper?.getView(R.id.product_detail_item_date_week) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )

            (helper?.getView(R.id.product_detail_item_date_price) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
        } else if (item.end) {
            // End of a range, reached only when start is false.
            mView =
                helper?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?
            mView?.background =
                AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_main_right_10dp)

            (helper?.getView(R.id.product_detail_item_date_tv) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
            (helper?.getView(R.id.product_detail_item_date_week) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )

            (helper?.getView(R.id.product_detail_item_date_price) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
        } else if (item.middle) {
            // Days strictly between start and end; LeaderDateAdapter never sets middle on the
            // endpoints.
            mView =
                helper?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?
            mView?.background =
                AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_main)

            (helper?.getView(R.id.product_detail_item_date_tv) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
            (helper?.getView(R.id.product_detail_item_date_week) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )

            (helper?.getView(R.id.product_detail_item_date_price) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_white)
                    )
        } else {
            // Unselected cell: white shape and black weekday and price. The date text keeps the
            // colour from the price pass, so an unavailable day stays grey.
            mView =
                helper?.getView(R.id.product_detail_item_date_price_2_root) as LinearLayout?
            mView?.background =
                AppConfig.instance.context.resources.getDrawable(R.drawable.framework_view_shape_round_white_10dp)
            (helper?.getView(R.id.product_detail_item_date_week) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_black_12)
                    )
            (helper?.getView(R.id.product_detail_item_date_price) as TextView?)
                    ?.setTextColor(
                        AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_black_12)
                    )
        }

    }
}
