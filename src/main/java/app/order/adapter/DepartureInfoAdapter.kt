/*
 * Binds title and content rows of departure information, and dataType picks how the right side
 * looks. A blank dataType leaves only an invisible left view. "html" shows the tappable right_view
 * instead of the right text. Any other type shows the right text, in the price color for
 * "price_text" and in the view's own layout color otherwise.
 */
package app.order.adapter

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import app.core.AppConfig
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DepartureInfoAdapter() : BaseQuickAdapter<OrderBean.DepartureInformationBean, BaseViewHolder>(R.layout.order_item_departure_info) {

    override fun convert(helper: BaseViewHolder?, item: OrderBean.DepartureInformationBean) {
        if (item.dataType.isNullOrBlank()) {
            helper?.setText(R.id.order_item_departure_info_tv_left, "11111")
            // INVISIBLE, unlike GONE, keeps the left view's space in the row while both right
            // views are removed.
            helper?.getView<TextView>(R.id.order_item_departure_info_tv_left)?.visibility = View.INVISIBLE
            helper?.getView<TextView>(R.id.order_item_departure_info_tv_right)?.visibility = View.GONE
            helper?.getView<TextView>(R.id.order_item_departure_info_tv_right_view)?.visibility = View.GONE
        } else {
            helper?.getView<TextView>(R.id.order_item_departure_info_tv_left)?.visibility = View.VISIBLE
            if ("html" == item.dataType) {
                helper?.getView<TextView>(R.id.order_item_departure_info_tv_right)?.visibility = View.GONE
                helper?.getView<TextView>(R.id.order_item_departure_info_tv_right_view)?.visibility = View.VISIBLE
            } else  {
                helper?.getView<TextView>(R.id.order_item_departure_info_tv_right)?.visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.order_item_departure_info_tv_right_view)?.visibility = View.GONE
                val rightTv = helper?.getView<TextView>(R.id.order_item_departure_info_tv_right)
                // The first bind of this view stores its layout text colors under its own id as
                // the tag key. Later binds never overwrite that tag, so it still holds the
                // unstyled colors after a price row has recolored the view.
                if (rightTv != null && rightTv.getTag(R.id.order_item_departure_info_tv_right) == null) {
                    rightTv.setTag(R.id.order_item_departure_info_tv_right, rightTv.textColors)
                }
                if ("price_text" == item.dataType) {
                    helper?.getView<TextView>(R.id.order_item_departure_info_tv_right)?.setTextColor(AppConfig.instance.context.resources.getColor(R.color.framework_view_color_text_price))
                } else if (rightTv != null) {
                    // Restoring is needed because a recycled view may still carry the price color
                    // from a "price_text" row.
                    rightTv.setTextColor(rightTv.getTag(R.id.order_item_departure_info_tv_right) as ColorStateList)
                }
            }
            helper?.setText(R.id.order_item_departure_info_tv_left, item.title)
                    ?.setText(R.id.order_item_departure_info_tv_right, item.content)
            // Taps on right_view reach the adapter's child-click listener, and that view is
            // visible only on "html" rows.
            helper?.addOnClickListener(R.id.order_item_departure_info_tv_right_view)
        }
    }
}
