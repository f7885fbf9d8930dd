/*
 * Shows one day of a trip: its date, its start and end area names, and a nested read-only list of
 * attraction names.
 */
package adapter2

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class CommunityTripAdapter : BaseRecyclerAdapter<CommunityDetailBean.TripBean, BaseViewHolder>(R.layout.community_item_trip) {
    override fun convert(helper: BaseViewHolder?, item: CommunityDetailBean.TripBean) {
        helper?.setText(R.id.community_detail_trip_date, item.date)
                ?.setText(R.id.community_detail_trip_address_1, item.startAreaName)
                ?.setText(R.id.community_detail_trip_address_2, item.endAreaName)
        val rv = helper?.getView<RecyclerView>(R.id.community_detail_trip_address_rv)
        // A new inner adapter is built on every bind, so a recycled row's nested list does not
        // show the previous day's attractions.
        val tripAddressAdapter = TripAddressAdapter()
        rv?.adapter = tripAddressAdapter
        tripAddressAdapter.setNewData(item.attractions)
    }
}
