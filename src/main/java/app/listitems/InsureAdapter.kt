package app.listitems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.TravelDataNextStepBean
import l5.c_2
import l5.d_2

/**
 * Binds one insurance option.
 */
class InsureAdapter : c_2<TravelDataNextStepBean.InsureListBean, d_2>(R.layout.reserve_item_insure) {


    override fun i(holder: d_2?, item: TravelDataNextStepBean.InsureListBean) {

        // The name joins product and package with a space. The price gets a "/人" suffix.
        holder?.g(R.id.reserve_order_insure_name, item.productName + " " + item.packageName)
                ?.g(R.id.reserve_order_insure_accident,item.accident)
                ?.g(R.id.reserve_order_insure_medical,item.medical)
                ?.g(R.id.reserve_order_insure_guarantee,item.guarantee)
                ?.g(R.id.reserve_order_insure_price,item.price+"/人")

        // Blank coverage lines are hidden. Filled ones are shown again.
        if (item.accident.isNullOrBlank()){
            (holder?.e(R.id.reserve_order_insure_accident) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.e(R.id.reserve_order_insure_accident) as TextView?)?.visibility = View.VISIBLE
        }

        if (item.medical.isNullOrBlank()){
            (holder?.e(R.id.reserve_order_insure_medical) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.e(R.id.reserve_order_insure_medical) as TextView?)?.visibility = View.VISIBLE
        }

        if (item.guarantee.isNullOrBlank()){
            (holder?.e(R.id.reserve_order_insure_guarantee) as TextView?)?.visibility = View.GONE
        } else {
            (holder?.e(R.id.reserve_order_insure_guarantee) as TextView?)?.visibility = View.VISIBLE
        }

        // The first row hides its line view.
        if (holder?.position==0){
            (holder?.e(R.id.reserve_order_insure_line) as ImageView?)?.visibility = View.GONE
        } else {
            (holder?.e(R.id.reserve_order_insure_line) as ImageView?)?.visibility = View.VISIBLE
        }

        // The checkbox image follows item.checked, so toggling a row means changing checked.
        if (item.checked) {
            (holder?.e(R.id.reserve_order_paytype_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            (holder?.e(R.id.reserve_order_paytype_cb) as ImageView?)?.setImageResource(R.mipmap.ic_cb_check_0)
        }

        holder?.c(R.id.reserve_order_paytype_cb)
        holder?.c(R.id.reserve_order_insure_notice)
    }
}
