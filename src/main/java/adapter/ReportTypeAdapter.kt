/*
 * Shows a dictionary entry's value and sets the text view's selected state from item.checked on
 * every bind, so recycled rows follow each entry's current flag.
 */
package adapter

import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.DicBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReportTypeAdapter : BaseQuickAdapter<DicBean, BaseViewHolder>(R.layout.report_item_type) {

    override fun convert(holder: BaseViewHolder?, item: DicBean) {
        holder?.setText(R.id.text, item.value)
        holder?.getView<TextView>(R.id.text)?.isSelected = item.checked
    }
}
