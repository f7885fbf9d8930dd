/*
 * Holds a name and an id read by Gson, plus a checked flag that starts false.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description :线路信息
 */
class ProductRouteBean : Serializable {

    @SerializedName("Name") var name: String? = null
    var checked: Boolean = false
    @SerializedName("Id") var id: String? = null

}
