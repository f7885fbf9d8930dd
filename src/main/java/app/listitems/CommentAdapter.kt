/*
 * Binds one product comment per row of the item_comment_pop layout. The nickname, posting time and
 * body are written as text, and the commenter's photo is loaded as a circle when it is present.
 */
package app.listitems

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentAdapter : BaseQuickAdapter<ProductCommentBean.CommentBean,  BaseViewHolder>(R.layout.item_comment_pop){


    override fun convert(helper: BaseViewHolder?, item: ProductCommentBean.CommentBean) {
        helper?.setText(R.id.product_comment_item_name, item.nickName)
                ?.setText(R.id.product_comment_item_time, item.addTime + "发表")
                ?.setText(R.id.product_comment_item_content, item.content)

        val img = item.photo
        // A null photo skips image loading and clears any image left from a recycled row.
        if (img != null) {
            helper?.getView<ImageView>(R.id.product_comment_item_iv)?.let { ImageLoader.loadCircle(it,img,true) }
        } else {
            helper?.getView<ImageView>(R.id.product_comment_item_iv)?.setImageDrawable(null)
        }
    }

}
