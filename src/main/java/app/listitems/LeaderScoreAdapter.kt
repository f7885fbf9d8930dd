/*
 * Shows each score entry as one line of its name, its score and the suffix "分".
 */
package app.listitems

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeaderScoreAdapter : BaseQuickAdapter<ProductCommentBean.ScoreBean, BaseViewHolder>(R.layout.item_leader_score_pop) {

    override fun convert(holder: BaseViewHolder?, item: ProductCommentBean.ScoreBean) {
        // Name and score are joined with no separator between them.
        holder?.setText(R.id.item_leader_comment_score_name,item.name+item.score+"分")
    }
}
