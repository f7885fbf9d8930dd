/*
 * Binds each product-day option as a row showing its name. When item.checked is true, the root
 * view is marked selected and the indicator line is shown; otherwise the line is gone.
 */
package app.listitems

import android.view.View
import android.widget.RelativeLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductDayBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarTypeAdapter : BaseQuickAdapter<ProductDayBean, BaseViewHolder>(R.layout.item_car_type) {
    override fun convert(holder: BaseViewHolder?, item: ProductDayBean) {
        holder?.setText(R.id.item_sort_name, item.name)
        holder?.getView<RelativeLayout>(R.id.item_sort_root)?.isSelected = item.checked
        // Both branches are set so a recycled row never keeps another row's indicator line.
        if (item.checked) {
            holder?.getView<View?>(R.id.item_sort_line)?.visibility = View.VISIBLE
        } else {
            holder?.getView<View?>(R.id.item_sort_line)?.visibility = View.GONE
        }
    }
}
