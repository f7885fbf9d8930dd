/*
 * Loads each item string as an image via loadImage. One adapter-wide mediaType controls every
 * row's play icon: it is hidden when mediaType is 1 and shown for any other value. setType is an
 * alias. A change appears only on rows bound afterwards.
 */
package app.leader.adapter

import android.view.View
import android.widget.ImageView
import app.format.loadImage
import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeaderImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_leader_img) {

    private var mediaType = 1

    override fun convert(helper: BaseViewHolder?, item: String) {
        (helper?.getView(
            R.id.item_leader_iv
        ) as ImageView?)?.let {
            it.loadImage(
                item
            )
        }

        (helper?.getView(
            R.id.item_leader_play_iv
        ) as ImageView?)?.visibility = if (mediaType == 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setMediaType(type: Int) {
        mediaType = type
    }

    fun setType(type: Int) = setMediaType(type)
}
