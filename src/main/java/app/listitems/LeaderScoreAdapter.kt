package app.listitems

import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import l5.c_2
import l5.d_2

class LeaderScoreAdapter : c_2<ProductCommentBean.ScoreBean, d_2>(R.layout.item_leader_score_pop) {

    override fun i(holder: d_2?, item: ProductCommentBean.ScoreBean) {
        // Name, score and "分" are joined with no separator, so a name X with score 4.5 shows as
        // "X4.5分".
        holder?.g(R.id.item_leader_comment_score_name,item.name+item.score+"分")
    }
}
