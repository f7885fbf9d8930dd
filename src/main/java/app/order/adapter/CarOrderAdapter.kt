/*
 * Binds one rental order into a row: the product name, a pickup line, a return line, the order
 * number and the total fee. It also shows two images on every row except the first.
 */
package app.order.adapter

import android.view.View
import android.widget.ImageView
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarOrderAdapter : BaseQuickAdapter<OrderBean.CarOrderBean, BaseViewHolder>(R.layout.order_item_order_1_1) {

    override fun convert(helper: BaseViewHolder?, item: OrderBean.CarOrderBean) {
        // Each line is built by plain string concatenation, so a null part prints as "null". A
        // totalFee of 120 shows as ¥120.
        helper?.setText(R.id.order_item_order_car_name, item.productName)
                ?.setText(R.id.order_item_order_car_pick, item.startDate + " " + item.startTime + " " + item.receiveAreaName)
                ?.setText(R.id.order_item_order_car_return, item.endDate + " " + item.endTime + " " + item.returnAreaName)
                ?.setText(R.id.order_item_order_car_time, "租车订单：" + item.orderNo)
                ?.setText(R.id.order_item_order_tv_3, "¥" + item.totalFee)
        // Both branches set visibility because holders are recycled between positions.
        if (helper != null && helper.position == 0) {
            helper?.getView<ImageView>(R.id.order_item_car_iv_1)?.visibility = View.GONE
            helper?.getView<ImageView>(R.id.order_item_car_iv_2)?.visibility = View.GONE
        } else {
            helper?.getView<ImageView>(R.id.order_item_car_iv_1)?.visibility = View.VISIBLE
            helper?.getView<ImageView>(R.id.order_item_car_iv_2)?.visibility = View.VISIBLE
        }
    }
}
