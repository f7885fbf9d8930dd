package service.adapter

import com.garvaren.trip.R
import com.garvaren.trip.service.bean.MallStoreBean
import l5.c_2
import l5.d_2

class MallStoreItemAdapter : c_2<MallStoreBean, d_2>(R.layout.mall_store_item_list) {

    override fun i(helper: d_2?, item: MallStoreBean) {
        helper?.g(R.id.mall_store_item_name, item.name)
            ?.g(R.id.mall_store_item_address, item.fullAddress)
            ?.g(R.id.mall_store_item_time, "营业时间：" + item.time)
            ?.g(R.id.mall_store_item_distance, item.distance)

        // Chained with ?., so nothing runs when helper is null; the distance view also appears in
        // the first chain.
        helper?.c(R.id.mall_store_item_detail)?.c(R.id.mall_store_item_phone)?.c(R.id.mall_store_item_distance)
    }
}
