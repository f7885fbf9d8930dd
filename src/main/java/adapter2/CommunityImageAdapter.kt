/*
 * Shows a grid of picked or uploaded images for a post, where an entry whose path and url are both
 * blank acts as the add-picture cell. getItemViewType and convert use the same blank test, so the
 * add cell gets type 2 and the placeholder icon. Real images get type 1, a loaded picture and a
 * delete button. RecyclerView pools views per type, so add cells and image cells are not recycled
 * into each other.
 */
package adapter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityImageBean
import com.evladex.framework.view.RoundAngleImageView
import app.format.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter as BaseMultiItemAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class CommunityImageAdapter(list: List<CommunityImageBean>?) :
        BaseMultiItemAdapter<CommunityImageBean, BaseViewHolder>(R.layout.community_item_imag, list) {

    override fun getItemViewType(position: Int): Int {
        // Returns 2 for an entry whose path and url are both null or blank. For example, path ""
        // and url null gives 2.
        return if (data[position].path.isNullOrBlank() && data[position].url.isNullOrBlank()) {
            2    //添加按钮
        } else {
            1 //正常显示
        }
    }

    override fun convert(holder: BaseViewHolder?, item: CommunityImageBean) {
        // Uses the same blank test as getItemViewType, so the add cell never shows a delete
        // button.
        if (item.path.isNullOrBlank() && item.url.isNullOrBlank()) {
            holder?.getView<RoundAngleImageView>(R.id.community_item_iv)?.let { ImageLoader.loadResource(it, R.mipmap.ic_add_pic) }
            holder?.getView<RoundAngleImageView>(R.id.community_item_iv)?.visibility = View.VISIBLE
            holder?.getView<ImageView>(R.id.community_item_delete_iv)?.visibility = View.GONE
        } else {
            // url wins over path: when both are set, url is loaded. path is used only when url is
            // blank.
            if (item.url.isNullOrBlank()) {
                item.path?.let { holder?.getView<RoundAngleImageView>(R.id.community_item_iv)?.let { it1 -> ImageLoader.loadImage(it1, it) } }
            } else {
                item.url?.let { holder?.getView<RoundAngleImageView>(R.id.community_item_iv)?.let { it1 -> ImageLoader.loadImage(it1, it) } }
            }

            holder?.getView<ImageView>(R.id.community_item_delete_iv)?.visibility = View.VISIBLE
        }

        // The cover label appears only on position 0, and only when that item holds an image. An
        // add cell sitting at position 0 keeps it hidden.
        if (holder?.position == 0 && (!item.path.isNullOrBlank() || !item.url.isNullOrBlank())) {
            holder?.getView<TextView>(R.id.community_item_fengmian)?.visibility = View.VISIBLE
        } else {
            holder?.getView<TextView>(R.id.community_item_fengmian)?.visibility = View.GONE
        }

        // Registered for every row, but the button is only visible on image rows.
        holder?.addOnClickListener(R.id.community_item_delete_iv)
    }
}
