/*
 * Binds one content block of a travel note into a row that holds a body text view, a title view
 * and an image view. convert reads the block's type, shows just one of the three views and fills
 * it from content, and hides the other two. Each branch sets all three visibilities, so a recycled
 * row shows nothing left over from its earlier block.
 */
package adapter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class CommunityNoteAdapter : BaseRecyclerAdapter<CommunityDetailBean.TravelNotesContentBean, BaseViewHolder>(R.layout.community_item_note) {
    /**
     * type:
     * text:文字
     * image:图片
     * title:大标题字
     */
    override fun convert(helper: BaseViewHolder?, item: CommunityDetailBean.TravelNotesContentBean) {
        // A type other than these three matches no branch, so the row keeps the visibility and
        // content of whatever it last showed.
        when (item.type) {
            "text" -> {
                helper?.getView<TextView>(R.id.community_item_note_text)?.visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.community_item_note_text)?.text = item.content
                helper?.getView<TextView>(R.id.community_item_note_title)?.visibility = View.GONE
                helper?.getView<ImageView>(R.id.community_item_note_image)?.visibility = View.GONE
            }
            "image" -> {
                helper?.getView<TextView>(R.id.community_item_note_text)?.visibility = View.GONE
                helper?.getView<TextView>(R.id.community_item_note_title)?.visibility = View.GONE
                helper?.getView<ImageView>(R.id.community_item_note_image)?.visibility = View.VISIBLE
                // For image blocks, content is what loadCircle loads; when it is null the image
                // view is shown but keeps its previous picture.
                item.content?.let {
                    helper?.getView<ImageView>(R.id.community_item_note_image)?.let { it1 -> it1.loadCircle(it) }
                }
            }
            "title" -> {
                helper?.getView<TextView>(R.id.community_item_note_title)?.visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.community_item_note_title)?.text = item.content
                helper?.getView<TextView>(R.id.community_item_note_text)?.visibility = View.GONE
                helper?.getView<ImageView>(R.id.community_item_note_image)?.visibility = View.GONE
            }
        }

    }
}
