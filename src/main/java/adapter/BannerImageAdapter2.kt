/*
 * Shows a carousel of image paths or URLs, one rounded image per string. It reuses
 * BannerViewHolder, whose title view this adapter never sets.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.format.loadCircle
import com.garvaren.trip.R
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter2(mDatas: List<String>) : BannerAdapter<String, BannerViewHolder>(mDatas) {

    override fun onBindView(holder: BannerViewHolder?, item: String?, position: Int, size: Int) {
        // A null item leaves the page's image as it was, so a reused page may keep its previous
        // picture.
        if (item != null && holder != null) {
            holder.image.loadCircle(item)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.banner_image_round, parent, false)
        return BannerViewHolder(view)
    }

}
