package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.HotKeyWordBean
import l5.c_2
import l5.d_2

/**
 * 标签
 */
class SearchBrandTagAdapter :
    c_2<HotKeyWordBean, d_2>(R.layout.product_search_item_guda_tag) {
    /**
     * Same view id as SearchTagAdapter, but a different row layout.
     */
    override fun i(helper: d_2?, item: HotKeyWordBean) {
        helper?.g(R.id.product_detail_comment_tag, item.keyword)
    }
}
