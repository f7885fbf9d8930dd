package app.product.adapter

import app.format.ImageLoader
import com.garvaren.trip.R
import com.evladex.framework.view.RoundAngleImageView
import l5.c_2
import l5.d_2

/**
 * 住宿信息页面中的 图片显示 适配器
 */
class AccommodationImageAdapter : c_2<String, d_2>(R.layout.product_detail_item_trip_accommodation_image) {
    override fun i(helper: d_2?, item: String) {
        // Each item is an image URL; if the view is missing, no load happens.
        helper?.e<RoundAngleImageView>(R.id.product_detail_item_trip_accommodation_image)?.let {
            ImageLoader.loadImage(it,item)
        }
    }
}
