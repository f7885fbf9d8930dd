package adapters

import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.MisaLiaBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The user's custom-trip requests of one status. A tap on the row is reported through the item-child
 * click listener (the screen opens the product), a long press through the long-click listener.
 */
class DzListAdapter : BaseQuickAdapter<MisaLiaBean, BaseViewHolder>(R.layout.dz_item_list) {

    override fun convert(holder: BaseViewHolder?, item: MisaLiaBean) {
        holder?.setText(R.id.dz_item_list_route, item.routeName)
            ?.setText(R.id.dz_item_list_state, item.stateName)
            ?.setText(R.id.dz_item_list_date, item.date)
            ?.setText(R.id.dz_item_list_num, item.num)
            ?.setText(R.id.dz_item_list_remark, item.remark)
            ?.setText(R.id.dz_item_list_time, item.addTime)
        holder?.addOnClickListener(R.id.dz_item_list_root)
    }
}
