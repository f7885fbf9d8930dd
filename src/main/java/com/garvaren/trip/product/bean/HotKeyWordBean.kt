/*
 * Gson target for one hot search keyword: an id string and the keyword text, both null when
 * absent.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class HotKeyWordBean : Serializable {
    @SerializedName("Id") var id: String? = null
    @SerializedName("Keyword") var keyword: String? = null
}
