/*
 * Holds a type and a name read by Gson, with type as a String, plus a checked flag that starts
 * false.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description :排序
 */
class ProductSortBean : Serializable {

    @SerializedName("Type") var type: String? = null
    @SerializedName("Name") var name: String? = null
    var checked: Boolean = false

}
