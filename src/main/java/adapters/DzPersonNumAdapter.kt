package adapters

import android.graphics.Typeface
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DateDayBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * One choice of a custom-trip step (number of travellers, contact time). The checked choice is shown
 * selected and bold; the screen keeps the single choice through setOnItemSelectedListener.
 */
class DzPersonNumAdapter : BaseQuickAdapter<DateDayBean, BaseViewHolder>(R.layout.pop_item_leader_area) {

    override fun convert(holder: BaseViewHolder?, item: DateDayBean) {
        holder?.setText(R.id.pop_item_tv, item.day)
        holder?.getView<TextView>(R.id.pop_item_tv)?.isSelected = item.checked
        holder?.getView<TextView>(R.id.pop_item_tv)?.typeface =
            Typeface.defaultFromStyle(if (item.checked) Typeface.BOLD else Typeface.NORMAL)
    }
}
