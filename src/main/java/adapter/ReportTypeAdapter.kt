package adapter

import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.DicBean
import l5.c_2
import l5.d_2

class ReportTypeAdapter : c_2<DicBean, d_2>(R.layout.report_item_type) {

    override fun i(holder: d_2?, item: DicBean) {
        holder?.g(R.id.text, item.value)
        // Selection mirrors item.checked, so a changed flag shows only after the row is bound
        // again.
        holder?.e<TextView>(R.id.text)?.isSelected = item.checked
    }
}
