package app.product.adapter

import com.garvaren.trip.R
import l5.c_2
import l5.d_2

/**
 * 搜索页面 标签适配器
 */
class ProductSearchTagAdapter : c_2<String, d_2>(R.layout.product_search_item_tag) {

    /**
     * Each tag string is shown as given; a null helper skips the row.
     */
    override fun i(helper: d_2?, item: String) {
        helper?.g(R.id.product_detail_comment_tag, item)
    }
}
