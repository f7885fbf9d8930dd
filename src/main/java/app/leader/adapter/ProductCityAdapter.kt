package app.leader.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductCityBean
import l5.c_2
import l5.d_2

class ProductCityAdapter : c_2<ProductCityBean, d_2>(R.layout.pop_item_leader_area) {
    override fun i(holder: d_2?, item: ProductCityBean) {
        holder?.g(R.id.pop_item_tv, item.cityName)
        // Both branches set selection and typeface so that a reused row never keeps the checked
        // styling of the city it showed before.
        if (item.checked) {
            holder?.e<TextView>(R.id.pop_item_tv)?.apply { isSelected = true }
            holder?.e<TextView>(R.id.pop_item_tv)?.apply { typeface = Typeface.defaultFromStyle(Typeface.BOLD) }
        } else {
            holder?.e<TextView>(R.id.pop_item_tv)?.apply { isSelected = false }
            holder?.e<TextView>(R.id.pop_item_tv)?.apply { typeface = Typeface.defaultFromStyle(Typeface.NORMAL) }
        }
    }
}
