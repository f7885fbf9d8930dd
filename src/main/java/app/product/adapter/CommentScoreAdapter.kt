/*
 * Shows one rating category per row of the popup list, writing the category name and its score
 * into the two text views of the popup item layout.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentScoreAdapter:BaseQuickAdapter<ProductCommentBean.ScoreBean,BaseViewHolder>
    (R.layout.comment_pop_item){
    override fun convert(helper: BaseViewHolder?, item: ProductCommentBean.ScoreBean) {
        helper?.setText(R.id.comment_pop_item_name,item.name)
            ?.setText(R.id.comment_pop_item_score,item.score)

    }
}
