/*
 * Displays each search tag string as the text of one tag row and registers no child click targets
 * of its own.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 搜索页面 标签适配器
 */
class ProductSearchTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_search_item_tag) {

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.product_detail_comment_tag, item)
    }
}
