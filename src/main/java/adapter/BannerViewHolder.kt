/*
 * Holds the image and title views of a banner page. Both are looked up once, at creation, so the
 * inflated layout needs the ids image and bannerTitle.
 */
package adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R

class BannerViewHolder : RecyclerView.ViewHolder {

    lateinit var image: ImageView

    lateinit var title: TextView

    constructor(view: View) : super(view) {
        image = view.findViewById(R.id.image)
        title = view.findViewById(R.id.bannerTitle)
    }

}
