/*
 * Editable form of the note block list, where each row has an edit text for body text, a title
 * view and an image container with a delete control. convert shows views by type as the read-only
 * note adapter does, and loads the image from content or else from path. It registers the title
 * and delete taps for the base adapter's child-click listener and attaches a text watcher that
 * sends each edit to the release activity by row position. The watcher is kept as a tag on the
 * edit text, so the next binding of that recycled row can remove it first.
 */
package adapter2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.community.CommunityReleaseActivity
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter as BaseListAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

/**
 * updateNoteText on this activity receives every body text edit; list becomes the base adapter's
 * initial data.
 */
class CommunityNoteEditAdapter(list: MutableList<CommunityDetailBean.TravelNotesContentBean>?,var communityReleaseActivity: CommunityReleaseActivity) : BaseListAdapter<CommunityDetailBean.TravelNotesContentBean, BaseViewHolder>(R.layout.community_item_note_edit, list) {
    /**
     * type:
     * text:文字
     * image:图片
     * title:大标题字
     */
    override fun convert(helper: BaseViewHolder?, item: CommunityDetailBean.TravelNotesContentBean) {
        when (item.type) {
            "text" -> {
                helper?.getView<EditText>(R.id.community_item_note_text)?.visibility = View.VISIBLE
                // This runs while the previous binding's watcher is still attached, so that
                // watcher fires once with this content at the holder's current position.
                helper?.getView<EditText>(R.id.community_item_note_text)?.setText(item.content)
                helper?.getView<TextView>(R.id.community_item_note_title)?.visibility = View.GONE
                helper?.getView<RelativeLayout>(R.id.community_item_note_root)?.visibility = View.GONE
            }
            "image" -> {
                helper?.getView<EditText>(R.id.community_item_note_text)?.visibility = View.GONE
                helper?.getView<TextView>(R.id.community_item_note_title)?.visibility = View.GONE
                helper?.getView<RelativeLayout>(R.id.community_item_note_root)?.visibility = View.VISIBLE
                //content为空时加载path
                if (item.content.isNullOrBlank()) {
                    item.path?.let {
                        helper?.getView<RoundAngleImageView>(R.id.community_item_note_image)?.let { it1 -> it1.loadCircle(it) }
                    }
                } else {
                    item.content?.let {
                        helper?.getView<RoundAngleImageView>(R.id.community_item_note_image)?.let { it1 -> it1.loadCircle(it) }
                    }
                }
            }
            "title" -> {
                helper?.getView<TextView>(R.id.community_item_note_title)?.visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.community_item_note_title)?.text = item.content
                helper?.getView<EditText>(R.id.community_item_note_text)?.visibility = View.GONE
                helper?.getView<RelativeLayout>(R.id.community_item_note_root)?.visibility = View.GONE
            }
        }
        helper?.addOnClickListener(R.id.community_item_note_title)?.addOnClickListener(R.id.community_item_note_image_delete)
        // Removes the watcher stored by the previous bind, so each edit text carries only the
        // watcher added below.
        helper?.getView<EditText>(R.id.community_item_note_text)?.let { editText ->
            (editText.getTag(R.id.community_item_note_text) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        }
        // The new watcher is stored under the edit text's own id as tag key, which is where the
        // removal above looks on the next bind.
        helper?.getView<EditText>(R.id.community_item_note_text)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Position is read when the text changes, not captured at bind time, and the whole
                // current text is sent rather than the changed range.
                communityReleaseActivity.updateNoteText(helper.position, editable.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }.also { helper.getView<EditText>(R.id.community_item_note_text)?.setTag(R.id.community_item_note_text, it) })
    }
}
