/*
 * Shows each comment tag as its name followed by its count in parentheses.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentTagAdapter :
    BaseQuickAdapter<ProductCommentBean.TagBean, BaseViewHolder>(R.layout.product_detail_item_comment_tag) {
    override fun convert(holder: BaseViewHolder?, item: ProductCommentBean.TagBean) {
        // A tag with tagName "view" and num 12 shows as "view(12)".
        holder?.setText(R.id.product_detail_comment_tag, item.tagName+"("+item.num+")")
    }
}
