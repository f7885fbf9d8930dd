package adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DateDayBean
import l5.c_2
import l5.d_2

/**
 * One day cell of the custom-trip month grid. Day "-1" is an empty cell before the first of the
 * month; days before today are greyed; checked days (range start and end) are drawn on the main colour.
 */
class DzDateAdapter : c_2<DateDayBean, d_2>(R.layout.product_detail_item_date_price_4) {

    override fun i(holder: d_2?, item: DateDayBean) {
        val resources = holder?.itemView?.context?.resources ?: return
        holder.g(R.id.product_detail_item_date_tv, if (item.day == "-1") "" else item.day)
            .g(R.id.product_detail_item_date_week, "")
            .g(R.id.product_detail_item_date_price, "")
        val textColor = when {
            item.checked -> R.color.framework_view_color_white
            item.before -> R.color.framework_view_color_text_grey12
            else -> R.color.framework_view_color_text_black_12
        }
        holder.e<TextView>(R.id.product_detail_item_date_tv)?.setTextColor(resources.getColor(textColor))
        holder.e<LinearLayout>(R.id.product_detail_item_date_price_2_root)?.background = resources.getDrawable(
            if (item.checked) R.drawable.framework_view_shape_round_main_10dp else R.drawable.framework_view_shape_round_white_10dp
        )
    }
}
