package app.product.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductSortBean
import l5.c_2
import l5.d_2

class DefaultDropDownAdapter :
    c_2<ProductSortBean, d_2>(R.layout.item_default_drop_down) {
    /**
     * checked == true treats a null checked flag as unchecked.
     */
    override fun i(holder: d_2?, item: ProductSortBean) {
        holder?.g(R.id.pop_item_tv, item?.name)
        // A checked row shows the indicator icon, is selected and uses a bold typeface. Otherwise
        // the icon is hidden and the text is normal weight.
        if(item.checked==true){
            holder?.e<ImageView>(R.id.pop_item_iv)?.visibility =View.VISIBLE
            holder?.e<TextView>(R.id.pop_item_tv)?.isSelected = true
            holder?.e<TextView>(R.id.pop_item_tv)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            holder?.e<ImageView>(R.id.pop_item_iv)?.visibility =View.GONE
            holder?.e<TextView>(R.id.pop_item_tv)?.isSelected = false
            holder?.e<TextView>(R.id.pop_item_tv)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

    }
}
