/*
 * Holds one key/value dictionary entry parsed by Gson; checked has no SerializedName, so Gson
 * matches it only to a key spelled checked.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DicBean : Serializable {
    @SerializedName("EnName") var enName: String? = null
    @SerializedName("Key") var key: String=""
    @SerializedName("Value") var value: String? = null
    var checked: Boolean = false
}
