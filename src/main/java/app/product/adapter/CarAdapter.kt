package app.product.adapter

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTravelPlanBean
import l5.c_2
import l5.d_2

/**
 * app/product/adapter/CarAdapter.kt
 * 商品详情，行程安排页面的 车辆信息 适配器
 */
class CarAdapter : c_2<ProductTravelPlanBean.CarBean, d_2>(R.layout.product_detail_item_car) {
    override fun i(helper: d_2?, item: ProductTravelPlanBean.CarBean) {
        // The price gets a "¥" prefix, so a price of 300 shows as "¥300".
        helper?.g(R.id.product_detail_item_car_name,item.vehicleModel)
            ?.g(R.id.product_detail_item_car_motorcycle_type,item.motorcycleType)
            ?.g(R.id.product_detail_item_car_luggage_size,item.luggageSize)
            ?.g(R.id.product_detail_item_car_price,"¥"+item.price)

        val image=item.image
        // A null image URL or helper skips the rounded load.
        if (image!=null&&helper!=null){
            val view=helper.e<ImageView>(R.id.product_detail_item_car_iv)
            if (view!=null){
                ImageLoader.loadRounded(view, image, 8)
            }
        }
    }
}
