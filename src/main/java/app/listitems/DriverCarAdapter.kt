/*
 * Binds one row per driver-and-car offer: text fields, two circular images, and a check icon drawn
 * from item.checked. This adapter never changes the checked state. Taps on the check icon and the
 * photo are only registered as child clicks for the adapter's item-child click listener.
 */
package app.listitems

import android.widget.ImageView
import app.core.Log2
import app.format.loadCircle
import com.garvaren.trip.R
import com.evladex.framework.remote.response.OnlyCarDataBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DriverCarAdapter : BaseQuickAdapter<OnlyCarDataBean, BaseViewHolder>(R.layout.reserve_item_driver_car) {
    override fun convert(holder: BaseViewHolder?, item: OnlyCarDataBean) {
        // Logs each bind with the user name and checked state.
        Log2.log("111", "convert:${item.userName}--${item.checked}")
        holder?.setText(R.id.reserve_item_photo_name, item.userName)
            ?.setText(R.id.reserve_item_photo_level, item.level)
            ?.setText(R.id.reserve_item_photo_score, "综合评分:${item.score}")
            ?.setText(R.id.reserve_item_photo_price, item.price)
            ?.setText(R.id.reserve_item_car_name, item.seriesName)
            ?.setText(R.id.reserve_item_car_model,item.seriesYear)
            ?.setText(R.id.reserve_item_car_suitcase,item.luggageSize)

        // An image is loaded only when its URL is non-null, and a null URL clears the view.
        val lifeImage = item.lifeImage
        // Clearing the image on a null URL matters because holders are recycled. Without it, a row
        // with no image would keep the previous row's picture.
        if (lifeImage != null){
            holder?.getView<ImageView>(R.id.reserve_item_photo_iv)?.let {
                it.loadCircle(lifeImage)
            }
        } else {
            holder?.getView<ImageView>(R.id.reserve_item_photo_iv)?.setImageDrawable(null)
        }
        val carImage = item.carImage
        if (carImage != null){
            holder?.getView<ImageView>(R.id.reserve_item_car_iv)?.let {
                it.loadCircle(carImage)
            }
        } else {
            holder?.getView<ImageView>(R.id.reserve_item_car_iv)?.setImageDrawable(null)
        }
        // The check icon shows ic_cb_check_1 when checked and ic_cb_check_0 otherwise.
        if (item.checked) {
            holder?.getView<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            holder?.getView<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_0)
        }
        // These clicks reach the adapter's item-child click listener with the row position.
        holder?.addOnClickListener(R.id.reserve_item_photo_cb)
        holder?.addOnClickListener(R.id.reserve_item_photo_iv)
    }
}
