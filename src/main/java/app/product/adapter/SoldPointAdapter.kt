/*
 * Lists a product's selling points as text rows and shows a leading marker image only on the first
 * row.
 */
package app.product.adapter

import android.view.View
import android.widget.ImageView
import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 商品的卖点 适配器
 */
class SoldPointAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.product_detail_item_sold_point) {

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.product_detail_item_sold_point_tv,item)

        // Visibility is set in both branches because holders are recycled; position is the
        // holder's current position, so only the row at 0 gets the marker.
        if (helper!=null&&helper.position==0){
            //第一个文本前有一个符号
            val view = helper.getView<ImageView>(R.id.product_detail_item_sold_point_first)
            view?.visibility=View.VISIBLE
        } else if (helper!=null){
            val view = helper.getView<ImageView>(R.id.product_detail_item_sold_point_first)
            view?.visibility=View.GONE
        }
    }
}
