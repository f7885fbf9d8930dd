package app.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductRouteBean
import l5.c_2
import l5.d_2

/**
 *
 * 筛选区域
 */
class DropDownAdapter2 : c_2<ProductRouteBean, d_2>(R.layout.item_more_drop_down) {

    override fun i(helper: d_2?, item: ProductRouteBean) {
        helper?.g(R.id.text, item.name)
        val checked = item.checked
        // Both branches set selection and icon visibility, so a recycled row never keeps the
        // previous item's checked look.
        if (checked) {
            helper?.e<TextView>(R.id.text)?.isSelected = true
            helper?.e<ImageView>(R.id.pop_item_iv)?.visibility = View.VISIBLE
        } else {
            helper?.e<TextView>(R.id.text)?.isSelected = false
            helper?.e<ImageView>(R.id.pop_item_iv)?.visibility = View.GONE
        }
    }
}
