/*
 * Binds one comment row from a CommunityCommentBean into the community_item_comment layout. It
 * fills the avatar, name, text, time and two flag labels, plus a nested block for only the first
 * reply. Row views are recycled, so every optional view is set both ways on each bind, and images
 * are cleared before any new load. Taps on the avatars and names are registered as child clicks,
 * so the host reacts through the adapter's child-click callback using these view ids.
 */
package adapter2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityCommentBean
import app.format.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class CommunityCommentAdapter :
        BaseRecyclerAdapter<CommunityCommentBean, BaseViewHolder>(R.layout.community_item_comment) {

    override fun convert(holder: BaseViewHolder?, item: CommunityCommentBean) {

        // Clears the avatar first so a recycled row never shows the previous comment's picture.
        // When photo is null, the view stays empty.
        holder?.getView<ImageView>(R.id.product_comment_item_iv)?.setImageDrawable(null)
        item.photo?.let {
            holder?.getView<ImageView>(R.id.product_comment_item_iv)?.let { it1 ->
                ImageLoader.loadCircle(it1, it, true)
            }
        }
        holder?.setText(R.id.product_comment_item_name, item.userName)
                ?.setText(R.id.product_comment_item_content, item.content)
                ?.setText(R.id.product_comment_item_time, item.addTime)
        // The divider is hidden only for the row at position 0 and shown for every later row.
        if (holder?.position == 0) {
            holder?.getView<View>(R.id.product_comment_item_line)?.visibility = View.GONE
        } else {
            holder?.getView<View>(R.id.product_comment_item_line)?.visibility = View.VISIBLE
        }
        // Only author == 1 shows the name_zz label. Any other value, including 0, hides it.
        if (item.author == 1) {
            holder?.getView<TextView>(R.id.product_comment_item_name_zz)?.visibility = View.VISIBLE
        } else {
            holder?.getView<TextView>(R.id.product_comment_item_name_zz)?.visibility = View.GONE
        }
        if (item.replyPermission == 1) {
            holder?.getView<TextView>(R.id.product_comment_item_hf)?.visibility = View.VISIBLE
        } else {
            holder?.getView<TextView>(R.id.product_comment_item_hf)?.visibility = View.GONE
        }
        // A null or empty replay list hides the whole reply block. Otherwise only replay[0] is
        // shown, so a list of three replies still renders just the first one.
        if (item.replay.isNullOrEmpty()) {
            holder?.getView<LinearLayout>(R.id.product_comment_item_repay_root)?.visibility = View.GONE
        } else {
            holder?.getView<LinearLayout>(R.id.product_comment_item_repay_root)?.visibility = View.VISIBLE
            holder?.getView<ImageView>(R.id.product_comment_item_iv_1)?.setImageDrawable(null)
            // The !! reads run only in this branch, which is entered only after replay was found
            // to be non-empty.
            item.replay!![0].photo?.let {
                holder?.getView<ImageView>(R.id.product_comment_item_iv_1)?.let { it1 ->
                    ImageLoader.loadCircle(it1, it, true)
                }
            }
            holder?.setText(R.id.product_comment_item_name_1, item.replay!![0].userName)
                    ?.setText(R.id.product_comment_item_content_1, item.replay!![0].content)
                    ?.setText(R.id.product_comment_item_time_1, item.replay!![0].addTime)
            if (item.replay!![0].author == 1) {
                holder?.getView<TextView>(R.id.product_comment_item_name_zz_1)?.visibility = View.VISIBLE
            } else {
                holder?.getView<TextView>(R.id.product_comment_item_name_zz_1)?.visibility = View.GONE
            }
        }
        // Registered on every bind, including the reply avatar and name while the reply block is
        // hidden.
        holder?.addOnClickListener(R.id.product_comment_item_iv)
                ?.addOnClickListener(R.id.product_comment_item_name)
                ?.addOnClickListener(R.id.product_comment_item_iv_1)
                ?.addOnClickListener(R.id.product_comment_item_name_1)

    }
}
