package app.order.adapter

import android.view.View
import android.widget.ImageView
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import l5.c_2
import l5.d_2

class CarOrderAdapter : c_2<OrderBean.CarOrderBean, d_2>(R.layout.order_item_order_1_1) {

    override fun i(helper: d_2?, item: OrderBean.CarOrderBean) {
        // Pick-up and return lines join date, time and area name with single spaces, e.g. "D T
        // Area".
        helper?.g(R.id.order_item_order_car_name, item.productName)
                ?.g(R.id.order_item_order_car_pick, item.startDate + " " + item.startTime + " " + item.receiveAreaName)
                ?.g(R.id.order_item_order_car_return, item.endDate + " " + item.endTime + " " + item.returnAreaName)
                ?.g(R.id.order_item_order_car_time, "租车订单：" + item.orderNo)
                ?.g(R.id.order_item_order_tv_3, "¥" + item.totalFee)
        // Only position 0 hides iv_1 and iv_2. Both branches set visibility, so a view bound
        // earlier at position 0 does not keep them hidden.
        if (helper != null && helper.position == 0) {
            helper?.e<ImageView>(R.id.order_item_car_iv_1)?.visibility = View.GONE
            helper?.e<ImageView>(R.id.order_item_car_iv_2)?.visibility = View.GONE
        } else {
            helper?.e<ImageView>(R.id.order_item_car_iv_1)?.visibility = View.VISIBLE
            helper?.e<ImageView>(R.id.order_item_car_iv_2)?.visibility = View.VISIBLE
        }
    }
}
