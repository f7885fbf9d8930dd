package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import g3.b_2

import java.io.Serializable

/**
 * Coordinates are strings here, unlike the Double fields in MallStoreMapBean.
 */
@Keep
class LocationBean : Serializable {
    //纬度; nullable
    @b_2(name = "Lat")
    var Lat: String? = null

    //经度; nullable
    @b_2(name = "Lng")
    var Lng: String? = null
}
