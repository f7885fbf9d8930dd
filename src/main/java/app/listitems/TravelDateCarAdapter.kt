/*
 * Shows car options as selectable rows, using the checked flag for each row's selected state.
 */
package app.listitems

import androidx.constraintlayout.widget.ConstraintLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.PriceCarBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TravelDateCarAdapter : BaseQuickAdapter<PriceCarBean, BaseViewHolder>(R.layout.travel_date_item_car_0) {
    override fun convert(helper: BaseViewHolder?, item: PriceCarBean) {
        val buffer = StringBuilder()
        buffer.append(item.name)
        // A non-blank title is joined to the name with a hyphen, so name "Sedan" and title "7
        // seats" display as "Sedan-7 seats". Otherwise only the name is shown.
        if (!item.title.isNullOrBlank()) {
            buffer.append("-" + item.title)
        }
        helper?.setText(R.id.travel_date_item_hotel_name, buffer.toString())
        helper?.getView<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked
    }
}
