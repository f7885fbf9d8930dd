/*
 * Binds each red-packet record row: name, time and score are set as text, plus an optional
 * circular avatar loaded through ImageLoader.
 */
package app.redpacket.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.im.bean.SendRedDetailBean

class RedDetailAdapter : BaseRecyclerAdapter<SendRedDetailBean.RecordBean, BaseViewHolder>(R.layout.item_red_detail) {

    /**
     * holder is nullable here, and every call goes through ?., so a null holder binds nothing.
     */
    override fun convert(holder: BaseViewHolder?, item: SendRedDetailBean.RecordBean) {
        holder?.setText(R.id.item_red_detail_name, item.userName)
            ?.setText(R.id.item_red_detail_time, item.addTime)
            ?.setText(R.id.item_red_detail_score, item.score)

        // The image view is cleared first; the avatar is loaded only when a photo is present.
        holder?.getView<ImageView>(R.id.item_red_detail_iv)?.setImageDrawable(null)
        // Without the clear above, a recycled row whose item has no photo would keep the avatar
        // loaded for an earlier item.
        item.photo?.let {
            holder?.getView<ImageView>(R.id.item_red_detail_iv)?.let { view ->
                ImageLoader.loadCircle(view, it, true)
            }
        }
    }
}
