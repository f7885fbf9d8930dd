package app.listitems

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.PriceCarBean
import l5.c_2
import l5.d_2
import java.util.ArrayList

/**
 * A lighter hotel row with no image or zoom icon.
 */
class TravelDateHotelSimpleAdapter : c_2<PriceCarBean, d_2>(R.layout.travel_date_item_hotel_0) {

    private var productType = -1

    fun setDataAndType(data: ArrayList<PriceCarBean>?, productType: Int) {
        N(data)
        this.productType = productType
    }

    override fun i(helper: d_2?, item: PriceCarBean) {
        helper?.g(R.id.travel_date_item_hotel_name, item.name)
        // A null or blank title hides its view.
        if (item.title.isNullOrBlank()) {
            helper?.e<TextView>(R.id.travel_date_item_hotel_title)?.visibility = View.GONE
        } else {
            helper?.e<TextView>(R.id.travel_date_item_hotel_title)?.visibility = View.VISIBLE
            helper?.g(R.id.travel_date_item_hotel_title, item.title)
        }
        helper?.e<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked


        // Compared with the literal 3. The detail view is made visible and passed to c only for
        // type 3 with a non-blank remark.
        helper?.e<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
        if (productType == 3) {
            if (!item.remark.isNullOrBlank()) {
                helper?.e<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.VISIBLE
                helper?.c(R.id.travel_date_item_hotel_detail)
            }
        }
    }
}
