package app.leader.adapter

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import l5.c_2
import l5.d_2

class LeaderScoreAdapter : c_2<ProductCommentBean.ScoreBean, d_2>(R.layout.item_leader_score) {
    override fun i(holder: d_2?, item: ProductCommentBean.ScoreBean) {
        // The score is shown as text with the 分 suffix appended.
        holder?.g(R.id.item_leader_comment_score_name, item.name)
                ?.g(R.id.item_leader_comment_score, item.score + "分")
    }
}
