/*
 * Nested list of attraction names with editing. A row whose string is exactly +添加景点 shows only the
 * add button, and any other row shows the name and its delete control. Taps on either button go to
 * the child-click listener that TripAddAdapter sets.
 */
package adapter2

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

/**
 * 景点
 */
class TripAddressAddAdapter : BaseRecyclerAdapter<String, BaseViewHolder>(R.layout.community_item_trip_address_add) {
    override fun convert(helper: BaseViewHolder?, item: String) {
       //“+添加景点”项只显示添加按钮
        if (item == "+添加景点") {
            helper?.getView<LinearLayout>(R.id.community_item_trip_addrress_root)?.visibility = View.GONE
            helper?.getView<TextView>(R.id.community_item_trip_addrress_add)?.visibility = View.VISIBLE
        } else {
            helper?.setText(R.id.community_item_trip_addrress, item)
            helper?.getView<LinearLayout>(R.id.community_item_trip_addrress_root)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.community_item_trip_addrress_add)?.visibility = View.GONE
        }
        // Both ids are registered on every row; the hidden one cannot be tapped, so each row
        // reports only the button it shows.
        helper?.addOnClickListener(R.id.community_item_trip_addrress_add)
                ?.addOnClickListener(R.id.community_item_trip_addrress_delete)
    }
}
