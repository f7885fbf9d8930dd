package adapter

import android.view.View
import android.widget.ImageView
import app.format.loadCircle
import app.format.loadResource
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityImageBean
import com.evladex.framework.view.RoundAngleImageView
import l5.a_2
import l5.d_2

class CommunityImageAdapter(list: MutableList<CommunityImageBean>?) : a_2<CommunityImageBean, d_2>(R.layout.feedback_item_image, list) {

    override fun i(holder: d_2?, item: CommunityImageBean) {
        val path = item.path
        // A null or blank path marks the add-picture slot, which shows the placeholder and hides
        // its delete icon.
        if (path.isNullOrBlank()) {
            //设置添加图片
            (holder?.e(R.id.community_item_iv) as RoundAngleImageView?)?.loadResource(R.mipmap.ic_add_pic_feedback)
            (holder?.e(R.id.community_item_iv) as RoundAngleImageView?)?.apply {
                visibility = View.VISIBLE
            }
            (holder?.e(R.id.community_item_delete_iv) as ImageView?)?.apply {
                visibility = View.GONE
            }
        } else {
            //设置图片
            item.path?.let { imagePath -> (holder?.e(R.id.community_item_iv) as RoundAngleImageView?)?.loadCircle(imagePath) }
            (holder?.e(R.id.community_item_delete_iv) as ImageView?)?.apply {
                visibility = View.VISIBLE
            }
        }
        holder?.c(R.id.community_item_delete_iv)
    }

    /**
     * Rows without a path get type 2 and rows with one get type 1, so the add slot never shares
     * recycled views with image rows.
     */
    override fun getItemViewType(position: Int): Int {
        val path = data[position].path
        return if (path.isNullOrBlank()) {
            2
        } else {
            1
        }
    }

}
