package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.widget.RoundTopAngleImageView
import app.core.DecimalMath
import app.format.loadImage
import l5.c_2
import l5.d_2

/**
 * 产品信息
 */
class MainProductAdapter :
    c_2<ProductBean, d_2>(R.layout.main_item_product) {
    /**
     * A null helper skips the whole chain of g calls.
     */
    override fun i(helper: d_2?, item: ProductBean) {
        helper?.g(R.id.main_guda_item_product_day, "${item.day}日 | ${item.typeName}")
            ?.g(R.id.main_guda_item_product_name, item.name)
            ?.g(R.id.main_guda_item_product_view_num, "${item.viewNum}人浏览")
            ?.g(
                R.id.main_guda_item_product_price,
                DecimalMath.instance.trimTrailingZeros(item.price.toString())
            )
            ?.g(R.id.main_guda_item_product_sale_num, "已售${item.saleNum}件")
        val imgUrl = item.image
        // With no image URL the view is cleared, so a recycled row does not keep the previous
        // product's picture.
        if (null != imgUrl) {
            helper?.e<RoundTopAngleImageView>(R.id.main_guda_item_product_iv)
                ?.loadImage(imgUrl)
        } else {
            helper?.e<RoundTopAngleImageView>(R.id.main_guda_item_product_iv)
                ?.setImageDrawable(null)
        }
    }

}
