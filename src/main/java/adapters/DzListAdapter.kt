package adapters

import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.MisaLiaBean
import l5.c_2
import l5.d_2

/**
 * The user's custom-trip requests of one status. A tap on the row is reported through the item-child
 * click listener (the screen opens the product), a long press through the long-click listener.
 */
class DzListAdapter : c_2<MisaLiaBean, d_2>(R.layout.dz_item_list) {

    override fun i(holder: d_2?, item: MisaLiaBean) {
        holder?.g(R.id.dz_item_list_route, item.routeName)
            ?.g(R.id.dz_item_list_state, item.stateName)
            ?.g(R.id.dz_item_list_date, item.date)
            ?.g(R.id.dz_item_list_num, item.num)
            ?.g(R.id.dz_item_list_remark, item.remark)
            ?.g(R.id.dz_item_list_time, item.addTime)
        holder?.c(R.id.dz_item_list_root)
    }
}
