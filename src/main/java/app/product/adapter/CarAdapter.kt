/*
 * Fills each vehicle row of a travel plan with model, type, luggage size and price text, then
 * loads the vehicle image with rounded corners when an image is present.
 */
package app.product.adapter

import android.widget.ImageView
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTravelPlanBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * app/product/adapter/CarAdapter.kt
 * 商品详情，行程安排页面的 车辆信息 适配器
 */
class CarAdapter : BaseQuickAdapter<ProductTravelPlanBean.CarBean, BaseViewHolder>(R.layout.product_detail_item_car) {
    override fun convert(helper: BaseViewHolder?, item: ProductTravelPlanBean.CarBean) {
        // The text setters chain through the returned holder, and the price gets a leading ¥, so a
        // price of 300 renders as ¥300.
        helper?.setText(R.id.product_detail_item_car_name,item.vehicleModel)
            ?.setText(R.id.product_detail_item_car_motorcycle_type,item.motorcycleType)
            ?.setText(R.id.product_detail_item_car_luggage_size,item.luggageSize)
            ?.setText(R.id.product_detail_item_car_price,"¥"+item.price)

        val image=item.image
        if (image!=null&&helper!=null){
            val view=helper.getView<ImageView>(R.id.product_detail_item_car_iv)
            if (view!=null){
                ImageLoader.loadRounded(view, image, 8)
            }
        }
    }
}
