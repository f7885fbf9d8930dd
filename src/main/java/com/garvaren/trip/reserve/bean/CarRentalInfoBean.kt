/*
 * Describes one rental car order: pick-up and return addresses with remarks, total price, model
 * name, image and type, all as nullable strings read from JSON. checked has no @SerializedName, so
 * Gson maps it under its own field name "checked". It defaults to true, so a freshly built item
 * counts as reviewed until code clears it. otherInfo starts as a new OtherInfoBean, so callers can
 * set its fields without creating it first, unless JSON assigns null. Being Serializable, the bean
 * can be carried in a Bundle or Intent.
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 租赁订单信息
 */
@Keep
class CarRentalInfoBean:Serializable {
    /**
     * 接车地址
     */
    @SerializedName("PickUp") var pickUp:String? = null
    /**
     * 接车备注
     */
    @SerializedName("PickUpRemark") var pickUpRemark:String? = null
    /**
     * 还车地址
     */
    @SerializedName("ReturnCar") var returnCar:String? = null
    /**
     * 还车备注
     */
    @SerializedName("ReturnCarRemark") var returnCarRemark:String? = null
    /**
     * 该租赁车的总价格
     */
    @SerializedName("TotalPrice") var totalPrice:String? = null

    /**
     * 车型名
     */
    @SerializedName("VehicleModel") var vehicleModel:String? = null
    /**
     * 图片
     */
    @SerializedName("CarImage") var carImage:String? = null
    /**
     * 车型
     */
    @SerializedName("MotorcycleType") var motorcycleType:String? = null
    /**
     * 是否选中。true 审核过的数据
     */
    var checked:Boolean = true

    /**
     * 其他辅助数据
     */
    @SerializedName("OtherInfo") var otherInfo:OtherInfoBean = OtherInfoBean()

    /**
     * Carries the rental product id, pick-up and return coordinates, areas and times, and the
     * lessee id, all as strings. BuyOrderRequestBean.car holds a list of these, so these keys are
     * what the purchase request sends for each car. isExtendService is a String, so checking the
     * "greater than 0" case its comment describes means parsing it first.
     */
    @Keep
    class OtherInfoBean:Serializable{
        /**
         * 租车产品ID
         */
        @SerializedName("CarProductId") var carProductId:String? = null

        /**
         * 接车经度
         */
        @SerializedName("PickUpCarLng") var pickUpCarLng:String? = null
        /**
         * 接车维度
         */
        @SerializedName("PickUpCarLat") var pickUpCarLat:String? = null
        /**
         * 是否异地取车
         */
        @SerializedName("OffsiteCar") var offsiteCar:String? = null

        /**
         * 接车地址
         */
        @SerializedName("PickUpCarArea") var pickUpCarArea:String? = null
        /**
         * 还车经度
         */
        @SerializedName("ReturnCarLng") var returnCarLng:String? = null
        /**
         * 还车维度
         */
        @SerializedName("ReturnCarLat") var returnCarLat:String? = null
        /**
         * 还车地址
         */
        @SerializedName("ReturnCarArea") var returnCarArea:String? = null
        /**
         * 接车时间
         */
        @SerializedName("RentalCarStartTime") var rentalCarStartTime:String? = null
        /**
         * 还车时间
         */
        @SerializedName("RentalCarEndTime") var rentalCarEndTime:String? = null
        /**
         * 延长租期服务费,大于0就是预计归还日期
         */
        @SerializedName("IsExtendService") var isExtendService:String? = null

        /**
         * 租车人
         */
        @SerializedName("LesseeId") var lesseeId:String? = null
    }
}
