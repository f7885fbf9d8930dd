package app.product.adapter

import com.garvaren.trip.R
import com.evladex.framework.view.RoundAngleImageView
import app.format.loadCircle
import l5.c_2
import l5.d_2

class TripViewImageAdapter :
    c_2<String, d_2>(R.layout.product_detail_item_trip_view_image) {
    /**
     * Each item is an image string handed to loadCircle unchanged.
     */
    override fun i(holder: d_2?, item: String) {
        holder?.e<RoundAngleImageView>(R.id.product_detail_item_trip_accommodation_image)?.let {
            it.loadCircle(item)
        }
    }
}
