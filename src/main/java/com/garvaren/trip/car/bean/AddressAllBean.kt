/*
 * Gson-mapped, serializable address group: a category's name, icon and integer type, together with
 * its list of AddressBean locations.
 */
package com.garvaren.trip.car.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.evladex.framework.remote.response.AddressBean
import java.io.Serializable

@Keep
class AddressAllBean:Serializable {
    @SerializedName("Name") var name: String?=null//分类名称

    @SerializedName("Icon") var icon: String?=null//分类图标

    @SerializedName("Type") var type: Int=0//分类类型

    /**
     * Starts as an empty list, so a response without LocationList still gives a non-null list.
     */
    @SerializedName("LocationList") var locationList: ArrayList<AddressBean> = ArrayList()
}
