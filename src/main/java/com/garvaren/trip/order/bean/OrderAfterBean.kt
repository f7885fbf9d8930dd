package com.garvaren.trip.order.bean

import androidx.annotation.Keep

import com.evladex.framework.remote.response.LeaderBean

import java.io.Serializable

import o5.a_2

@Keep
class OrderAfterBean : Serializable, a_2 {

    /**
     * Id defaults to an empty string, while the other identifiers are nullable.
     */
    var Id: String = ""

    //订单编号; nullable
    var OrderNo: String? = null

    //退款类型; nullable
    var RefundType: Int? = null

    //状态; nullable
    var State: Int? = null

    //状态名称; nullable
    var StateName: String? = null

    //产品名称; nullable
    var ProductName: String? = null

    //产品Id; nullable
    var ProductId: String? = null

    //退款金额; nullable
    var TotalFee: String? = null

    //产品图片; nullable
    var ProductImage: String? = null

    //接待的专家; nullable
    var Waiter: LeaderBean? = null

    //订单类型
    var OrderType: Int = 1


    /**
     * Reports OrderType as the item type, so the item type follows OrderType, which defaults to 1.
     */
    override val itemType: Int
        get() = OrderType


    /**
     * Codes for the Waiter role, matching the order of the comments alongside them.
     */
    companion object {
        const val WAITER_TYPE_LEADER = 1 //领队
        const val WAITER_TYPE_PHOTO = 2 //摄影专家
        const val WAITER_TYPE_DRIVER = 3 //司机
    }

    //退款编号; nullable
    var RefundNo: String? = null

    //产品类型; nullable
    var ProductType: Int? = null

}
