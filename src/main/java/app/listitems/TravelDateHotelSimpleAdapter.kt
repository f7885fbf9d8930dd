/*
 * A text-only version of the hotel option row, showing the name, an optional title and the
 * selected state. A detail link appears only when productType is 3 and remark has text.
 */
package app.listitems

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.PriceCarBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

class TravelDateHotelSimpleAdapter : BaseQuickAdapter<PriceCarBean, BaseViewHolder>(R.layout.travel_date_item_hotel_0) {

    /**
     * This starts at -1, so until setDataAndType runs no row shows the detail link.
     */
    private var productType = -1

    fun setDataAndType(data: ArrayList<PriceCarBean>?, productType: Int) {
        setNewData(data)
        this.productType = productType
    }

    override fun convert(helper: BaseViewHolder?, item: PriceCarBean) {
        helper?.setText(R.id.travel_date_item_hotel_name, item.name)
        if (item.title.isNullOrBlank()) {
            helper?.getView<TextView>(R.id.travel_date_item_hotel_title)?.visibility = View.GONE
        } else {
            helper?.getView<TextView>(R.id.travel_date_item_hotel_title)?.visibility = View.VISIBLE
            helper?.setText(R.id.travel_date_item_hotel_title, item.title)
        }
        helper?.getView<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked


        // The detail view is hidden first on every bind, so a recycled row that showed the link
        // loses it unless this item also qualifies.
        helper?.getView<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
        if (productType == 3) {
            if (!item.remark.isNullOrBlank()) {
                helper?.getView<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.VISIBLE
                // The child click is registered only for rows that show the link.
                helper?.addOnClickListener(R.id.travel_date_item_hotel_detail)
            }
        }
    }
}
