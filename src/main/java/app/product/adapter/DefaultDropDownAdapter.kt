/*
 * Binds sort options for a drop-down and marks the checked option with a visible icon, selected
 * text and bold type.
 */
package app.product.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductSortBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DefaultDropDownAdapter :
    BaseQuickAdapter<ProductSortBean, BaseViewHolder>(R.layout.item_default_drop_down) {
    override fun convert(holder: BaseViewHolder?, item: ProductSortBean) {
        holder?.setText(R.id.pop_item_tv, item?.name)
        // checked is compared to true, so a null value is treated as unchecked.
        if(item.checked==true){
            holder?.getView<ImageView>(R.id.pop_item_iv)?.visibility =View.VISIBLE
            holder?.getView<TextView>(R.id.pop_item_tv)?.isSelected = true
            holder?.getView<TextView>(R.id.pop_item_tv)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            // Unchecked rows reset the icon, the selection and the typeface explicitly, because a
            // recycled row may still carry a checked row's styling.
            holder?.getView<ImageView>(R.id.pop_item_iv)?.visibility =View.GONE
            holder?.getView<TextView>(R.id.pop_item_tv)?.isSelected = false
            holder?.getView<TextView>(R.id.pop_item_tv)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

    }
}
