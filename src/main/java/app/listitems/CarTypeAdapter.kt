package app.listitems

import android.view.View
import android.widget.RelativeLayout
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductDayBean
import l5.c_2
import l5.d_2

class CarTypeAdapter : c_2<ProductDayBean, d_2>(R.layout.item_car_type) {
    override fun i(holder: d_2?, item: ProductDayBean) {
        holder?.g(R.id.item_sort_name, item.name)
        // The row's selected state and the underline's visibility both follow item.checked, so
        // they always agree.
        holder?.e<RelativeLayout>(R.id.item_sort_root)?.isSelected = item.checked
        if (item.checked) {
            holder?.e<View?>(R.id.item_sort_line)?.visibility = View.VISIBLE
        } else {
            holder?.e<View?>(R.id.item_sort_line)?.visibility = View.GONE
        }
    }
}
