/*
 * Request parameters for a service: the waiter, the service type, start and end city and date,
 * whether points are used, and the user's name and contact. Gson serializes them under capitalised
 * JSON names, IsIntegral defaults to the string "0", and every other field starts as null.
 */
package com.garvaren.trip.leader.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CalvoTorParamBean : Serializable {
    //服务者ID
    @SerializedName("WaiterId") var waiterId: String? = null

    //服务类别
    @SerializedName("Type") var type: Int? = null

    //开始城市
    @SerializedName("StartCityCode") var startCityCode: String? = null

    //结束城市
    @SerializedName("EndCityCode") var endCityCode: String? = null

    //开始时间
    @SerializedName("StartDate") var startDate: String? = null

    //结束时间
    @SerializedName("EndDate") var endDate: String? = null

    //是否使用积分
    @SerializedName("IsIntegral") var isIntegral: String = "0"

    //用户名字
    @SerializedName("UserName") var userName: String? = null

    //联系方式
    @SerializedName("Mobile") var mobile: String? = null
}
