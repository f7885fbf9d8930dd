/*
 * Gson model of one submitted order record with its number, times, headcount, route, remark and
 * state; unlike the other beans here it is not Serializable.
 */
package com.garvaren.trip.dz.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class MisaLiaBean {
    /**
     * ProductId and State are boxed Int, so a missing JSON key leaves them null rather than 0.
     */
    @SerializedName("ProductId") var productId: Int? = null
    @SerializedName("OrderNo") var orderNo: String? = null
    @SerializedName("AddTime") var addTime: String? = null//提交时间
    @SerializedName("Date") var date: String? = null
    @SerializedName("Num") var num: String? = null//出行人数
    @SerializedName("RouteName") var routeName: String? = null//正在包车/vip陪伴/自由行
    @SerializedName("Remark") var remark: String? = null//备注
    @SerializedName("StateName") var stateName: String? = null//待处理/已处理/已完成
    @SerializedName("State") var state: Int? = null
}
