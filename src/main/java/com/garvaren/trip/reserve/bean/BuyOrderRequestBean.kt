package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 购买主表单对象
 */
@Keep
class BuyOrderRequestBean:Serializable {
    //车辆租赁
    // 出发日期
    var StartDate:String? = null
    //租车ID
    var CarTypeId:String? = null

    //合资车、自驾车
    var CarAttribute:ArrayList<CarNumBean> = arrayListOf()
    //联系人
    var UserName:String? = null
    //手机号码
    var Mobile:String? = null

    //组成单独一项数据Bean
    class DriverBean(driverId:String?, carId:String?):Serializable{
        //司机id
        var DriverId:String? = driverId
        //车id
        var CarId:String? = carId
    }
    //购买保险
    var InsureId:Int? = null
    //其他数据bean
    var Car:ArrayList<CarRentalInfoBean.OtherInfoBean> = arrayListOf()

    //酒店入住
    //酒店id
    var HouseId:String? = null
    //酒店房型ID
    var HouseTypeId:String? = null
    //酒店房间间数
    var HouseNum:String? = null
    //共享客房 0不共享，1共享
    var ShareRoom:Int = 0
    //儿童数量
    var ChildrenNum:Int? = null

    //飞机票
    var TicketId:String? = null
    //门票数量
    var TicketNum:String? = null
    //航班ID
    var Pid:String? = null
    //是否是接机服务，0否，1是
    var VerifyCarAttribute:Int = 0

    //数据审核
    //车辆
    var AuditNum:Int = 1
    /**
     * Each entry pairs a driver ID with a car ID. The list starts empty, but unlike MemberIds it
     * may be set to null.
     */
    var Driver:ArrayList<DriverBean>? = arrayListOf()

    //团员
    var MemberIds:ArrayList<String> = arrayListOf() //团员ID 数组
    /**
     * The leader and photography ID lists also start empty but accept null, while MemberIds never
     * does; check for null before adding.
     */
    var LeaderId:ArrayList<String>? = arrayListOf() //领队id 数组
    var PhotographyId:ArrayList<String>? = arrayListOf() //拍摄ID 数组

    //积分抵扣  0：不是积分抵扣，1：是积分抵扣
    var IsIntegral:String = "0"

}
