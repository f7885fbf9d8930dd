/*
 * Holds one sale date's prices as strings, parsed by Gson, plus five boolean flags with no
 * SerializedName.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GroupPeriodPriceBean : Serializable {
    @SerializedName("SaleDate") var saleDate = ""
    @SerializedName("DateType") var dateType: String? = null
    /**
     * Price defaults to the string -1 rather than null when the reply omits it.
     */
    @SerializedName("Price") var price: String? = "-1"
    @SerializedName("ChildrenPrice") var childrenPrice: String? = null
    @SerializedName("SingleRoomPrice") var singleRoomPrice: String? = null
    @SerializedName("Id") var id: String? = null
    @SerializedName("ProductId") var productId: String? = null
    @SerializedName("Text") var text: String? = null
    //开始
    var start: Boolean = false
    /**
     * Like start, these flags have no SerializedName, so Gson matches them only to keys spelled
     * exactly as the field names. All of them default to false.
     */
    var middle: Boolean = false
    var end: Boolean = false
    var select: Boolean = false
    var enable: Boolean = false

}
