package e7

import android.graphics.Typeface
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DzBean
import l5.c_2
import l5.d_2

/**
 * Start or destination areas of a custom trip; the area whose select flag is set is shown selected
 * and bold.
 */
class AreaAdapter : c_2<DzBean.AreaBean, d_2>(R.layout.pop_item_leader_area) {

    override fun i(holder: d_2?, item: DzBean.AreaBean) {
        holder?.g(R.id.pop_item_tv, item.name)
        holder?.e<TextView>(R.id.pop_item_tv)?.isSelected = item.select
        holder?.e<TextView>(R.id.pop_item_tv)?.typeface =
            Typeface.defaultFromStyle(if (item.select) Typeface.BOLD else Typeface.NORMAL)
    }
}
