/*
 * Binds a list of image URL strings to rows of a rounded image view, passing each URL and its view
 * to ImageLoader.loadImage when a row is bound.
 */
package app.product.adapter

import app.format.ImageLoader
import com.garvaren.trip.R
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 住宿信息页面中的 图片显示 适配器
 */
class AccommodationImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_item_trip_accommodation_image) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        // The ?. chain starts no load when the holder or the view lookup is null, and the row is
        // left as it was.
        helper?.getView<RoundAngleImageView>(R.id.product_detail_item_trip_accommodation_image)?.let {
            ImageLoader.loadImage(it,item)
        }
    }
}
