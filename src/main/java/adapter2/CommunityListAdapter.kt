/*
 * Binds one feed row from a CommunityDetailBean into the community_item_list layout. It fills the
 * user and title, like and comment counts capped at "99+", the avatar and flag icons. It also sets
 * the follow button and like icon, and picks between a strip of up to three thumbnails for type 1
 * and one large image for every other type. Rows are recycled, so each shown branch sets
 * visibility explicitly. Cases that no branch matches keep whatever state the previous row left.
 * Avatar, name, follow and like taps go to the adapter's child-click callback.
 */
package adapter2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.evladex.framework.view.RoundAngleImageView
import app.format.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class CommunityListAdapter :
        BaseRecyclerAdapter<CommunityDetailBean, BaseViewHolder>(R.layout.community_item_list) {

    override fun convert(holder: BaseViewHolder?, item: CommunityDetailBean) {
        holder?.setText(R.id.community_item_list_user_name, item.userName)
                ?.setText(R.id.community_item_list_title, item.title)
        // Only counts above 99 are capped. For example, 150 becomes "99+", while 99 stays "99".
        // The comment count below uses the same rule.
        if (item.likeNum > 99) {
            holder?.setText(R.id.community_item_list_like_num, "99+")
        } else {
            holder?.setText(R.id.community_item_list_like_num, item.likeNum.toString())
        }
        if (item.commentNum > 99) {
            holder?.setText(R.id.community_item_list_comment_num, "99+")
        } else {
            holder?.setText(R.id.community_item_list_comment_num, item.commentNum.toString())
        }
        // A null photo skips the load and leaves the avatar view cleared.
        holder?.getView<ImageView>(R.id.community_item_list_phone)?.setImageDrawable(null)
        item.photo?.let {
            holder?.getView<ImageView>(R.id.community_item_list_phone)?.let { it1 ->
                ImageLoader.loadCircle(it1, it, true)
            }
        }
        // Only essential == 2 shows the icon. INVISIBLE keeps its space in the row, unlike GONE.
        if (item.essential == 2) {
            holder?.getView<ImageView>(R.id.community_item_list_jinghua_iv)?.visibility = View.VISIBLE
        } else {
            holder?.getView<ImageView>(R.id.community_item_list_jinghua_iv)?.visibility = View.INVISIBLE
        }
        // Value 1 hides the follow button, and 2 and 3 show it with different icons. Any other
        // value sets nothing, so the recycled view keeps its last state.
        when (item.follow) {
            1 -> {
                holder?.getView<ImageView>(R.id.community_item_list_follow_iv)?.visibility = View.GONE
            }
            2 -> {
                holder?.getView<ImageView>(R.id.community_item_list_follow_iv)?.visibility = View.VISIBLE
                holder?.getView<ImageView>(R.id.community_item_list_follow_iv)?.setImageResource(R.mipmap.ic_guanzhu)
            }
            3 -> {
                holder?.getView<ImageView>(R.id.community_item_list_follow_iv)?.visibility = View.VISIBLE
                holder?.getView<ImageView>(R.id.community_item_list_follow_iv)?.setImageResource(R.mipmap.ic_guanzhu_1)
            }
        }
        // Type 1 uses the thumbnail strip. Every other type, including unknown values, takes the
        // single-image branch.
        when (item.type) {
            1 -> {
                holder?.getView<ImageView>(R.id.community_item_list_iv)?.visibility = View.GONE
                holder?.getView<ImageView>(R.id.community_item_list_type)?.setImageResource(R.mipmap.ic_community_1)
                holder?.getView<LinearLayout>(R.id.community_item_list_iv_root)?.visibility = View.VISIBLE
                // Caps the count at three, so a list of 5 images shows the first 3. A null or
                // empty list matches no branch, leaving the three thumbnails as the last bound row
                // set them.
                when (item.imageList?.size?.coerceAtMost(3)) {
                    1 -> {
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_1)?.visibility = View.VISIBLE
                        // Unused slots become INVISIBLE rather than GONE, so the visible
                        // thumbnails keep their positions in the strip.
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_2)?.visibility = View.INVISIBLE
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_3)?.visibility = View.INVISIBLE
                        // Any exception during the load is swallowed, and the thumbnail stays
                        // visible with whatever it held before.
                        try {
                            holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_1)?.let { it1 -> ImageLoader.loadImage(it1, item.imageList!![0]) }
                        } catch (e: java.lang.Exception) {
                        }
                    }
                    2 -> {
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_1)?.visibility = View.VISIBLE
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_2)?.visibility = View.VISIBLE
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_3)?.visibility = View.INVISIBLE
                        try {
                            holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_1)?.let { it1 -> ImageLoader.loadImage(it1, item.imageList!![0]) }
                            holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_2)?.let { it1 -> ImageLoader.loadImage(it1, item.imageList!![1]) }
                        } catch (e: java.lang.Exception) {
                        }
                    }
                    3 -> {
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_1)?.visibility = View.VISIBLE
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_2)?.visibility = View.VISIBLE
                        holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_3)?.visibility = View.VISIBLE
                        try {
                            holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_1)?.let { it1 -> ImageLoader.loadImage(it1, item.imageList!![0]) }
                            holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_2)?.let { it1 -> ImageLoader.loadImage(it1, item.imageList!![1]) }
                            holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv_3)?.let { it1 -> ImageLoader.loadImage(it1, item.imageList!![2]) }
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
            }
            else -> {
                // In this branch the strip is hidden and only the large image view is shown.
                holder?.getView<ImageView>(R.id.community_item_list_type)?.setImageResource(R.mipmap.ic_community_2)
                holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv)?.visibility = View.VISIBLE
                holder?.getView<LinearLayout>(R.id.community_item_list_iv_root)?.visibility = View.GONE
                // A null or empty ImageList throws here. The catch clears the image and binding
                // goes on.
                try {
                    holder?.getView<RoundAngleImageView>(R.id.community_item_list_iv)?.let { it1 -> ImageLoader.loadImage(it1, item.imageList!![0]) }
                } catch (e: java.lang.Exception) {
                    holder?.getView<ImageView>(R.id.community_item_list_iv)?.setImageDrawable(null)
                }
            }
        }
        // like == 1 selects ic_like_0. Every other value selects ic_like_1.
        if (item.like == 1) {
            holder?.getView<ImageView>(R.id.community_item_list_like)?.setImageResource(R.mipmap.ic_like_0)
        } else {
            holder?.getView<ImageView>(R.id.community_item_list_like)?.setImageResource(R.mipmap.ic_like_1)
        }

        // These four ids are the only child clicks this row reports. Tapping the title or images
        // does not fire the child-click callback.
        holder?.addOnClickListener(R.id.community_item_list_phone)
        holder?.addOnClickListener(R.id.community_item_list_user_name)
        holder?.addOnClickListener(R.id.community_item_list_follow_iv)
        holder?.addOnClickListener(R.id.community_item_list_like)
    }


}
