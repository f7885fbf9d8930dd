/*
 * Shows each city string in a single tag text view; a null item is passed on to setText unchanged.
 */
package car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder
import com.garvaren.trip.R

class CityTagAdapter :
    BaseRecyclerAdapter<String?, BaseViewHolder?>(R.layout.car_item_city) {
    override fun convert(holder: BaseViewHolder?, item: String?) {
        holder?.setText(R.id.product_detail_comment_tag, item)
    }
}
