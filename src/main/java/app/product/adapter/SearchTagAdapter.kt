package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.HotKeyWordBean
import l5.c_2
import l5.d_2

/**
 * 搜索标签
 */
class SearchTagAdapter : c_2<HotKeyWordBean, d_2>(R.layout.product_search_item_tag) {
    /**
     * Only the keyword is bound; the row shows nothing else from the item.
     */
    override fun i(helper: d_2?, item: HotKeyWordBean) {
        helper?.g(R.id.product_detail_comment_tag, item.keyword)
    }
}
