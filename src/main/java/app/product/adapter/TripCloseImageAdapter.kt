package app.product.adapter

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTripBean
import l5.c_2
import l5.d_2

/**
 * 行程价格前的展示图片
 */
class TripCloseImageAdapter : c_2<ProductTripBean.CloseImagesBean, d_2>(R.layout.product_detail_item_trip_1) {
    override fun i(helper: d_2?, item: ProductTripBean.CloseImagesBean) {
        helper?.g(R.id.product_detail_item_trip_1_tv,item.name)
        val images = item.images
        // Rows without an image URL show only the name and load nothing.
        if (images!=null){
            helper?.e<ImageView>(R.id.product_detail_item_trip_1_iv)?.let { imageView->
                ImageLoader.loadWithThumbnail(imageView,images,14)
            }
        } else {
            helper?.e<ImageView>(R.id.product_detail_item_trip_1_iv)?.setImageDrawable(null)
        }
    }

}
