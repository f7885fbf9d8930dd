package app.listitems

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import l5.c_2
import l5.d_2

class CommentAdapter : c_2<ProductCommentBean.CommentBean,  d_2>(R.layout.item_comment_pop){


    override fun i(helper: d_2?, item: ProductCommentBean.CommentBean) {
        helper?.g(R.id.product_comment_item_name, item.nickName)
                ?.g(R.id.product_comment_item_time, item.addTime + "发表")
                ?.g(R.id.product_comment_item_content, item.content)

        val img = item.photo
        // A null photo skips image loading and clears any image left from a recycled row.
        if (img != null) {
            helper?.e<ImageView>(R.id.product_comment_item_iv)?.let { ImageLoader.loadCircle(it,img,true) }
        } else {
            helper?.e<ImageView>(R.id.product_comment_item_iv)?.setImageDrawable(null)
        }
    }

}
