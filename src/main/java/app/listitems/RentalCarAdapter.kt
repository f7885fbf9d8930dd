package app.listitems

import android.widget.ImageView
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.CarRentalInfoBean
import l5.c_2
import l5.d_2

class RentalCarAdapter : c_2<CarRentalInfoBean, d_2>(R.layout.reserve_item_rental_car) {
    override fun i(holder: d_2?, item: CarRentalInfoBean) {
        // Pick-up and return each show an address line followed by a remark line.
        holder?.g(R.id.reserve_item_photo_price, item.totalPrice)
            ?.g(R.id.reserve_item_car_name,item.vehicleModel)
            ?.g(R.id.reserve_item_car_model,item.motorcycleType)
            ?.g(R.id.reserve_item_car_tv_get_car_address,item.pickUp)
            ?.g(R.id.reserve_item_car_tv_get_car_address_1,item.pickUpRemark)
            ?.g(R.id.reserve_item_car_tv_return_car_address,item.returnCar)
            ?.g(R.id.reserve_item_car_tv_return_car_address_1,item.returnCarRemark)

        // The car image is loaded only when non-null; otherwise the image view is cleared.
        val carImage = item.carImage
        if (carImage != null){
            holder?.e<ImageView>(R.id.reserve_item_car_iv)?.let { it.loadCircle(carImage) }
        } else {
            holder?.e<ImageView>(R.id.reserve_item_car_iv)?.setImageDrawable(null)
        }
        // The check icon follows item.checked, and both branches set it on every bind.
        if (item.checked) {
            holder?.e<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            holder?.e<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_0)
        }
        holder?.c(R.id.reserve_item_photo_cb)
        holder?.c(R.id.reserve_item_photo_iv)
    }
}
