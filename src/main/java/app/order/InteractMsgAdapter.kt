package app.order

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.InteractMsgBean
import l5.b_2
import l5.d_2

class InteractMsgAdapter(list: List<InteractMsgBean>?, context: Context) : b_2<InteractMsgBean, d_2>(list) {
    private val context: Context

    init {
        this.context = context
        // Type keys 1, 2 and 3 match the branches on itemViewType in i.
        S(1, R.layout.item_interact_msg_1)
        S(2, R.layout.item_interact_msg_2)
        S(3, R.layout.item_interact_msg_3)
    }

    override fun i(helper: d_2?, item: InteractMsgBean) {
        // With a null helper, nothing in this method is bound.
        helper?.g(R.id.interact_item_name, item.userName)
            ?.g(R.id.interact_item_addtime, item.addTime)
            ?.g(R.id.interact_item_remark, item.remark)
        val iv = helper?.e<ImageView>(R.id.interact_item_photo)
        if (iv != null) {
            ImageLoader.loadCircle(iv, item.photo, true)
        }
        val type = helper?.itemViewType
        if (type == 1) {
            val line = helper?.e<View>(R.id.interact_item_line)
            // Only the first row hides its line. Both branches set visibility explicitly, so the
            // previous state of the view never carries over.
            if (helper?.position == 0) {
                line?.visibility = View.GONE
            } else {
                line?.visibility = View.VISIBLE
            }
        } else if (type == 2) {
            // Only type 2 shows content.
            helper?.g(R.id.interact_item_content, item.content)
            helper?.c(R.id.interact_item_reply)
        } else if (type == 3) {
            helper?.c(R.id.interact_item_mutual)
        }
    }
}
