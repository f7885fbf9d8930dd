/*
 * Category entry with Id and Name from JSON; cId and select have no @SerializedName, so Gson maps
 * them by their own names and they default to -1 and false.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class LikeCategoryBean {
    @SerializedName("Id") var id: String? = null
    var cId: Int=-1
    @SerializedName("Name") var name: String? = null
    var select: Boolean = false
}
