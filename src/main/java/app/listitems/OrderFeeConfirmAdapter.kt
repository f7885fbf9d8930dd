/*
 * Renders the fee lines of the order confirmation screen, one OrderProductBean per row. Each row
 * shows either a price text or a Switch, depending on the item type, plus optional right and
 * bottom captions and an info icon. Switch toggles are passed back to the OrderConfirmActivity
 * registered through setActivity. Tapping the icon opens a small popup that holds the item's
 * definition text.
 */
package app.listitems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import app.core.AppConfig
import app.core.DensityUtil
import com.garvaren.trip.R
import com.garvaren.trip.reserve.OrderConfirmActivity
import com.garvaren.trip.reserve.bean.OrderProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderFeeConfirmAdapter : BaseQuickAdapter<OrderProductBean, BaseViewHolder>(R.layout.reserve_item_confirm_order_fee) {
    /**
     * This is set only through setActivity. While it is null, Switch changes are dropped because
     * the call below is null-safe.
     */
    private var activity: OrderConfirmActivity? = null

    override fun convert(helper: BaseViewHolder?, item: OrderProductBean) {
        // Only the exact type "switch" shows the toggle. Any other value, including null, shows
        // the fee text instead.
        if (item.type == "switch") {
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_fee)?.visibility = View.GONE
            helper?.getView<Switch>(R.id.reserve_item_confirm_order_sw)?.visibility = View.VISIBLE
        } else {
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_fee)?.visibility = View.VISIBLE
            helper?.getView<Switch>(R.id.reserve_item_confirm_order_sw)?.visibility = View.GONE
        }

        if (!item.definitionsText.isNullOrBlank()) {
            helper?.getView<ImageView>(R.id.reserve_item_confirm_order_iv)?.visibility = View.VISIBLE
        } else {
            helper?.getView<ImageView>(R.id.reserve_item_confirm_order_iv)?.visibility = View.GONE
        }

        // The first row has no divider above it, and every later row shows one.
        if ((helper?.position ?: 0) == 0) {
            helper?.getView<View>(R.id.reserve_item_confirm_order_line)?.visibility = View.GONE
        } else {
            helper?.getView<View>(R.id.reserve_item_confirm_order_line)?.visibility = View.VISIBLE
        }

        helper?.setText(R.id.reserve_item_confirm_order_tv_name, item.productName)
                ?.setText(R.id.reserve_item_confirm_order_tv_fee, item.price)


        if (item.rightTitle.isNullOrBlank()) {
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.visibility = View.GONE
        } else {
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.text = item.rightTitle
        }


        if (item.bottomTitle.isNullOrBlank()) {
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.visibility = View.GONE
        } else {
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.visibility = View.VISIBLE
            helper?.getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.text = item.bottomTitle
        }


        // The listener passes only the checked state, not the item, so the activity gets the same
        // call whichever switch row is toggled.
        helper?.getView<Switch>(R.id.reserve_item_confirm_order_sw)?.setOnCheckedChangeListener { _, isChecked ->
            activity?.setShareRoom(isChecked)
        }

        // The icon is visible only when definitionsText is non-blank, so the popup normally opens
        // with text. The view is looked up again here to serve as the popup's anchor.
        helper?.getView<ImageView>(R.id.reserve_item_confirm_order_iv)?.setOnClickListener {
            val imageView = helper?.getView<ImageView>(R.id.reserve_item_confirm_order_iv)
            showDefinitionsPopup(imageView!!, item.definitionsText)
        }

    }

    fun setActivity(orderConfirmActivity: OrderConfirmActivity){
        this.activity = orderConfirmActivity
    }

    /**
     * Inflates the popup content without a parent and shows it next to v. The PopupWindow is not
     * kept anywhere, so the caller has no handle to dismiss it.
     */
    fun showDefinitionsPopup(v: View, textShow: String?){
        val inflater = LayoutInflater.from(v.context)
        val layout = inflater.inflate(R.layout.pop_order_confirm_1, null, false)

        val pop = PopupWindow(layout);
        // The width is fixed at 150dp converted to pixels, so longer text wraps and the height
        // grows through WRAP_CONTENT.
        pop.width = DensityUtil.dpToPx(AppConfig.context, 150f)
        pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val typeTV = layout.findViewById<TextView>(R.id.order_item_order_type)
        typeTV.text = textShow
        pop.isOutsideTouchable = true
        pop.isTouchable = true
        // 弹出窗口
        // 第一个参数是PopupWindow的锚点，第二和第三个参数是相对于锚点的偏移
        pop.showAsDropDown(v, 50, -200)

    }


}
