package app.product.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import l5.c_2
import l5.d_2

/**
 * One row per score entry, showing its name next to its score.
 */
class CommentScoreAdapter:c_2<ProductCommentBean.ScoreBean,d_2>
    (R.layout.comment_pop_item){
    override fun i(helper: d_2?, item: ProductCommentBean.ScoreBean) {
        helper?.g(R.id.comment_pop_item_name,item.name)
            ?.g(R.id.comment_pop_item_score,item.score)

    }
}
