package app.listitems

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.PriceCarBean
import l5.c_2
import l5.d_2

class TicketAdapter : c_2<PriceCarBean, d_2>(R.layout.travel_date_item_ticket) {
    override fun i(helper: d_2?, item: PriceCarBean) {
        helper?.g(R.id.travel_date_item_hotel_name, item.name)
        // Selection is shown through the root view's selected state.
        helper?.e<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked
        // A null or blank remark hides the detail view. c is called for it either way.
        if (item.remark.isNullOrBlank()) {
            helper?.e<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
        } else {
            helper?.e<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.VISIBLE
        }
        helper?.c(R.id.travel_date_item_hotel_detail)
    }
}
