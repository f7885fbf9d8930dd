/*
 * Binds day options for a drop-down, showing each name and, for the checked option, a selected
 * text state and a visible icon.
 */
package app.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductDayBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DropDownAdapter :
    BaseQuickAdapter<ProductDayBean, BaseViewHolder>(R.layout.item_more_drop_down) {
    override fun convert(holder: BaseViewHolder?, item: ProductDayBean) {
        holder?.setText(R.id.text,item?.name)
        if(item.checked){
            holder?.getView<TextView>(R.id.text)?.isSelected = true
            holder?.getView<ImageView>(R.id.pop_item_iv)?.visibility =View.VISIBLE
        }else{
            // Both branches set both views so that a recycled row does not keep the previous row's
            // checked look.
            holder?.getView<TextView>(R.id.text)?.isSelected = false
            holder?.getView<ImageView>(R.id.pop_item_iv)?.visibility =View.GONE
        }
    }
}
