package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Every field is a nullable string, price included; nothing here parses values.
 */
@Keep
class OrderDataValidateBean:Serializable {
    var ProductName:String? = null //商品名称
    var TotalPrice:String? = null //总价
    var ProductType:String? = null //商品类型
    var StartDate:String? = null //出发时间
    var TravelNumText:String? = null //出行人数
    var UserName:String? = null //联系人
    var Mobile:String? = null //联系人电话
}
