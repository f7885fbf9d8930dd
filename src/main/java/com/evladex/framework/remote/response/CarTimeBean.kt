/*
 * Carries a date and time split into separate display strings, parsed by Gson; each field is null
 * when its key is absent.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CarTimeBean : Serializable {

    @SerializedName("Date")
    var date: String? = null
    @SerializedName("FullDate")
    var fullDate: String? = null
    @SerializedName("Time")
    var time: String? = null
    @SerializedName("Week")
    var week: String? = null
}
