package app.listitems

import androidx.constraintlayout.widget.ConstraintLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.PriceCarBean
import l5.c_2
import l5.d_2

class TravelDateCarAdapter : c_2<PriceCarBean, d_2>(R.layout.travel_date_item_car_0) {
    override fun i(helper: d_2?, item: PriceCarBean) {
        val buffer = StringBuilder()
        buffer.append(item.name)
        // The label is "name-title". For example, name "Sedan" and title "7 seats" give "Sedan-7
        // seats". A blank title leaves just the name.
        if (!item.title.isNullOrBlank()) {
            buffer.append("-" + item.title)
        }
        helper?.g(R.id.travel_date_item_hotel_name, buffer.toString())
        // Selection is shown through the root view's selected state.
        helper?.e<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked
    }
}
