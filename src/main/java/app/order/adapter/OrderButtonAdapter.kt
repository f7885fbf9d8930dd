/*
 * Turns each action key string into a styled order button, where the key picks the label, the
 * background drawable and the text color. The two invoice keys produce no visible button. The
 * three style fields are shared across every bind, and each matched key overwrites all three
 * before they are applied to the row's text view.
 */
package app.order.adapter

import android.view.View
import android.widget.TextView
import app.core.AppConfig
import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderButtonAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.order_item_btn) {
    /**
     * The defaults are the main rounded background with white text, and they apply only until a
     * matched key overwrites them.
     */
    private var buttonText = ""
    private var buttonBackground:Int = R.drawable.framework_view_shape_round_main_50dp
    private var buttonTextColor:Int = R.color.framework_view_color_white

    override fun convert(helper: BaseViewHolder?, item: String) {
        // "Invoice" and "ViewInvoice" rows keep their slot in the list, but their button is GONE
        // and takes no space.
        if (item == "Invoice" || item == "ViewInvoice") {
            helper?.getView<TextView>(R.id.order_item_order_btn_tv)?.visibility = View.GONE
        } else {
            helper?.getView<TextView>(R.id.order_item_order_btn_tv)?.visibility = View.VISIBLE
            // Eight keys are mapped, and most share the main rounded background with white text.
            // Delete, Pay and After each use their own drawable, and Delete and After also use
            // their own text color.
            when(item){
                "Reorder" -> {
                    buttonText = "重新下单"
                    buttonBackground = R.drawable.framework_view_shape_round_main_50dp
                    buttonTextColor = R.color.framework_view_color_white
                }
                "Rebook" -> {
                    buttonText = "再次购买"
                    buttonBackground = R.drawable.framework_view_shape_round_main_50dp
                    buttonTextColor = R.color.framework_view_color_white
                }
                "Delete" -> {
                    buttonText = "删除订单"
                    buttonBackground = R.drawable.order_btn_shape_delete
                    buttonTextColor = R.color.order_btn_delete
                }
                "Pay" -> {
                    buttonText = "立即支付"
                    buttonBackground = R.drawable.order_btn_pay_shape
                    buttonTextColor = R.color.framework_view_color_white
                }
                "Comment" -> {
                    buttonText = "评价"
                    buttonBackground = R.drawable.framework_view_shape_round_main_50dp
                    buttonTextColor = R.color.framework_view_color_white
                }
                "After" -> {
                    buttonText = "售后"
                    buttonBackground = R.drawable.framework_view_shape_round_div_main_50dp
                    buttonTextColor = R.color.framework_view_color_main
                }
                "Contact" -> {
                    buttonText = "联系管家"
                    buttonBackground = R.drawable.framework_view_shape_round_main_50dp
                    buttonTextColor = R.color.framework_view_color_white
                }
                "Refund" -> {
                    buttonText = "申请退款"
                    buttonBackground = R.drawable.framework_view_shape_round_main_50dp
                    buttonTextColor = R.color.framework_view_color_white
                }
            }
            helper?.setText(R.id.order_item_order_btn_tv,buttonText)

            helper?.getView<TextView>(R.id.order_item_order_btn_tv)?.setBackgroundResource(buttonBackground)
            // getColor takes a color resource id and resolves it through the application context's
            // resources, not the row's own context.
            helper?.getView<TextView>(R.id.order_item_order_btn_tv)?.setTextColor(AppConfig.instance.context.resources.getColor(buttonTextColor))
        }
    }
}
