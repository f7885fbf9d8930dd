package app.product.adapter

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import l5.c_2
import l5.d_2

/**
 * 商品评价 适配器
 */
class ProductCommentAdapter : c_2<ProductCommentBean.CommentBean,d_2> (R.layout.product_detail_item_comment){
    override fun i(helper: d_2?, item: ProductCommentBean.CommentBean) {
        // The time is addTime as text followed by "发表".
        helper?.g(R.id.product_comment_item_name,item.nickName)
            ?.g(R.id.product_comment_item_time,item.addTime.toString()+"发表")
            ?.g(R.id.product_comment_item_content,item.content)
        val photo=item.photo
        // The avatar is loaded as a circle; a null photo clears the view.
        helper?.e<ImageView>(R.id.product_comment_item_iv)?.setImageDrawable(null)
        if (photo!=null&&helper!=null){
            val view=helper.e<ImageView>(R.id.product_comment_item_iv)
            if (view!=null){
                ImageLoader.loadCircle(view, photo, true)
            }
        }
        //为举报按钮注册子控件点击事件
        helper?.c(R.id.product_comment_item_report)
    }


}
