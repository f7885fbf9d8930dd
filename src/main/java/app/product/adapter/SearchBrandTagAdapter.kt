/*
 * Binds each hot keyword to a tag row by writing the keyword into the tag text view; nothing else
 * in the row is set.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.HotKeyWordBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 标签
 */
class SearchBrandTagAdapter :
    BaseQuickAdapter<HotKeyWordBean, BaseViewHolder>(R.layout.product_search_item_guda_tag) {
    override fun convert(helper: BaseViewHolder?, item: HotKeyWordBean) {
        helper?.setText(R.id.product_detail_comment_tag, item.keyword)
    }
}
