/*
 * Shows one fee line of an order's payment breakdown: the product name, total fee and unit price
 * as text. Right and bottom captions appear only when they carry text, following the same rule as
 * the confirmation adapter.
 */
package app.listitems

import android.util.Log
import android.view.View
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.OrderProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderFeeItemAdapter : BaseQuickAdapter<OrderProductBean, BaseViewHolder>(R.layout.reserve_item_order_fee) {

    override fun convert(helper: BaseViewHolder?, item: OrderProductBean) {
        helper?.setText(R.id.reserve_add_visitors_car_name_tv_1, item.productName)
                ?.setText(R.id.reserve_order_pay_fee_man_1, item.totalFee)
                ?.setText(R.id.reserve_order_pay_fee_man_2, item.price)
        Log.e("111", "RightTitle:" + item.rightTitle + "--" + (item.rightTitle.isNullOrBlank()).toString())


        // Null, empty and whitespace-only titles all hide the view, so a recycled row never keeps
        // a caption from an earlier item. A visible caption always has its text reset.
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
    }

}
