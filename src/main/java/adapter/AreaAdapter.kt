package adapter

import android.graphics.Typeface
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DzBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Start or destination areas of a custom trip; the area whose select flag is set is shown selected
 * and bold.
 */
class AreaAdapter : BaseQuickAdapter<DzBean.AreaBean, BaseViewHolder>(R.layout.pop_item_leader_area) {

    override fun convert(holder: BaseViewHolder?, item: DzBean.AreaBean) {
        holder?.setText(R.id.pop_item_tv, item.name)
        holder?.getView<TextView>(R.id.pop_item_tv)?.isSelected = item.select
        holder?.getView<TextView>(R.id.pop_item_tv)?.typeface =
            Typeface.defaultFromStyle(if (item.select) Typeface.BOLD else Typeface.NORMAL)
    }
}
