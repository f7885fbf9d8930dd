package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class TravelDataNextStepBean : Serializable {
    var TravelNumText: String? = null
    var StartDate: String? = null
    var InsureName: String? = null
    var InsureDes: String? = null
    var OrderProductData: ArrayList<OrderProductBean>? = null
    var InsureTitle: String? = null
    var TotalPrice: String? = null
    var InsureList: ArrayList<InsureListBean>? = null
    var IntegralPriceText: String? = null
    var IntegralPrice = 0.0
    var UseIntegralRule: String? = null
    /**
     * Starts at 1 and IntegralPrice at 0.0 when no value is ever assigned.
     */
    var DefaultUseIntegral = 1
    var CanUseIntegral: String? = null

    class InsureListBean {
        var Id: Int? = null
        var ProductName: String? = null
        var PackageName: String? = null
        var TotalFee: String? = null
        var Accident: String? = null
        var Medical: String? = null
        var Guarantee: String? = null
        var Price: String? = null
        var Notice: String? = null
        var NoticeHtml: String? = null
        /**
         * Starts unselected and changes only when code assigns it.
         */
        var checked = false
    }
}
