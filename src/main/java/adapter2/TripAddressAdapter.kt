/*
 * Read-only list of attraction names, one string per row, used as the nested list inside trip-day
 * rows.
 */
package adapter2

import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

/**
 * 景点
 */
class TripAddressAdapter : BaseRecyclerAdapter<String, BaseViewHolder>(R.layout.community_item_trip_address) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.community_item_trip_addrress, item)
    }
}
