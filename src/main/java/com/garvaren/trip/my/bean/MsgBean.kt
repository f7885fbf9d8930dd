/*
 * Message entry mapped by Gson; missing string keys leave Id, AddTime and the category name and
 * icon as "", and State as 0.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class MsgBean : Serializable {
    @SerializedName("Id") var id: String = ""
    @SerializedName("Title") var title: String? = null
    @SerializedName("Content") var content: String? = null
     @SerializedName("AddTime") var addTime: String= ""
     @SerializedName("State") var state: Int = 0
     @SerializedName("OrderCategoryName") var orderCategoryName: String= ""
     @SerializedName("OrderCategoryIcon") var orderCategoryIcon: String= ""

}
