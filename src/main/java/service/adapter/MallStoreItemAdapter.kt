/*
 * Binds each MallStoreBean to one row of the store list, filling in the name, address, labelled
 * hours and distance. Taps on the detail, phone and distance views are registered as child clicks,
 * so the hosting screen's item-child click listener handles them, not this adapter.
 */
package service.adapter

import com.garvaren.trip.R
import com.garvaren.trip.service.bean.MallStoreBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MallStoreItemAdapter : BaseQuickAdapter<MallStoreBean, BaseViewHolder>(R.layout.mall_store_item_list) {

    override fun convert(helper: BaseViewHolder?, item: MallStoreBean) {
        helper?.setText(R.id.mall_store_item_name, item.name)
            ?.setText(R.id.mall_store_item_address, item.fullAddress)
            ?.setText(R.id.mall_store_item_time, "营业时间：" + item.time)
            ?.setText(R.id.mall_store_item_distance, item.distance)

        helper?.addOnClickListener(R.id.mall_store_item_detail)?.addOnClickListener(R.id.mall_store_item_phone)?.addOnClickListener(R.id.mall_store_item_distance)
    }
}
