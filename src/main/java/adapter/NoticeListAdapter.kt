package adapter

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.garvaren.trip.R
import com.garvaren.trip.my.NoticeSetActivity
import com.garvaren.trip.my.bean.NoticeSetBean
import l5.c_2
import l5.d_2

class NoticeListAdapter(val activity: NoticeSetActivity) : c_2<NoticeSetBean.NoticeListBean, d_2>(R.layout.item_notice_set_sw) {

    override fun i(holder: d_2?, item: NoticeSetBean.NoticeListBean) {
        holder?.g(R.id.reserve_item_confirm_order_tv_name, item.name)
        (holder?.e(R.id.reserve_item_confirm_order_sw) as Switch?)?.isChecked = item.state == 1
        // The first row hides its divider line.
        if (holder?.position == 0) {
            (holder?.e(R.id.reserve_item_confirm_order_line) as ImageView?)?.visibility = View.GONE
        } else {
            (holder?.e(R.id.reserve_item_confirm_order_line) as ImageView?)?.visibility = View.VISIBLE
        }
        (holder?.e(R.id.reserve_item_confirm_order_sw) as Switch?)?.setOnCheckedChangeListener { buttonView, isChecked ->
            // only react to changes made by the user
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // Checked sends 1 and unchecked sends 2 for this item's type.
            if (isChecked) {
                activity.requestUpdate(item.type, 1)
            } else {
                activity.requestUpdate(item.type, 2)
            }
        }
    }

}
