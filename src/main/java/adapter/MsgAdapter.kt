package adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.MsgBean
import l5.c_2
import l5.d_2

class MsgAdapter : c_2<MsgBean, d_2>(R.layout.item_msg) {

    override fun i(holder: d_2?, item: MsgBean) {
        holder?.g(R.id.msg_item_time, item.addTime)?.g(R.id.msg_item_title, item.title)?.g(R.id.msg_item_content, item.content)?.g(R.id.msg_item_type, item.orderCategoryName)
        (holder?.e(R.id.msg_item_type_iv) as ImageView?)?.loadCircle(item.orderCategoryIcon)
        // State 1 shows the state marker and leaves the root unselected. Any other state hides the
        // marker and selects the root. Both views are set in each branch because rows are
        // recycled.
        if (item.state == 1) {
            (holder?.e(R.id.msg_item_state) as View?)?.visibility = View.VISIBLE
            (holder?.e(R.id.msg_item_root) as ConstraintLayout?)?.isSelected = false
        } else {
            (holder?.e(R.id.msg_item_state) as View?)?.visibility = View.GONE
            (holder?.e(R.id.msg_item_root) as ConstraintLayout?)?.isSelected = true
        }
    }

}
