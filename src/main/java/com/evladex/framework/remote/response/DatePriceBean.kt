package com.evladex.framework.remote.response

import java.io.Serializable

class DatePriceBean : Serializable {
    var Date: String = ""
    /**
     * Non-null and empty by default, so it can be iterated without a null check.
     */
    var GroupPeriodPrice = arrayListOf<GroupPeriodPriceBean>()
}
