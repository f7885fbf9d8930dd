package adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.format.loadResource
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.InvoiceBean
import l5.c_2
import l5.d_2

class InvoiceAdapter : c_2<InvoiceBean, d_2>(R.layout.invoice_item_list) {

    override fun i(holder: d_2?, item: InvoiceBean) {
        // A null or blank duty number hides both the duty-number label and its value. Otherwise
        // both are shown again, because rows are reused.
        if (item.dutyNo.isNullOrBlank()) {
            //隐藏
            (holder?.e(R.id.invoice_item_duty_no_tv) as TextView?)?.visibility = View.GONE
            (holder?.e(R.id.invoice_item_duty_no) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.e(R.id.invoice_item_duty_no_tv) as TextView?)?.visibility = View.VISIBLE
            (holder?.e(R.id.invoice_item_duty_no) as TextView?)?.visibility = View.VISIBLE
        }
        (holder?.g(R.id.invoice_item_name, item.companyName))?.g(R.id.invoice_item_user_type_tv, item.userTypeName)?.g(R.id.invoice_item_type_tv, item.typeName)?.g(R.id.invoice_item_duty_no_tv, item.dutyNo)
        // Only isDefault 1 counts as default. It shows the checked box icon and the default badge,
        // and any other value shows the unchecked icon.
        if (item.isDefault == 1) {
            (holder?.e(R.id.invoice_item_cb) as ImageView?)?.loadResource(R.mipmap.framework_ic_cb_1)
            (holder?.e(R.id.invoice_item_default) as ImageView?)?.visibility = View.VISIBLE
        } else {
            (holder?.e(R.id.invoice_item_cb) as ImageView?)?.loadResource(R.mipmap.framework_ic_cb_0)
            (holder?.e(R.id.invoice_item_default) as ImageView?)?.visibility = View.GONE
        }
        holder?.c(R.id.invoice_item_update)?.c(R.id.invoice_item_cb)
    }

}
