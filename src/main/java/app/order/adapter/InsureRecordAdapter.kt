package app.order.adapter

import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.OrderProductBean
import l5.c_2
import l5.d_2

/**
 * Rows of the fee popup list: one per insurance record, showing its name and insureState.
 */
class InsureRecordAdapter : c_2<OrderProductBean.InsureRecordBean, d_2>(R.layout.pop_order_detail_fee_item)  {
    override fun i(holder: d_2?, item: OrderProductBean.InsureRecordBean) {
        holder?.g(R.id.order_item_order_name,item.name)
                ?.g(R.id.order_item_order_state,item.insureState)
    }
}
