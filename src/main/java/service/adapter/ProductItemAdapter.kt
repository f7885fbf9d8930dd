package service.adapter

import app.core.DecimalMath
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.RoundAngleImageView
import l5.c_2
import l5.d_2

class ProductItemAdapter : c_2<ProductBean, d_2>(R.layout.service_product_item) {

    /**
     * Each chained call is skipped once helper is null; the counts and price are turned into text
     * with fixed Chinese suffixes.
     */
    override fun i(helper: d_2?, item: ProductBean) {
        helper?.g(R.id.product_item_day, item.dayText + "日游")
            ?.g(R.id.product_item_name, item.productName)
            ?.g(R.id.product_item_view_num, item.viewNum.toString() + "人浏览")
            ?.g(R.id.product_item_sale_num, "已售" + item.saleNum + "件")
            ?.g(R.id.product_item_price, DecimalMath.instance.trimTrailingZeros(item.price.toString()))

        val image = item.image
        // Without an image the view keeps whatever it last showed.
        if (image != null && helper != null) {
            val iv = helper.e(R.id.product_item_iv) as RoundAngleImageView?
            if (iv != null) {
                ImageLoader.loadImage(iv, image)
            }
        }
    }
}
