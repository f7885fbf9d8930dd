/*
 * Binds fee rows for order products. When a product carries insurance records, tapping its name
 * opens a popup that lists them. The name shows a down arrow while records exist, switches to an
 * up arrow when the popup opens, and gets the down arrow back on dismiss. One InsureRecordAdapter
 * instance backs every popup, and each opening replaces its data with the tapped product's
 * records.
 */
package app.order.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.DensityUtil
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.OrderProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrderFeeAdapter2 : BaseQuickAdapter<OrderProductBean, BaseViewHolder>(R.layout.order_item_fee) {
    var insureAdapter: InsureRecordAdapter = InsureRecordAdapter()

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder?, item: OrderProductBean) {
        holder?.apply {
            setText(R.id.reserve_add_visitors_car_name_tv_1, item.productName)
                ?.setText(R.id.reserve_order_pay_fee_man_1, item.totalFee)
                ?.setText(R.id.reserve_order_pay_fee_man_2, item.price)

            // Blank or null titles hide their view. Because rows are recycled, the other branch
            // must set VISIBLE again and not only set the text.
            if (item.rightTitle.isNullOrBlank()) {
                getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.visibility = View.GONE
            } else {
                getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.visibility = View.VISIBLE
                getView<TextView>(R.id.reserve_item_confirm_order_tv_right_title)?.text = item.rightTitle
            }
            if (item.bottomTitle.isNullOrBlank()) {
                getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.visibility = View.GONE
            } else {
                getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.visibility = View.VISIBLE
                getView<TextView>(R.id.reserve_item_confirm_order_tv_bottom_title)?.text = item.bottomTitle
            }

            // The arrow is recomputed on every bind, so a recycled row never keeps an arrow left
            // over from a product that had records.
            if (item.insureRecord?.isNotEmpty() == true) {
                // 设置右侧的下箭头
                var drawable = AppConfig.context.resources.getDrawable(R.mipmap.ic_down_in)
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum width and height first; without bounds the arrow would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                getView<TextView>(R.id.reserve_add_visitors_car_name_tv_1)?.setCompoundDrawables(null, null, drawable, null)
            } else {
                getView<TextView>(R.id.reserve_add_visitors_car_name_tv_1)?.setCompoundDrawables(null, null, null, null)
            }
            // The listener is replaced on each bind and captures this row's item, so a tap always
            // reads the product that is currently bound.
            getView<TextView>(R.id.reserve_add_visitors_car_name_tv_1)?.setOnClickListener {
                // Rows without records ignore taps, so no empty popup opens.
                if (item.insureRecord?.isNotEmpty() != true) return@setOnClickListener
                // 设置右侧的上箭头
                var drawable = AppConfig.context.resources.getDrawable(R.mipmap.ic_up)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                getView<TextView>(R.id.reserve_add_visitors_car_name_tv_1)?.setCompoundDrawables(null, null, drawable, null)
                showFeePopup(getView<TextView>(R.id.reserve_add_visitors_car_name_tv_1), holder, item)
            }
        }
    }

    /**
     * Builds a new PopupWindow on each call and stores it in popupWindow, replacing the earlier
     * reference. holder is used only by the dismiss listener.
     */
    fun showFeePopup(v: View, holder: BaseViewHolder?, item: OrderProductBean) {
        var view: View = LayoutInflater.from(v.context).inflate(R.layout.pop_order_detail_fee, null, false)
        popupWindow = PopupWindow(view)
        // The width is fixed at 150 dp converted to pixels, and the height wraps the list.
        popupWindow?.width = DensityUtil.dipToPx(AppConfig.context, 150f)
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true

        view.findViewById<RecyclerView>(R.id.pop_order_detail_fee_rv).adapter = insureAdapter
        insureAdapter.setNewData(item.insureRecord)
        // The popup opens below the anchor, shifted right by half the anchor's width. For example,
        // a 300 px name view puts the popup's left edge 150 px in.
        popupWindow?.showAsDropDown(v, v.width / 2, 0)
        // 弹窗关闭后恢复下箭头
        popupWindow?.setOnDismissListener {
            var drawable = AppConfig.context.resources.getDrawable(R.mipmap.ic_down_in)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // This goes through holder and not v, so a null holder leaves the up arrow in place
            // after dismissal.
            holder?.getView<TextView>(R.id.reserve_add_visitors_car_name_tv_1)?.setCompoundDrawables(null, null, drawable, null)
        }
    }

    /**
     * Set by showFeePopup, and null until the first tap on a row that has records.
     */
    var popupWindow: PopupWindow? = null
}
