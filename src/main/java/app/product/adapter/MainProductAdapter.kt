/*
 * Fills a product card with the day count and type, the name, the view and sale counts and the
 * price with trailing zeros trimmed, then loads the product image or clears it when there is no
 * URL.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.widget.RoundTopAngleImageView
import app.core.DecimalMath
import app.format.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 产品信息
 */
class MainProductAdapter :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.main_item_product) {
    override fun convert(helper: BaseViewHolder?, item: ProductBean) {
        // helper is nullable, so each setText in the chain is reached only while the previous call
        // returned a holder.
        helper?.setText(R.id.main_guda_item_product_day, "${item.day}日 | ${item.typeName}")
            ?.setText(R.id.main_guda_item_product_name, item.name)
            ?.setText(R.id.main_guda_item_product_view_num, "${item.viewNum}人浏览")
            ?.setText(
                R.id.main_guda_item_product_price,
                DecimalMath.instance.trimTrailingZeros(item.price.toString())
            )
            ?.setText(R.id.main_guda_item_product_sale_num, "已售${item.saleNum}件")
        val imgUrl = item.image
        // With no image URL the view is cleared, so a recycled row does not keep the previous
        // product's picture.
        if (null != imgUrl) {
            // loadImage is the app.format extension, applied to the rounded-top image view.
            helper?.getView<RoundTopAngleImageView>(R.id.main_guda_item_product_iv)
                ?.loadImage(imgUrl)
        } else {
            helper?.getView<RoundTopAngleImageView>(R.id.main_guda_item_product_iv)
                ?.setImageDrawable(null)
        }
    }

}
