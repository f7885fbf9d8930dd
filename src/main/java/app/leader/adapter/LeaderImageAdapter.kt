package app.leader.adapter

import android.view.View
import android.widget.ImageView
import app.format.loadImage
import com.garvaren.trip.R
import l5.c_2
import l5.d_2

/**
 * One image per item; the play icon marks video media.
 */
class LeaderImageAdapter : c_2<String, d_2>(R.layout.item_leader_img) {

    private var mediaType = 1

    override fun i(helper: d_2?, item: String) {
        (helper?.e(
            R.id.item_leader_iv
        ) as ImageView?)?.let {
            it.loadImage(
                item
            )
        }

        (helper?.e(
            R.id.item_leader_play_iv
        ) as ImageView?)?.visibility = if (mediaType == 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Applies only to cells bound after the call; nothing here triggers a rebind.
     */
    fun setMediaType(type: Int) {
        mediaType = type
    }

    fun setType(type: Int) = setMediaType(type)
}
