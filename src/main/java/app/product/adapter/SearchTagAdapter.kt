/*
 * Shows each hot keyword as a search tag, setting the same text view id as SearchBrandTagAdapter
 * but inside its own row layout.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.HotKeyWordBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 搜索标签
 */
class SearchTagAdapter : BaseQuickAdapter<HotKeyWordBean, BaseViewHolder>(R.layout.product_search_item_tag) {
    override fun convert(helper: BaseViewHolder?, item: HotKeyWordBean) {
        helper?.setText(R.id.product_detail_comment_tag, item.keyword)
    }
}
