package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import l5.c_2
import l5.d_2

/**
 * Tag text is the name followed by its count in parentheses, for example "Clean" and 12 give
 * "Clean(12)".
 */
class CommentTagAdapter :
    c_2<ProductCommentBean.TagBean, d_2>(R.layout.product_detail_item_comment_tag) {
    override fun i(holder: d_2?, item: ProductCommentBean.TagBean) {
        holder?.g(R.id.product_detail_comment_tag, item.tagName+"("+item.num+")")
    }
}
