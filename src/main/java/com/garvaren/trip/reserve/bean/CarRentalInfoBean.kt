package com.garvaren.trip.reserve.bean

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
    var PickUp:String? = null
    /**
     * 接车备注
     */
    var PickUpRemark:String? = null
    /**
     * 还车地址
     */
    var ReturnCar:String? = null
    /**
     * 还车备注
     */
    var ReturnCarRemark:String? = null
    /**
     * 该租赁车的总价格
     */
    var TotalPrice:String? = null

    /**
     * 车型名
     */
    var VehicleModel:String? = null
    /**
     * 图片
     */
    var CarImage:String? = null
    /**
     * 车型
     */
    var MotorcycleType:String? = null
    /**
     * 是否选中。true 审核过的数据
     */
    var checked:Boolean = true

    /**
     * 其他辅助数据
     */
    var OtherInfo:OtherInfoBean = OtherInfoBean()

    /**
     * This nested class is marked to be kept by name, like its outer class, so shrinking does not
     * rename its fields. Coordinates, times and the extension fee are all strings and must be
     * parsed before any arithmetic. Every new CarRentalInfoBean holds a fresh instance here, so
     * OtherInfo is never null by default.
     */
    @Keep
    class OtherInfoBean:Serializable{
        /**
         * 租车产品ID
         */
        var CarProductId:String? = null

        /**
         * 接车经度
         */
        var PickUpCarLng:String? = null
        /**
         * 接车维度
         */
        var PickUpCarLat:String? = null
        /**
         * 是否异地取车
         */
        var OffsiteCar:String? = null

        /**
         * 接车地址
         */
        var PickUpCarArea:String? = null
        /**
         * 还车经度
         */
        var ReturnCarLng:String? = null
        /**
         * 还车维度
         */
        var ReturnCarLat:String? = null
        /**
         * 还车地址
         */
        var ReturnCarArea:String? = null
        /**
         * 接车时间
         */
        var RentalCarStartTime:String? = null
        /**
         * 还车时间
         */
        var RentalCarEndTime:String? = null
        /**
         * 延长租期服务费,大于0就是预计归还日期
         */
        var IsExtendService:String? = null

        /**
         * 租车人
         */
        var LesseeId:String? = null
    }
}
