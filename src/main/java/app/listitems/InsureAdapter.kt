/*
 * Binds one insurance option row. The row shows product and package name, optional accident,
 * medical and guarantee lines, a per-person price and a checkbox image that follows the item's
 * `checked` flag. Blank coverage lines are hidden. The divider is hidden on the first row. The
 * checkbox and notice views are registered as child-click targets, so selection and notice
 * handling belong to whoever handles the adapter's child clicks.
 */
package app.listitems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.TravelDataNextStepBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InsureAdapter : BaseQuickAdapter<TravelDataNextStepBean.InsureListBean, BaseViewHolder>(R.layout.reserve_item_insure) {


    override fun convert(holder: BaseViewHolder?, item: TravelDataNextStepBean.InsureListBean) {

        // The name joins productName and packageName with a space, and the price gets "/人"
        // appended.
        holder?.setText(R.id.reserve_order_insure_name, item.productName + " " + item.packageName)
                ?.setText(R.id.reserve_order_insure_accident,item.accident)
                ?.setText(R.id.reserve_order_insure_medical,item.medical)
                ?.setText(R.id.reserve_order_insure_guarantee,item.guarantee)
                ?.setText(R.id.reserve_order_insure_price,item.price+"/人")

        // Blank coverage lines are hidden. Filled ones are shown again.
        if (item.accident.isNullOrBlank()){
            (holder?.getView(R.id.reserve_order_insure_accident) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.getView(R.id.reserve_order_insure_accident) as TextView?)?.visibility = View.VISIBLE
        }

        if (item.medical.isNullOrBlank()){
            (holder?.getView(R.id.reserve_order_insure_medical) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.getView(R.id.reserve_order_insure_medical) as TextView?)?.visibility = View.VISIBLE
        }

        if (item.guarantee.isNullOrBlank()){
            (holder?.getView(R.id.reserve_order_insure_guarantee) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.getView(R.id.reserve_order_insure_guarantee) as TextView?)?.visibility = View.VISIBLE
        }

        // Only the first row hides its divider, and other rows show it again, because views are
        // recycled.
        if (holder?.position==0){
            (holder?.getView(R.id.reserve_order_insure_line) as ImageView?)?.visibility = View.GONE
        } else {
            (holder?.getView(R.id.reserve_order_insure_line) as ImageView?)?.visibility = View.VISIBLE
        }

        // The icon follows `checked` on every bind, so changing the flag and notifying the adapter
        // redraws the checkbox.
        if (item.checked) {
            (holder?.getView(R.id.reserve_order_paytype_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            (holder?.getView(R.id.reserve_order_paytype_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_0)
        }

        // Registered views are routed to the adapter's item-child click listener instead of the
        // row click.
        holder?.addOnClickListener(R.id.reserve_order_paytype_cb)
        holder?.addOnClickListener(R.id.reserve_order_insure_notice)
    }
}
