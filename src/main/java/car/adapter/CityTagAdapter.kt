package car.adapter

import app.recycler.BaseRecyclerAdapter
import app.recycler.BaseViewHolder
import com.garvaren.trip.R

class CityTagAdapter :
    BaseRecyclerAdapter<String?, BaseViewHolder?>(R.layout.car_item_city) {
    /**
     * The tag text is shown as given.
     */
    override fun convert(holder: BaseViewHolder?, item: String) {
        holder?.setText(R.id.product_detail_comment_tag, item)
    }
}
