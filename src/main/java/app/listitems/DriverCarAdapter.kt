package app.listitems

import android.widget.ImageView
import app.core.Log2
import app.format.loadCircle
import com.garvaren.trip.R
import com.evladex.framework.remote.response.OnlyCarDataBean
import l5.c_2
import l5.d_2

class DriverCarAdapter : c_2<OnlyCarDataBean, d_2>(R.layout.reserve_item_driver_car) {
    override fun i(holder: d_2?, item: OnlyCarDataBean) {
        // Logs every bind with the name and checked state under tag "111".
        Log2.log("111", "convert:${item.userName}--${item.checked}")
        holder?.g(R.id.reserve_item_photo_name, item.userName)
            ?.g(R.id.reserve_item_photo_level, item.level)
            ?.g(R.id.reserve_item_photo_score, "综合评分:${item.score}")
            ?.g(R.id.reserve_item_photo_price, item.price)
            ?.g(R.id.reserve_item_car_name, item.seriesName)
            ?.g(R.id.reserve_item_car_model,item.seriesYear)
            ?.g(R.id.reserve_item_car_suitcase,item.luggageSize)

        // An image is loaded only when its URL is non-null, and a null URL clears the view.
        val lifeImage = item.lifeImage
        if (lifeImage != null){
            holder?.e<ImageView>(R.id.reserve_item_photo_iv)?.let {
                it.loadCircle(lifeImage)
            }
        } else {
            holder?.e<ImageView>(R.id.reserve_item_photo_iv)?.setImageDrawable(null)
        }
        val carImage = item.carImage
        if (carImage != null){
            holder?.e<ImageView>(R.id.reserve_item_car_iv)?.let {
                it.loadCircle(carImage)
            }
        } else {
            holder?.e<ImageView>(R.id.reserve_item_car_iv)?.setImageDrawable(null)
        }
        // Both branches set the icon, so every bind overwrites the one left by an earlier item.
        if (item.checked) {
            holder?.e<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_1)
        } else {
            holder?.e<ImageView>(R.id.reserve_item_photo_cb)?.setImageResource(R.mipmap.ic_cb_check_0)
        }
        holder?.c(R.id.reserve_item_photo_cb)
        holder?.c(R.id.reserve_item_photo_iv)
    }
}
