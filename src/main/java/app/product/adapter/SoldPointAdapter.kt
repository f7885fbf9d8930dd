package app.product.adapter

import android.view.View
import android.widget.ImageView
import com.garvaren.trip.R
import l5.c_2
import l5.d_2

/**
 * 商品的卖点 适配器
 */
class SoldPointAdapter: c_2<String, d_2>(R.layout.product_detail_item_sold_point) {

    override fun i(helper: d_2?, item: String) {
        helper?.g(R.id.product_detail_item_sold_point_tv,item)

        // Only the first selling point, position 0, turns the leading symbol on.
        if (helper!=null&&helper.position==0){
            //第一个文本前有一个符号
            val view = helper.e<ImageView>(R.id.product_detail_item_sold_point_first)
            view?.visibility=View.VISIBLE
        } else if (helper!=null){
            val view = helper.e<ImageView>(R.id.product_detail_item_sold_point_first)
            view?.visibility=View.GONE
        }
    }
}
