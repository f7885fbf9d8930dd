package app.product.adapter

import com.garvaren.trip.R
import l5.c_2
import l5.d_2

class ShopTagAdapter :
    c_2<String, d_2>(R.layout.product_detail_item_shop_tag) {
    /**
     * Each item is a plain string written straight into the tag view.
     */
    override fun i(holder: d_2?, item: String) {
        holder?.g(R.id.product_detail_item_shop_tag,item)
    }
}
