/*
 * Gson-mapped, Serializable option lists for a form: companion counts, contact times, and start
 * and end areas, each area holding a code and name.
 */
package com.garvaren.trip.dz.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DzBean : Serializable {

    @SerializedName("TouristsNumList") var touristsNumList: ArrayList<String>? = null//同行人数量
    @SerializedName("ContactTimeList") var contactTimeList: ArrayList<String>? = null//联系时间
    @SerializedName("StartAreaList") var startAreaList: ArrayList<AreaBean>? = null//出发地
    @SerializedName("EndAreaList") var endAreaList: ArrayList<AreaBean>? = null//目的地

    companion object {
        val PARAM_DZBEAN = "DzBean"
    }

    @Keep
    class AreaBean : Serializable {

        @SerializedName("Code") var code: String? = null//地区编号
        @SerializedName("Name") var name: String? = null//地区名称
        /**
         * Has no SerializedName, so Gson maps it by the field name select and it stays false when
         * the JSON lacks it.
         */
        var select: Boolean = false
    }
}
