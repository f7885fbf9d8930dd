/*
 * Binds one photographer-style choice row from an OnlyCarDataBean: name, level, "综合评分:" plus
 * score, price, an optional lifeImage and a checkbox image driven by `checked`. The checkbox and
 * photo views are child-click targets, so picking a row or opening its photo is handled by the
 * adapter's child-click listener.
 */
package app.listitems

import android.widget.ImageView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.OnlyCarDataBean
import app.core.Log2
import app.format.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReservePhotoAdapter : BaseQuickAdapter<OnlyCarDataBean, BaseViewHolder>(R.layout.reserve_item_photo) {
    override fun convert(holder: BaseViewHolder?, item: OnlyCarDataBean) {
        // Logs each bind's userName and checked state under the tag "111".
        Log2.log("111", "convert:${item.userName}--${item.checked}")
        holder?.setText(R.id.reserve_item_photo_name, item.userName)
                ?.setText(R.id.reserve_item_photo_level, item.level)
                ?.setText(R.id.reserve_item_photo_score, "综合评分:${item.score}")
                ?.setText(R.id.reserve_item_photo_price, item.price)
                ?.addOnClickListener(R.id.reserve_item_photo_cb)
                ?.addOnClickListener(R.id.reserve_item_photo_iv)

        // With no lifeImage, the image view is cleared.
        if (item.lifeImage == null) (holder?.getView(R.id.reserve_item_photo_iv) as ImageView?)?.setImageDrawable(null)
        // A non-null lifeImage is loaded into the photo view through the loadImage extension.
        item.lifeImage?.let {
            (holder?.getView(R.id.reserve_item_photo_iv) as ImageView?)?.let { it1 ->
                it1.loadImage(it)
            }
        }

        // The icon follows `checked` on every bind, so recycled rows never keep a previous item's
        // tick.
        if (item.checked) {
            (holder?.getView(R.id.reserve_item_photo_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            (holder?.getView(R.id.reserve_item_photo_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_0)
        }
    }
}
