package app.listitems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.remote.response.PriceCarBean
import l5.c_2
import l5.d_2
import java.util.ArrayList

class TravelDateHotelAdapter : c_2<PriceCarBean, d_2>(R.layout.travel_date_item_hotel) {

    private var productType = -1

    /**
     * productType decides which of the zoom icon and the detail text a row shows. It stays -1
     * until this is called.
     */
    fun setDataAndType(data: ArrayList<PriceCarBean>?, productType: Int) {
        N(data)
        this.productType = productType
    }

    override fun i(helper: d_2?, item: PriceCarBean) {
        helper?.g(R.id.travel_date_item_hotel_name, item.name)
        // A null or blank title hides its view instead of showing an empty line.
        if (item.title.isNullOrBlank()) {
            helper?.e<TextView>(R.id.travel_date_item_hotel_title)?.visibility = View.GONE
        } else {
            helper?.e<TextView>(R.id.travel_date_item_hotel_title)?.visibility = View.VISIBLE
            helper?.g(R.id.travel_date_item_hotel_title, item.title)
        }
        // No image is loaded when image is null.
        item.image?.apply { helper?.e<ImageView>(R.id.travel_date_item_hotel_iv)?.let { ImageLoader.loadImage(it, this) } }
        helper?.e<ConstraintLayout>(R.id.travel_date_item_hotel_root)?.isSelected = item.checked



        // For TYPE_PRODUCT_3 the zoom icon is hidden, and the detail text shows only for a
        // non-blank remark. Every other type shows the zoom icon and hides the detail.
        if (productType == ProductBean.TYPE_PRODUCT_3) {
            if (item.remark.isNullOrBlank()) {
                helper?.e<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
            } else {
                helper?.e<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.VISIBLE
            }
            helper?.e<ImageView>(R.id.travel_date_item_hotel_iv_zoom)?.visibility = View.GONE
        } else {
            helper?.e<ImageView>(R.id.travel_date_item_hotel_iv_zoom)?.visibility = View.VISIBLE
            helper?.e<TextView>(R.id.travel_date_item_hotel_detail)?.visibility = View.GONE
        }

        // Both views are passed to c on every bind, whichever of them is visible.
        helper?.c(R.id.travel_date_item_hotel_iv_zoom)
        helper?.c(R.id.travel_date_item_hotel_detail)
    }
}
