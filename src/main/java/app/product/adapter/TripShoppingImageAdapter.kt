/*
 * Loads each image string into a RoundAngleImageView through loadCircle. TripTypeFiveAdapter uses
 * this adapter as its nested grid adapter for shopping images.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.evladex.framework.view.RoundAngleImageView
import app.format.loadCircle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TripShoppingImageAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_item_trip_shopping_image) {
    override fun convert(holder: BaseViewHolder?, item: String) {
        holder?.getView<RoundAngleImageView>(R.id.product_detail_item_trip_accommodation_image)
            ?.let { it.loadCircle(item) }
    }
}
