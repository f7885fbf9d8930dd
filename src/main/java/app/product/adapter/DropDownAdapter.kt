package app.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductDayBean
import l5.c_2
import l5.d_2

class DropDownAdapter :
    c_2<ProductDayBean, d_2>(R.layout.item_more_drop_down) {
    /**
     * Rows follow the checked flag: checked rows are selected and show the indicator icon, and
     * unchecked rows hide it.
     */
    override fun i(holder: d_2?, item: ProductDayBean) {
        holder?.g(R.id.text,item?.name)
        if(item.checked){
            holder?.e<TextView>(R.id.text)?.isSelected = true
            holder?.e<ImageView>(R.id.pop_item_iv)?.visibility =View.VISIBLE
        }else{
            holder?.e<TextView>(R.id.text)?.isSelected = false
            holder?.e<ImageView>(R.id.pop_item_iv)?.visibility =View.GONE
        }
    }
}
