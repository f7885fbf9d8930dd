/*
 * Binds each insurance record's name and insure state into one row of the fee popup list;
 * OrderFeeAdapter2 hands it a tapped product's records.
 */
package app.order.adapter

import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.OrderProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InsureRecordAdapter : BaseQuickAdapter<OrderProductBean.InsureRecordBean, BaseViewHolder>(R.layout.pop_order_detail_fee_item)  {
    override fun convert(holder: BaseViewHolder?, item: OrderProductBean.InsureRecordBean) {
        holder?.setText(R.id.order_item_order_name,item.name)
                ?.setText(R.id.order_item_order_state,item.insureState)
    }
}
