package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import g3.b_2

import java.io.Serializable

/**
 * SelectType and SelectedId start at -1 when nothing is selected, while the other fields start
 * null.
 */
@Keep
class MallShopInvioceBean : Serializable {
    //订单编号; nullable
    @b_2(name = "OrderNo")
    var OrderNo: String? = null

    //名称; nullable
    @b_2(name = "Name")
    var Name: String? = null

    //编号; nullable
    @b_2(name = "Id")
    var Id: String? = null

    //类型; nullable
    @b_2(name = "Type")
    var Type: Int? = null

    //选中的类型
    @b_2(name = "SelectType") var SelectType: Int = -1
    //当前选中的抬头
    @b_2(name = "SelectedId") var SelectedId: Int = -1
}
