/*
 * Shows each ProductCityBean's cityName in a pop_item_leader_area row; the row whose checked flag
 * is true is drawn selected and in bold.
 */
package app.leader.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductCityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductCityAdapter : BaseQuickAdapter<ProductCityBean, BaseViewHolder>(R.layout.pop_item_leader_area) {
    override fun convert(holder: BaseViewHolder?, item: ProductCityBean) {
        holder?.setText(R.id.pop_item_tv, item.cityName)
        // Both branches set the selected state and the typeface explicitly, so a recycled row that
        // was checked for another city goes back to unselected, normal text.
        if (item.checked) {
            holder?.getView<TextView>(R.id.pop_item_tv)?.apply { isSelected = true }
            holder?.getView<TextView>(R.id.pop_item_tv)?.apply { typeface = Typeface.defaultFromStyle(Typeface.BOLD) }
        } else {
            holder?.getView<TextView>(R.id.pop_item_tv)?.apply { isSelected = false }
            holder?.getView<TextView>(R.id.pop_item_tv)?.apply { typeface = Typeface.defaultFromStyle(Typeface.NORMAL) }
        }
    }
}
