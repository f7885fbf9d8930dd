/*
 * Holds the purchase form that Gson turns into a request body, with each property mapped to a
 * PascalCase JSON key by @SerializedName. Fields fall into groups for car rental, hotel stay,
 * tickets and flights, review data, group members and points deduction. A caller fills only the
 * group it needs and leaves the rest at their defaults, such as shareRoom 0, auditNum 1 and
 * isIntegral "0". The car list holds CarRentalInfoBean.OtherInfoBean, so each car's rental details
 * are sent as that nested bean's keys. Being Serializable, the whole form can be put in a Bundle
 * or Intent.
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 购买主表单对象
 */
@Keep
class BuyOrderRequestBean:Serializable {
    //车辆租赁
    // 出发日期
    @SerializedName("StartDate") var startDate:String? = null
    //租车ID
    @SerializedName("CarTypeId") var carTypeId:String? = null

    //合资车、自驾车
    @SerializedName("CarAttribute") var carAttribute:ArrayList<CarNumBean> = arrayListOf()
    //联系人
    @SerializedName("UserName") var userName:String? = null
    //手机号码
    @SerializedName("Mobile") var mobile:String? = null

    //组成单独一项数据Bean
    class DriverBean(driverId:String?, carId:String?):Serializable{
        //司机id
        @SerializedName("DriverId") var driverId:String? = driverId
        //车id
        @SerializedName("CarId") var carId:String? = carId
    }
    //购买保险
    @SerializedName("InsureId") var insureId:Int? = null
    //其他数据bean
    @SerializedName("Car") var car:ArrayList<CarRentalInfoBean.OtherInfoBean> = arrayListOf()

    //酒店入住
    //酒店id
    @SerializedName("HouseId") var houseId:String? = null
    //酒店房型ID
    @SerializedName("HouseTypeId") var houseTypeId:String? = null
    //酒店房间间数
    @SerializedName("HouseNum") var houseNum:String? = null
    //共享客房 0不共享，1共享
    @SerializedName("ShareRoom") var shareRoom:Int = 0
    //儿童数量
    @SerializedName("ChildrenNum") var childrenNum:Int? = null

    //飞机票
    @SerializedName("TicketId") var ticketId:String? = null
    //门票数量
    @SerializedName("TicketNum") var ticketNum:String? = null
    //航班ID
    @SerializedName("Pid") var pid:String? = null
    //是否是接机服务，0否，1是
    @SerializedName("VerifyCarAttribute") var verifyCarAttribute:Int = 0

    //数据审核
    //车辆
    @SerializedName("AuditNum") var auditNum:Int = 1
    /**
     * Each DriverBean pairs a driver id with a car id. The list is declared nullable but starts
     * empty, so readers must still handle a null assigned later.
     */
    @SerializedName("Driver") var driver:ArrayList<DriverBean>? = arrayListOf()

    //团员
    @SerializedName("MemberIds") var memberIds:ArrayList<String> = arrayListOf() //团员ID 数组
    /**
     * leaderId and photographyId are nullable lists like driver, unlike memberIds, which can never
     * be null.
     */
    @SerializedName("LeaderId") var leaderId:ArrayList<String>? = arrayListOf() //领队id 数组
    @SerializedName("PhotographyId") var photographyId:ArrayList<String>? = arrayListOf() //拍摄ID 数组

    //积分抵扣  0：不是积分抵扣，1：是积分抵扣
    @SerializedName("IsIntegral") var isIntegral:String = "0"

}
