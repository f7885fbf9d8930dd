/*
 * Serializable, Gson-mapped request fields for a custom trip: a date range, start and end area
 * codes, a typed destination name, a headcount and a contact time, all nullable strings.
 */
package com.garvaren.trip.dz.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DzParamBean : Serializable {

    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    @SerializedName("StartAreaCode") var startAreaCode: String? = null//出发地编号
    @SerializedName("EndAreaCode") var endAreaCode: String? = null//目的地编号
    @SerializedName("InputEndAreaName") var inputEndAreaName: String? = null//输入的目的地名称
    @SerializedName("Num") var num: String? = null
    @SerializedName("ContactTime") var contactTime: String? = null

    companion object {
        val PARAM_DZPARANBEAN = "DzParamBean"
    }


}
