/*
 * Binds system messages into rows with time, title, content, and an order category name and icon.
 * A state of 1 shows the state marker and leaves the row unselected. Any other state hides the
 * marker and marks the row as selected, so its background can change.
 */
package adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.MsgBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MsgAdapter : BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.item_msg) {

    override fun convert(holder: BaseViewHolder?, item: MsgBean) {
        holder?.setText(R.id.msg_item_time, item.addTime)?.setText(R.id.msg_item_title, item.title)?.setText(R.id.msg_item_content, item.content)?.setText(R.id.msg_item_type, item.orderCategoryName)
        (holder?.getView(R.id.msg_item_type_iv) as ImageView?)?.loadCircle(item.orderCategoryIcon)
        // Both branches set both views because rows are recycled.
        if (item.state == 1) {
            (holder?.getView(R.id.msg_item_state) as View?)?.visibility = View.VISIBLE
            (holder?.getView(R.id.msg_item_root) as ConstraintLayout?)?.isSelected = false
        } else {
            (holder?.getView(R.id.msg_item_state) as View?)?.visibility = View.GONE
            (holder?.getView(R.id.msg_item_root) as ConstraintLayout?)?.isSelected = true
        }
    }

}
