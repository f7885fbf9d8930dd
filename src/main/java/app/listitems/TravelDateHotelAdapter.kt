/*
 * Binds hotel or room options with a name, an optional title, an image loaded when present and the
 * row's selected state. The product type passed to setDataAndType chooses what each row offers.
 * For TYPE_PRODUCT_3 it is a detail link, shown only when remark has text, and for every other
 * type it is a zoom icon. Both views are registered for child clicks, so the caller tells them
 * apart by view id.
 */
package app.listitems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.remote.response.PriceCarBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

class TravelDateHotelAdapter : BaseQuickAdapter<PriceCarBean, BaseViewHolder>(R.layout.travel_date_item_hotel) {

    /**
     * This value is read only in convert and stays -1 until setDataAndType sets it.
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
        // A null image skips loading, so the ImageView keeps whatever it showed before.
        item.image?.apply { helper?.getView<ImageView>(R.id.travel_date_item_hotel_iv)?.let { ImageLoader.loadImage(it, this) } }
        helper?.getView<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked



        if (productType == ProductBean.TYPE_PRODUCT_3) {
            if (item.remark.isNullOrBlank()) {
                helper?.getView<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
            } else {
                helper?.getView<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.VISIBLE
            }
            // In this branch the zoom icon is always hidden, and the other branch hides the detail
            // link, so at most one of the two shows.
            helper?.getView<ImageView>(R.id.travel_date_item_hotel_iv_zoom)?.visibility = View.GONE
        } else {
            helper?.getView<ImageView>(R.id.travel_date_item_hotel_iv_zoom)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
        }

        helper?.addOnClickListener(R.id.travel_date_item_hotel_iv_zoom)
        helper?.addOnClickListener(R.id.travel_date_item_hotel_detail)
    }
}
