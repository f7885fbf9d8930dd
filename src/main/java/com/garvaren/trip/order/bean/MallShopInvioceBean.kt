/*
 * Holds nullable order number, name, id and type, plus SelectType and SelectedId, which stay -1 if
 * absent; Id is a string but SelectedId an Int, so comparing them needs conversion.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep


import java.io.Serializable

@Keep
class MallShopInvioceBean : Serializable {
    //订单编号; nullable
    @SerializedName("OrderNo")
    var orderNo: String? = null

    //名称; nullable
    @SerializedName("Name")
    var name: String? = null

    //编号; nullable
    @SerializedName("Id")
    var id: String? = null

    //类型; nullable
    @SerializedName("Type")
    var type: Int? = null

    //选中的类型
    @SerializedName("SelectType") var selectType: Int = -1
    //当前选中的抬头
    @SerializedName("SelectedId") var selectedId: Int = -1
}
