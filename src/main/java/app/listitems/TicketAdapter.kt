/*
 * Binds ticket options: the name, the selected state of the whole row taken from checked, and a
 * detail link that is shown only when remark has text.
 */
package app.listitems

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.PriceCarBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TicketAdapter : BaseQuickAdapter<PriceCarBean, BaseViewHolder>(R.layout.travel_date_item_ticket) {
    override fun convert(helper: BaseViewHolder?, item: PriceCarBean) {
        helper?.setText(R.id.travel_date_item_hotel_name, item.name)
        helper?.getView<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked
        if (item.remark.isNullOrBlank()) {
            helper?.getView<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
        } else {
            helper?.getView<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.VISIBLE
        }
        // Taps on the detail view go to the adapter's child-click listener. While the view is GONE
        // it receives no taps.
        helper?.addOnClickListener(R.id.travel_date_item_hotel_detail)
    }
}
