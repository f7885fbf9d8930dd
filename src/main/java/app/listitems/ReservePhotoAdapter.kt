package app.listitems

import android.widget.ImageView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.OnlyCarDataBean
import app.core.Log2
import app.format.loadImage
import l5.c_2
import l5.d_2

class ReservePhotoAdapter : c_2<OnlyCarDataBean, d_2>(R.layout.reserve_item_photo) {
    override fun i(holder: d_2?, item: OnlyCarDataBean) {
        // Logs the name and checked state on every bind.
        Log2.log("111", "convert:${item.userName}--${item.checked}")
        // The score gets the "综合评分:" prefix. The price is shown unchanged.
        holder?.g(R.id.reserve_item_photo_name, item.userName)
                ?.g(R.id.reserve_item_photo_level, item.level)
                ?.g(R.id.reserve_item_photo_score, "综合评分:${item.score}")
                ?.g(R.id.reserve_item_photo_price, item.price)
                ?.c(R.id.reserve_item_photo_cb)
                ?.c(R.id.reserve_item_photo_iv)

        // With no lifeImage, the image view is cleared.
        if (item.lifeImage == null) (holder?.e(R.id.reserve_item_photo_iv) as ImageView?)?.setImageDrawable(null)
        item.lifeImage?.let {
            (holder?.e(R.id.reserve_item_photo_iv) as ImageView?)?.let { it1 ->
                it1.loadImage(it)
            }
        }

        // The checkbox image follows item.checked.
        if (item.checked) {
            (holder?.e(R.id.reserve_item_photo_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            (holder?.e(R.id.reserve_item_photo_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_0)
        }
    }
}
