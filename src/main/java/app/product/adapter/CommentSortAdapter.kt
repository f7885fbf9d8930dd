package app.product.adapter

import android.view.View
import android.widget.TextView
import app.core.Log2
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductCommentBean
import l5.c_2
import l5.d_2

/**
 * Binds one comment sort option per row; the row's selected state follows the item's select flag.
 */
class CommentSortAdapter :
    c_2<ProductCommentBean.CommentTypeBean, d_2>(R.layout.product_comment_item_sort) {
    override fun i(
        holder: d_2?,
        item: ProductCommentBean.CommentTypeBean
    ) {
        Log2.d("111",item.name+":"+item.select)
        holder?.e<TextView>(R.id.product_comment_item_sort_name)?.isSelected=item.select
        holder?.g(R.id.product_comment_item_sort_name, item?.name)
        // The first row hides its separator line, so no divider appears above the first option.
        if(holder?.position==0){
            holder?.e<View>(R.id.product_comment_item_sort_line)?.visibility=View.GONE
        }else{
            holder?.e<View>(R.id.product_comment_item_sort_line)?.visibility=View.VISIBLE
        }
    }
}
