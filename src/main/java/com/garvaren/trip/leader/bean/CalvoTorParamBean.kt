package com.garvaren.trip.leader.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * IsIntegral is a String flag that starts as "0"; every other field starts null.
 */
@Keep
class CalvoTorParamBean : Serializable {
    //服务者ID
    var WaiterId: String? = null

    //服务类别
    var Type: Int? = null

    //开始城市
    var StartCityCode: String? = null

    //结束城市
    var EndCityCode: String? = null

    //开始时间
    var StartDate: String? = null

    //结束时间
    var EndDate: String? = null

    //是否使用积分
    var IsIntegral: String = "0"

    //用户名字
    var UserName: String? = null

    //联系方式
    var Mobile: String? = null
}
