/*
 * Lists score entries, one item_leader_score row per ScoreBean, each showing the name and the
 * score text with a literal unit suffix appended.
 */
package app.leader.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeaderScoreAdapter : BaseQuickAdapter<ProductCommentBean.ScoreBean, BaseViewHolder>(R.layout.item_leader_score) {
    override fun convert(holder: BaseViewHolder?, item: ProductCommentBean.ScoreBean) {
        holder?.setText(R.id.item_leader_comment_score_name, item.name)
                ?.setText(R.id.item_leader_comment_score, item.score + "分")
    }
}
