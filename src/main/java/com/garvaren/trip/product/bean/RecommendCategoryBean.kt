/*
 * Gson-mapped recommendation category whose numeric Id and Name both stay null when they are
 * absent from the payload.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RecommendCategoryBean: Serializable {
    @SerializedName("Id") var id: Int? = null
    @SerializedName("Name") var name: String? = null
}
