/*
 * Binds friend messages into rows. Sender name, remark and time go in as text, the sender photo
 * goes through loadPhoto, and an optional attached image is loaded with rounded corners.
 */
package adapter

import android.widget.ImageView
import app.format.loadCircle
import app.format.loadPhoto
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.FriendMsgBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FriendMsgAdapter : BaseQuickAdapter<FriendMsgBean, BaseViewHolder>(R.layout.item_friend_msg) {

    override fun convert(holder: BaseViewHolder?, item: FriendMsgBean) {
        holder?.setText(R.id.friend_msg_item_name, item.userName)?.setText(R.id.friend_msg_item_remark, item.remark)?.setText(R.id.friend_msg_item_addtime, item.addTime)
        (holder?.getView(R.id.friend_msg_item_photo) as ImageView?)?.loadPhoto(item.photo, true)
        // Rows are recycled, so the image view must be reset when no image is present. Otherwise
        // an earlier message's picture would stay visible.
        val image = item.image
        // A null image skips loading and clears the image view.
        if (image != null) {
            (holder?.getView(R.id.friend_msg_item_image) as RoundAngleImageView?)?.loadCircle(image)
        } else {
            (holder?.getView(R.id.friend_msg_item_image) as ImageView?)?.setImageDrawable(null)
        }
    }

}
