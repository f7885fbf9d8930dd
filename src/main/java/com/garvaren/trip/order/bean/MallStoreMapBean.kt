package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class MallStoreMapBean : Serializable {

    /**
     * Coordinates default to 0.0, so a missing value looks the same as zero.
     */
    var Lat: Double = 0.0

    var Lng: Double = 0.0

    var Name: String = ""

    var Id: String = ""
    var CustomerGroupId: String = ""
    var CustomerGroupName: String = ""

    var Type: Int = -1


}
