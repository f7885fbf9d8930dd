/*
 * Shows each shop tag string as the text of a single row, with no other state.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopTagAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_item_shop_tag) {
    override fun convert(holder: BaseViewHolder?, item: String) {
        holder?.setText(R.id.product_detail_item_shop_tag,item)
    }
}
