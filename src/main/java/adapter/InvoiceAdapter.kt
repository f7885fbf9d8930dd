/*
 * Binds saved invoice titles into rows: company name, user type, invoice type and duty number. The
 * duty number views are hidden when the number is blank. The default entry, isDefault equal to 1,
 * gets the checked box icon and a default badge, while other entries get the unchecked icon. Taps
 * on the edit button and the check box are reported through the adapter's child click listener.
 */
package adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.format.loadResource
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.InvoiceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InvoiceAdapter : BaseQuickAdapter<InvoiceBean, BaseViewHolder>(R.layout.invoice_item_list) {

    override fun convert(holder: BaseViewHolder?, item: InvoiceBean) {
        // Both branches set visibility explicitly because recycled rows keep the state left by the
        // previous item.
        if (item.dutyNo.isNullOrBlank()) {
            //隐藏
            (holder?.getView(R.id.invoice_item_duty_no_tv) as TextView?)?.visibility = View.GONE
            (holder?.getView(R.id.invoice_item_duty_no) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.getView(R.id.invoice_item_duty_no_tv) as TextView?)?.visibility = View.VISIBLE
            (holder?.getView(R.id.invoice_item_duty_no) as TextView?)?.visibility = View.VISIBLE
        }
        (holder?.setText(R.id.invoice_item_name, item.companyName))?.setText(R.id.invoice_item_user_type_tv, item.userTypeName)?.setText(R.id.invoice_item_type_tv, item.typeName)?.setText(R.id.invoice_item_duty_no_tv, item.dutyNo)
        if (item.isDefault == 1) {
            (holder?.getView(R.id.invoice_item_cb) as ImageView?)?.loadResource(R.mipmap.framework_ic_cb_1)
            (holder?.getView(R.id.invoice_item_default) as ImageView?)?.visibility = View.VISIBLE
        } else {
            (holder?.getView(R.id.invoice_item_cb) as ImageView?)?.loadResource(R.mipmap.framework_ic_cb_0)
            (holder?.getView(R.id.invoice_item_default) as ImageView?)?.visibility = View.GONE
        }
        holder?.addOnClickListener(R.id.invoice_item_update)?.addOnClickListener(R.id.invoice_item_cb)
    }

}
