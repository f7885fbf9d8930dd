/*
 * A store's map entry: coordinates default to 0.0 and strings to empty, so an absent position
 * reads as 0.0, 0.0 rather than null.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class MallStoreMapBean : Serializable {

    @SerializedName("Lat") var lat: Double = 0.0

    @SerializedName("Lng") var lng: Double = 0.0

    @SerializedName("Name") var name: String = ""

    @SerializedName("Id") var id: String = ""
    @SerializedName("CustomerGroupId") var customerGroupId: String = ""
    @SerializedName("CustomerGroupName") var customerGroupName: String = ""

    /**
     * Type stays -1 when the JSON omits it.
     */
    @SerializedName("Type") var type: Int = -1


}
