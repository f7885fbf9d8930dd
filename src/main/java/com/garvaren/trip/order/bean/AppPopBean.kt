/*
 * Holds the Msg, Value and Name keys as strings, each staying empty when the JSON omits it.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class AppPopBean : Serializable {
    @SerializedName("Msg") var msg: String = ""
    @SerializedName("Value") var value: String = ""
    @SerializedName("Name") var name: String = ""
}
