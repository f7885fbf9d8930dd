/*
 * Fills one product card per ProductBean with the day count, name, and view and sale counts, each
 * with Chinese unit labels. The price is shown with trailing zeros trimmed. The rounded-corner
 * image is loaded only when the bean has one.
 */
package service.adapter

import app.core.DecimalMath
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductItemAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.service_product_item) {

    override fun convert(helper: BaseViewHolder?, item: ProductBean) {
        helper?.setText(R.id.product_item_day, item.dayText + "日游")
            ?.setText(R.id.product_item_name, item.productName)
            ?.setText(R.id.product_item_view_num, item.viewNum.toString() + "人浏览")
            ?.setText(R.id.product_item_sale_num, "已售" + item.saleNum + "件")
            ?.setText(R.id.product_item_price, DecimalMath.instance.trimTrailingZeros(item.price.toString()))

        val image = item.image
        // When the bean has no image or the holder is null, loading is skipped and the view is not
        // reset here.
        if (image != null && helper != null) {
            val iv = helper.getView(R.id.product_item_iv) as RoundAngleImageView?
            if (iv != null) {
                ImageLoader.loadImage(iv, image)
            }
        }
    }
}
