/*
 * Binds one row per rental car offer: total price, model, type, and pick-up and return addresses
 * with their remarks. It also shows a circular car image and a check icon drawn from item.checked.
 * Taps on the check icon and the photo view id are registered as child clicks for the adapter's
 * listener.
 */
package app.listitems

import android.widget.ImageView
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.CarRentalInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RentalCarAdapter : BaseQuickAdapter<CarRentalInfoBean, BaseViewHolder>(R.layout.reserve_item_rental_car) {
    override fun convert(holder: BaseViewHolder?, item: CarRentalInfoBean) {
        holder?.setText(R.id.reserve_item_photo_price, item.totalPrice)
            ?.setText(R.id.reserve_item_car_name,item.vehicleModel)
            ?.setText(R.id.reserve_item_car_model,item.motorcycleType)
            ?.setText(R.id.reserve_item_car_tv_get_car_address,item.pickUp)
            ?.setText(R.id.reserve_item_car_tv_get_car_address_1,item.pickUpRemark)
            ?.setText(R.id.reserve_item_car_tv_return_car_address,item.returnCar)
            ?.setText(R.id.reserve_item_car_tv_return_car_address_1,item.returnCarRemark)

        // The car image is loaded only when non-null; otherwise the image view is cleared.
        val carImage = item.carImage
        // The else branch stops a recycled row from keeping another offer's car image.
        if (carImage != null){
            holder?.getView<ImageView>(R.id.reserve_item_car_iv)?.let { it.loadCircle(carImage) }
        } else {
            holder?.getView<ImageView>(R.id.reserve_item_car_iv)?.setImageDrawable(null)
        }
        // The check icon only reflects item.checked; toggling it is left to whoever handles the
        // child click.
        if (item.checked) {
            holder?.getView<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            holder?.getView<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_0)
        }
        holder?.addOnClickListener(R.id.reserve_item_photo_cb)
        holder?.addOnClickListener(R.id.reserve_item_photo_iv)
    }
}
