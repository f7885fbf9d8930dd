/*
 * Binds each comment sort option to a row, showing its name and reflecting its select flag through
 * the text view's selected state.
 */
package app.product.adapter

import android.view.View
import android.widget.TextView
import app.core.Log2
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommentSortAdapter :
    BaseQuickAdapter<ProductCommentBean.CommentTypeBean, BaseViewHolder>(R.layout.product_comment_item_sort) {
    override fun convert(
        holder: BaseViewHolder?,
        item: ProductCommentBean.CommentTypeBean
    ) {
        // Logs each bound option's name and select value on every bind.
        Log2.d("111",item.name+":"+item.select)
        holder?.getView<TextView>(R.id.product_comment_item_sort_name)?.isSelected=item.select
        holder?.setText(R.id.product_comment_item_sort_name, item?.name)
        // The first row hides its divider and every other row shows it again, because a recycled
        // row may still carry the hidden state.
        if(holder?.position==0){
            holder?.getView<View>(R.id.product_comment_item_sort_line)?.visibility=View.GONE
        }else{
            holder?.getView<View>(R.id.product_comment_item_sort_line)?.visibility=View.VISIBLE
        }
    }
}
