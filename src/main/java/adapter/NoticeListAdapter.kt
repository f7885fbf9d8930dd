/*
 * Shows the switches inside one notice group, each with a name and a switch that is on when state
 * is 1. The divider line is hidden on the first row. Changes made by the user go to requestUpdate
 * with the item type and 1 for on or 2 for off.
 */
package adapter

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.garvaren.trip.R
import com.garvaren.trip.my.NoticeSetActivity
import com.garvaren.trip.my.bean.NoticeSetBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NoticeListAdapter(val activity: NoticeSetActivity) : BaseQuickAdapter<NoticeSetBean.NoticeListBean, BaseViewHolder>(R.layout.item_notice_set_sw) {

    override fun convert(holder: BaseViewHolder?, item: NoticeSetBean.NoticeListBean) {
        holder?.setText(R.id.reserve_item_confirm_order_tv_name, item.name)
        (holder?.getView(R.id.reserve_item_confirm_order_sw) as Switch?)?.isChecked = item.state == 1
        // holder.position is the row's position at bind time, so only row 0 hides the line.
        if (holder?.position == 0) {
            (holder?.getView(R.id.reserve_item_confirm_order_line) as ImageView?)?.visibility = View.GONE
        } else {
            (holder?.getView(R.id.reserve_item_confirm_order_line) as ImageView?)?.visibility = View.VISIBLE
        }
        (holder?.getView(R.id.reserve_item_confirm_order_sw) as Switch?)?.setOnCheckedChangeListener { buttonView, isChecked ->
            // only react to changes made by the user
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                activity.requestUpdate(item.type, 1)
            } else {
                activity.requestUpdate(item.type, 2)
            }
        }
    }

}
