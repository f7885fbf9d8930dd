package adapter2

import com.garvaren.trip.R
import l5.c_2 as BaseRecyclerAdapter
import l5.d_2 as BaseViewHolder

/**
 * 景点
 */
class TripAddressAdapter : BaseRecyclerAdapter<String, BaseViewHolder>(R.layout.community_item_trip_address) {
    /**
     * Shows each attraction name as given, with no click handling.
     */
    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.setText(R.id.community_item_trip_addrress, item)
    }
}
