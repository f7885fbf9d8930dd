/*
 * Binds a product card with day count, name, view and sale counts, price and an optional image.
 */
package adapter2

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import app.core.DecimalMath
import app.format.loadCircle
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class ProductItemAdapter: BaseRecyclerAdapter<ProductBean, BaseViewHolder>(R.layout.community_product_item) {
    override fun convert(helper: BaseViewHolder?, item: ProductBean) {
        // Counts are joined with fixed Chinese suffixes, e.g. day 3 shows as 3日游 and saleNum 12 as
        // 已售12件; the price is passed to DecimalMath.trimTrailingZeros as a string.
        helper?.setText(R.id.product_item_day, item.day.toString() + "日游")
                ?.setText(R.id.product_item_name, item.name)
                ?.setText(R.id.product_item_view_num, item.viewNum.toString() + "人浏览")
                ?.setText(R.id.product_item_sale_num, "已售${item.saleNum}件")
                ?.setText(R.id.product_item_price, DecimalMath.trimTrailingZeros(item.price.toString()))
        // A null image loads nothing, so the view keeps whatever picture it last showed.
        item.image?.let {
            helper?.getView<RoundAngleImageView>(R.id.product_item_iv)?.let { it1 -> it1.loadCircle(it) } }
    }
}
