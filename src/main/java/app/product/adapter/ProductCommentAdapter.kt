/*
 * Binds each product review row with nickname, posting time followed by 发表, content text and a
 * circular avatar. It also registers the report button as a child click target, so taps on it
 * reach the adapter's child click listener rather than the row's item click.
 */
package app.product.adapter

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 商品评价 适配器
 */
class ProductCommentAdapter : BaseQuickAdapter<ProductCommentBean.CommentBean,BaseViewHolder> (R.layout.product_detail_item_comment){
    override fun convert(helper: BaseViewHolder?, item: ProductCommentBean.CommentBean) {
        helper?.setText(R.id.product_comment_item_name,item.nickName)
            ?.setText(R.id.product_comment_item_time,item.addTime.toString()+"发表")
            ?.setText(R.id.product_comment_item_content,item.content)
        val photo=item.photo
        // The avatar is loaded as a circle; a null photo clears the view.
        helper?.getView<ImageView>(R.id.product_comment_item_iv)?.setImageDrawable(null)
        // Because the view is cleared before this null check, a recycled row never shows the
        // previous reviewer's avatar, whether or not a new one loads.
        if (photo!=null&&helper!=null){
            val view=helper.getView<ImageView>(R.id.product_comment_item_iv)
            if (view!=null){
                ImageLoader.loadCircle(view, photo, true)
            }
        }
        //为举报按钮注册子控件点击事件
        helper?.addOnClickListener(R.id.product_comment_item_report)
    }


}
