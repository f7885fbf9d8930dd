package adapter

import android.widget.ImageView
import app.format.loadCircle
import app.format.loadPhoto
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.FriendMsgBean
import com.evladex.framework.view.RoundAngleImageView
import l5.c_2
import l5.d_2

class FriendMsgAdapter : c_2<FriendMsgBean, d_2>(R.layout.item_friend_msg) {

    override fun i(holder: d_2?, item: FriendMsgBean) {
        holder?.g(R.id.friend_msg_item_name, item.userName)?.g(R.id.friend_msg_item_remark, item.remark)?.g(R.id.friend_msg_item_addtime, item.addTime)
        (holder?.e(R.id.friend_msg_item_photo) as ImageView?)?.loadPhoto(item.photo, true)
        // Copied to a local so the null check smart-casts for the load call.
        val image = item.image
        // A null image skips loading and clears the image view.
        if (image != null) {
            (holder?.e(R.id.friend_msg_item_image) as RoundAngleImageView?)?.loadCircle(image)
        } else {
            (holder?.e(R.id.friend_msg_item_image) as ImageView?)?.setImageDrawable(null)
        }
    }

}
