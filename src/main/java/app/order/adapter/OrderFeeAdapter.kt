/*
 * Lists the fee lines of an order as multi-type rows, and each item's type picks both the layout
 * and the branch below. Types 1, 3 and 4 share one layout showing name, total, unit price and
 * optional right and bottom titles; types 3 and 4 also add a labelled action. Type 2 uses another
 * layout that shows a car, its plate and a phone icon when carName is set. Click listeners on the
 * action and phone views forward taps to the adapter's child-click listener.
 */
package app.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderDetailActivity
import com.garvaren.trip.reserve.bean.OrderProductBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderFeeAdapter(data: List<OrderProductBean>?, context: OrderDetailActivity) : BaseMultiItemQuickAdapter<OrderProductBean, BaseViewHolder>(data) {
    internal var activity: OrderDetailActivity
    init {
        activity = context
        // Registering one layout under several types keeps a separate recycling pool for each
        // type, so a type 3 holder is never reused for a type 1 row.
        addItemType(1, R.layout.order_item_fee_1)
        addItemType(3, R.layout.order_item_fee_1)
        addItemType(4, R.layout.order_item_fee_1)
        addItemType(2, R.layout.order_item_fee_3)
    }
    override fun convert(helper: BaseViewHolder?, item: OrderProductBean) {
        // Position 0 hides car_line_1; other positions show it.
        if (helper?.position == 0) {
            // Both branches set visibility since holders are recycled between positions.
            helper?.getView<ImageView>(R.id.reserve_add_visitors_car_line_1)?.visibility = View.GONE
        } else {
            helper?.getView<ImageView>(R.id.reserve_add_visitors_car_line_1)?.visibility = View.VISIBLE
        }

        when (helper?.itemViewType) {
            1, 3, 4 -> {
                helper?.setText(R.id.reserve_add_visitors_car_name_tv_1, item.productName)
                        ?.setText(R.id.reserve_order_pay_fee_man_1, item.totalFee)
                        ?.setText(R.id.reserve_order_pay_fee_man_2,item.price)
                // Optional titles are hidden when null or blank, and their text is set only when
                // they are shown.
                if (item.rightTitle.isNullOrBlank()) {
                    helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.visibility = View.GONE
                } else {
                    helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.visibility = View.VISIBLE
                    helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.text = item.rightTitle
                }
                if (item.bottomTitle.isNullOrBlank()) {
                    helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.visibility = View.GONE
                } else {
                    helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.visibility = View.VISIBLE
                    helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.text = item.bottomTitle
                }

                // Type 1 never touches this container, so it keeps the visibility the layout
                // declares. Types 3 and 4 show it, each with its own label.
                if (helper?.itemViewType == 3) {
                    helper?.getView<RelativeLayout>(R.id.reserve_order_pay_fee_man_3_ll)?.visibility=View.VISIBLE
                    helper?.getView<TextView>(R.id.reserve_order_pay_fee_man_3)?.text="评价领队"
                } else if (helper?.itemViewType == 4) {
                    helper?.getView<RelativeLayout>(R.id.reserve_order_pay_fee_man_3_ll)?.visibility=View.VISIBLE
                    helper?.getView<TextView>(R.id.reserve_order_pay_fee_man_3)?.text="评价摄影"
                }

                item.insureRecord?.isEmpty()

                helper?.addOnClickListener(R.id.reserve_order_pay_fee_man_3)
            }
            // With a blank carName the middle line is hidden and the third line carries
            // bottomTitle. Otherwise the middle line shows carName and the third line shows the
            // plate, so a carNo of X becomes 车牌：X.
            2 -> if (item.carName.isNullOrBlank()) {
                helper?.getView<TextView>(R.id.reserve_add_visitors_car_name_tv_2)?.visibility = View.GONE
                helper?.setText(R.id.reserve_add_visitors_car_name_tv_1, item.productName)
                        ?.setText(R.id.reserve_add_visitors_car_name_tv_3, item.bottomTitle)
                        ?.setText(R.id.reserve_order_pay_fee_man_1, item.totalFee)
                        ?.setText(R.id.reserve_order_pay_fee_man_2, item.price)
            } else {
                helper?.getView<TextView>(R.id.reserve_add_visitors_car_name_tv_2)?.visibility = View.VISIBLE
                helper?.setText(R.id.reserve_add_visitors_car_name_tv_1, item.productName)
                        ?.setText(R.id.reserve_add_visitors_car_name_tv_2, item.carName)
                        ?.setText(R.id.reserve_add_visitors_car_name_tv_3, "车牌：" + item.carNo)
                        ?.setText(R.id.reserve_order_pay_fee_man_1, item.totalFee)
                        ?.setText(R.id.reserve_order_pay_fee_man_2,item.price)

                // The phone icon is shown only for a non-blank number. The listener is registered
                // either way, and a GONE icon takes no taps.
                if (item.waiterMobile.isNullOrBlank()) {
                    helper?.getView<ImageView>(R.id.order_detail_driver_phone_iv)?.visibility = View.GONE
                } else {
                    helper?.getView<ImageView>(R.id.order_detail_driver_phone_iv)?.visibility = View.VISIBLE
                }
                helper?.addOnClickListener(R.id.order_detail_driver_phone_iv)
            }
        }
    }
}
