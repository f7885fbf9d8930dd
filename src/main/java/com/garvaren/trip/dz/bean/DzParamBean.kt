package com.garvaren.trip.dz.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DzParamBean : Serializable {

    /**
     * Every field is nullable, and any field left unset stays null when the bean is serialized.
     */
    var StartDate: String? = null
    var EndDate: String? = null
    var StartAreaCode: String? = null//出发地编号
    var EndAreaCode: String? = null//目的地编号
    var InputEndAreaName: String? = null//输入的目的地名称
    var Num: String? = null
    var ContactTime: String? = null

    companion object {
        val PARAM_DZPARANBEAN = "DzParamBean"
    }


}
