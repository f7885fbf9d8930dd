package adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DateDayBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * One day cell of the custom-trip month grid. Day "-1" is an empty cell before the first of the
 * month; days before today are greyed; checked days (range start and end) are drawn on the main colour.
 */
class DzDateAdapter : BaseQuickAdapter<DateDayBean, BaseViewHolder>(R.layout.product_detail_item_date_price_4) {

    override fun convert(holder: BaseViewHolder?, item: DateDayBean) {
        val resources = holder?.itemView?.context?.resources ?: return
        holder.setText(R.id.product_detail_item_date_tv, if (item.day == "-1") "" else item.day)
            .setText(R.id.product_detail_item_date_week, "")
            .setText(R.id.product_detail_item_date_price, "")
        val textColor = when {
            item.checked -> R.color.framework_view_color_white
            item.before -> R.color.framework_view_color_text_grey12
            else -> R.color.framework_view_color_text_black_12
        }
        holder.getView<TextView>(R.id.product_detail_item_date_tv)?.setTextColor(resources.getColor(textColor))
        holder.getView<LinearLayout>(R.id.product_detail_item_date_price_2_root)?.background = resources.getDrawable(
            if (item.checked) R.drawable.framework_view_shape_round_main_10dp else R.drawable.framework_view_shape_round_white_10dp
        )
    }
}
