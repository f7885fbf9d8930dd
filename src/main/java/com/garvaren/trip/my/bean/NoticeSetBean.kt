/*
 * Named group of notice settings; its List defaults to an empty list, so it can be iterated when
 * the key is missing.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class NoticeSetBean : Serializable {
    @SerializedName("Name") var name: String = ""
    @SerializedName("List") var list: ArrayList<NoticeListBean> = ArrayList()
    @Keep
    class NoticeListBean : Serializable {
        @SerializedName("Name") var name: String? = null
        @SerializedName("Type") var type: Int = -1
        @SerializedName("State") var state: Int = 1
    }

}
