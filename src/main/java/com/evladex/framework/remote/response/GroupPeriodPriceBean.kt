package com.evladex.framework.remote.response

import java.io.Serializable

class GroupPeriodPriceBean : Serializable {
    var SaleDate = ""
    var DateType: String? = null
    /**
     * Defaults to the string "-1", not null, so it reads as "-1" until it is set.
     */
    var Price: String? = "-1"
    var ChildrenPrice: String? = null
    var SingleRoomPrice: String? = null
    var Id: String? = null
    var ProductId: String? = null
    var Text: String? = null
    //开始
    var start: Boolean = false
    var middle: Boolean = false
    var end: Boolean = false
    var select: Boolean = false
    var enable: Boolean = false

}
