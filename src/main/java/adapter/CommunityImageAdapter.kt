/*
 * Shows the picked images of a feedback form, where an entry with a blank path acts as the
 * add-picture tile. Binding shows that tile with the add icon and no delete button, or loads the
 * real image with its delete button. getItemViewType applies the same test, giving 2 for blank
 * paths and 1 otherwise.
 */
package adapter

import android.view.View
import android.widget.ImageView
import app.format.loadCircle
import app.format.loadResource
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityImageBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommunityImageAdapter(list: MutableList<CommunityImageBean>?) : BaseQuickAdapter<CommunityImageBean, BaseViewHolder>(R.layout.feedback_item_image, list) {

    override fun convert(holder: BaseViewHolder?, item: CommunityImageBean) {
        val path = item.path
        // Null, empty and whitespace-only paths all count as blank.
        if (path.isNullOrBlank()) {
            //设置添加图片
            (holder?.getView(R.id.community_item_iv) as RoundAngleImageView?)?.loadResource(R.mipmap.ic_add_pic_feedback)
            (holder?.getView(R.id.community_item_iv) as RoundAngleImageView?)?.apply {
                visibility = View.VISIBLE
            }
            (holder?.getView(R.id.community_item_delete_iv) as ImageView?)?.apply {
                visibility = View.GONE
            }
        } else {
            //设置图片
            item.path?.let { imagePath -> (holder?.getView(R.id.community_item_iv) as RoundAngleImageView?)?.loadCircle(imagePath) }
            (holder?.getView(R.id.community_item_delete_iv) as ImageView?)?.apply {
                visibility = View.VISIBLE
            }
        }
        // Taps on the delete button reach the adapter's child click listener, which the screen
        // must set. The add tile's delete view is gone, so it cannot be tapped.
        holder?.addOnClickListener(R.id.community_item_delete_iv)
    }

    override fun getItemViewType(position: Int): Int {
        val path = data[position].path
        return if (path.isNullOrBlank()) {
            2
        } else {
            1
        }
    }

}
