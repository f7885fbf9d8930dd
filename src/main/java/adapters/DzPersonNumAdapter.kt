package adapters

import android.graphics.Typeface
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DateDayBean
import l5.c_2
import l5.d_2

/**
 * One choice of a custom-trip step (number of travellers, contact time). The checked choice is shown
 * selected and bold; the screen keeps the single choice through setOnItemSelectedListener.
 */
class DzPersonNumAdapter : c_2<DateDayBean, d_2>(R.layout.pop_item_leader_area) {

    override fun i(holder: d_2?, item: DateDayBean) {
        holder?.g(R.id.pop_item_tv, item.day)
        holder?.e<TextView>(R.id.pop_item_tv)?.isSelected = item.checked
        holder?.e<TextView>(R.id.pop_item_tv)?.typeface =
            Typeface.defaultFromStyle(if (item.checked) Typeface.BOLD else Typeface.NORMAL)
    }
}
