package adapter

import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.DicBean
import l5.c_2
import l5.d_2

class FeedbackTypeAdapter : c_2<DicBean, d_2>(R.layout.feedback_item_type) {

    /**
     * Selection is reassigned on every bind, so a reused row never keeps an earlier item's
     * highlight.
     */
    override fun i(holder: d_2?, item: DicBean) {
        holder?.g(R.id.text, item.value)
        //设置选中状态
        (holder?.e(R.id.text) as TextView?)?.isSelected = item.checked
    }

}
