package car.adapter

import l5.c_2 as BaseRecyclerAdapter
import l5.d_2 as BaseViewHolder
import com.garvaren.trip.R

class CityTagAdapter :
    BaseRecyclerAdapter<String?, BaseViewHolder?>(R.layout.car_item_city) {
    /**
     * The tag text is shown as given.
     */
    override fun convert(holder: BaseViewHolder?, item: String?) {
        holder?.setText(R.id.product_detail_comment_tag, item)
    }
}
