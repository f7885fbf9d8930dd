/*
 * Binds banner ad entries into a carousel, one page per entry with a rounded image and a title,
 * reusing BannerViewHolder. The title style given at construction decides the title: only 1 shows
 * the item's title.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.AdBean
import com.youth.banner.adapter.BannerAdapter

class AdBannerAdapter : BannerAdapter<AdBean.AdInfoBean, BannerViewHolder> {

    var titleStyle: Int?

    constructor(list: MutableList<AdBean.AdInfoBean>?, titleStyle: Int?) : super(list) {
        this.titleStyle = titleStyle
    }

    override fun onBindView(holder: BannerViewHolder?, item: AdBean.AdInfoBean?, position: Int, size: Int) {
        val image = item?.image
        if (image != null && holder != null) {
            holder.image.loadCircle(image)
        }
        // Any other style, including null, clears the text; a reused page would otherwise keep an
        // earlier ad's title.
        if (titleStyle == 1) {
            holder?.title?.text = item?.title
        } else {
            holder?.title?.text = ""
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.banner_image_title, parent, false)
        return BannerViewHolder(view)
    }

}
