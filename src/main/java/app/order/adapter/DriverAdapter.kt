/*
 * Binds one staff record into a card with personal details, an optional vehicle block, two photos
 * and a phone icon. Each view is set for both its present and its absent case because holders are
 * reused across records.
 */
package app.order.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DriverAdapter : BaseQuickAdapter<OrderBean.WaiterBean, BaseViewHolder>(R.layout.order_item_driver) {
    private var selectedPosition:Int = -1

    override fun convert(helper: BaseViewHolder?, item: OrderBean.WaiterBean) {
        // The whole vehicle block is hidden when vehicleModel is null or empty, but the car name
        // and plate are still written into it.
        if (item.vehicleModel.isNullOrEmpty()) {
            helper?.getView<ConstraintLayout>(R.id.order_detail_car_root)?.visibility = View.GONE
        } else {
            helper?.getView<ConstraintLayout>(R.id.order_detail_car_root)?.visibility = View.VISIBLE
        }

        // Labels concatenate raw values, so a waiterAge of 35 shows as 年龄：35 and a null field
        // prints as "null".
        helper?.setText(R.id.order_detail_driver_name_tv, item.waiterName)
            ?.setText(R.id.order_detail_driver_sex_tv, "性别：" + item.waiterGender)
            ?.setText(R.id.order_detail_driver_age_tv, "年龄：" + item.waiterAge)
            ?.setText(R.id.order_detail_driver_time_tv, "从业时间：" + item.waiterWorkYear + "年")
            ?.setText(R.id.order_detail_car_name_tv, item.vehicleModel)
            ?.setText(R.id.order_detail_car_license_tv, "车牌：" + item.carNo)

        // Each photo loads only when its field is non-null. A null field clears the image view.
        if (item.waiterImage == null) {
            // Clearing keeps a reused row from showing the previous record's photo.
            helper?.getView<ImageView>(R.id.order_detail_driver_iv)?.setImageDrawable(null)
        }
        item.waiterImage?.let { waiterImage ->
            helper?.getView<RoundAngleImageView>(R.id.order_detail_driver_iv)?.let {
                it.loadCircle(waiterImage)
            }
        }

        if (item.carImage == null) {
            helper?.getView<ImageView>(R.id.order_detail_car_iv)?.setImageDrawable(null)
        }
        item.carImage?.let { carImage ->
            helper?.getView<RoundAngleImageView>(R.id.order_detail_car_iv)?.let {
                it.loadCircle(carImage)
            }
        }

        // The phone icon shows only for a non-blank number. Its click listener is registered on
        // every row, but a GONE view receives no taps.
        if (item.waiterMobile.isNullOrBlank()) {
            helper?.getView<ImageView>(R.id.order_detail_driver_phone_iv)?.visibility = View.GONE
        } else {
            helper?.getView<ImageView>(R.id.order_detail_driver_phone_iv)?.visibility = View.VISIBLE
        }
        helper?.addOnClickListener(R.id.order_detail_driver_phone_iv)
    }
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}
