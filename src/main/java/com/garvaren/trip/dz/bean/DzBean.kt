package com.garvaren.trip.dz.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DzBean : Serializable {

    var TouristsNumList: ArrayList<String>? = null//同行人数量
    var ContactTimeList: ArrayList<String>? = null//联系时间
    var StartAreaList: ArrayList<AreaBean>? = null//出发地
    var EndAreaList: ArrayList<AreaBean>? = null//目的地

    companion object {
        val PARAM_DZBEAN = "DzBean"
    }

    /**
     * AreaBean must stay Serializable, or serializing a DzBean that holds area lists fails.
     */
    @Keep
    class AreaBean : Serializable {

        var Code: String? = null//地区编号
        var Name: String? = null//地区名称
        var select: Boolean = false
    }
}
