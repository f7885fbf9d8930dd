/*
 * Trip-day rows for the edit screen, showing the date, area names and a nested read-only
 * attraction list. A top line view is hidden on the first row, and an edit control is shown only
 * on the last. Taps on the edit control go to the child-click listener.
 */
package adapter2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class TripEditAdapter : BaseRecyclerAdapter<CommunityDetailBean.TripBean, BaseViewHolder>(R.layout.community_item_trip_edit) {
    override fun convert(helper: BaseViewHolder?, item: CommunityDetailBean.TripBean) {
        helper?.setText(R.id.community_detail_trip_date, item.date)
                ?.setText(R.id.community_detail_trip_address_1, item.startAreaName)
                ?.setText(R.id.community_detail_trip_address_2, item.endAreaName)
        val rv = helper?.getView<RecyclerView>(R.id.community_detail_trip_address_rv)
        val tripAddressAdapter = TripAddressAdapter()
        rv?.adapter = tripAddressAdapter
        tripAddressAdapter.setNewData(item.attractions)
        //是否是第一条
        if (helper?.position == 0) {
            helper?.getView<View>(R.id.community_detail_trip_top_line)?.visibility = View.GONE
        } else {
            helper?.getView<View>(R.id.community_detail_trip_top_line)?.visibility = View.VISIBLE
        }
        //是否是最后一条
        if (helper != null && helper.position == helper.bindingAdapter?.itemCount!! - 1) {
            helper.getView<TextView>(R.id.community_detail_trip_edit)?.visibility = View.VISIBLE
        } else {
            helper?.getView<TextView>(R.id.community_detail_trip_edit)?.visibility = View.GONE
        }
        helper?.addOnClickListener(R.id.community_detail_trip_edit)
    }
}
