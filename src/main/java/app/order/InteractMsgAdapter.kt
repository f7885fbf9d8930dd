/*
 * Binds interaction-message beans to rows, choosing one of three layouts by item type 1, 2 or 3.
 * Every row gets the user name, add time, remark and a circular photo. Then each type adds its own
 * part: type 1 toggles a divider, type 2 fills the content text and listens on a reply button, and
 * type 3 listens on a mutual button. Taps on those buttons reach the host through the adapter's
 * child-click listener.
 */
package app.order

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.InteractMsgBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InteractMsgAdapter(list: List<InteractMsgBean>?, context: Context) : BaseMultiItemQuickAdapter<InteractMsgBean, BaseViewHolder>(list) {
    private val context: Context

    init {
        this.context = context
        // These type numbers must match the item type each InteractMsgBean reports, or its row has
        // no layout to inflate.
        addItemType(1, R.layout.item_interact_msg_1)
        addItemType(2, R.layout.item_interact_msg_2)
        addItemType(3, R.layout.item_interact_msg_3)
    }

    override fun convert(helper: BaseViewHolder?, item: InteractMsgBean) {
        helper?.setText(R.id.interact_item_name, item.userName)
            ?.setText(R.id.interact_item_addtime, item.addTime)
            ?.setText(R.id.interact_item_remark, item.remark)
        val iv = helper?.getView<ImageView>(R.id.interact_item_photo)
        if (iv != null) {
            ImageLoader.loadCircle(iv, item.photo, true)
        }
        val type = helper?.itemViewType
        if (type == 1) {
            val line = helper?.getView<View>(R.id.interact_item_line)
            // The first row hides its divider, and every other row sets it visible again so that a
            // recycled view does not keep an old GONE.
            if (helper?.position == 0) {
                line?.visibility = View.GONE
            } else {
                line?.visibility = View.VISIBLE
            }
        } else if (type == 2) {
            helper?.setText(R.id.interact_item_content, item.content)
            // Reported to the adapter's child-click listener along with the row position.
            helper?.addOnClickListener(R.id.interact_item_reply)
        } else if (type == 3) {
            helper?.addOnClickListener(R.id.interact_item_mutual)
        }
    }
}
