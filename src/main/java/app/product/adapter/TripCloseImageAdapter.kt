/*
 * Binds each day preview image and its name in the itinerary's horizontal strip, loading the
 * picture through ImageLoader.loadWithThumbnail.
 */
package app.product.adapter

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTripBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 行程价格前的展示图片
 */
class TripCloseImageAdapter : BaseQuickAdapter<ProductTripBean.CloseImagesBean, BaseViewHolder>(R.layout.product_detail_item_trip_1) {
    override fun convert(helper: BaseViewHolder?, item: ProductTripBean.CloseImagesBean) {
        helper?.setText(R.id.product_detail_item_trip_1_tv,item.name)
        val images = item.images
        if (images!=null){
            helper?.getView<ImageView>(R.id.product_detail_item_trip_1_iv)?.let { imageView->
                ImageLoader.loadWithThumbnail(imageView,images,14)
            }
        } else {
            // A missing image clears the view, so a recycled cell does not keep another entry's
            // picture.
            helper?.getView<ImageView>(R.id.product_detail_item_trip_1_iv)?.setImageDrawable(null)
        }
    }

}
