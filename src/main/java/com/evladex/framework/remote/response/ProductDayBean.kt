/*
 * Holds a named item with an id and a checked flag, and the name is the only constructor argument.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description :线路天数
 */
class ProductDayBean(
        @SerializedName("Name") var name: String?
) : Serializable {

    var checked = false
    @SerializedName("Id") var id: String? = null

}
