/*
 * Lists feedback type choices from dictionary entries. Each value is shown as text, and its
 * checked flag becomes the text view's selected state, so the styling reflects the current choice.
 */
package adapter

import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.DicBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackTypeAdapter : BaseQuickAdapter<DicBean, BaseViewHolder>(R.layout.feedback_item_type) {

    override fun convert(holder: BaseViewHolder?, item: DicBean) {
        holder?.setText(R.id.text, item.value)
        //设置选中状态
        (holder?.getView(R.id.text) as TextView?)?.isSelected = item.checked
    }

}
