/*
 * Latitude and longitude arrive as nullable strings, so callers must null-check and parse them
 * before numeric use.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep


import java.io.Serializable

@Keep
class LocationBean : Serializable {
    //纬度; nullable
    @SerializedName("Lat")
    var lat: String? = null

    //经度; nullable
    @SerializedName("Lng")
    var lng: String? = null
}
