/*
 * After-sale refund record that is also a MultiItemEntity list item, so a multi-type adapter picks
 * its layout from itemType. Apart from Id and OrderType, every field is nullable and stays null
 * when its key is absent.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.evladex.framework.remote.response.LeaderBean

import java.io.Serializable

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class OrderAfterBean : Serializable, MultiItemEntity {

    @SerializedName("Id") var id: String = ""

    //订单编号; nullable
    @SerializedName("OrderNo") var orderNo: String? = null

    //退款类型; nullable
    @SerializedName("RefundType") var refundType: Int? = null

    //状态; nullable
    @SerializedName("State") var state: Int? = null

    //状态名称; nullable
    @SerializedName("StateName") var stateName: String? = null

    //产品名称; nullable
    @SerializedName("ProductName") var productName: String? = null

    //产品Id; nullable
    @SerializedName("ProductId") var productId: String? = null

    //退款金额; nullable
    @SerializedName("TotalFee") var totalFee: String? = null

    //产品图片; nullable
    @SerializedName("ProductImage") var productImage: String? = null

    //接待的专家; nullable
    @SerializedName("Waiter") var waiter: LeaderBean? = null

    //订单类型
    @SerializedName("OrderType") var orderType: Int = 1


    /**
     * itemType reads orderType on every access, so changing orderType changes the layout the item
     * gets; with no OrderType key it is 1.
     */
    override val itemType: Int
        get() = orderType


    /**
     * Three waiter role codes, 1 to 3; nothing inside this class reads them.
     */
    companion object {
        const val WAITER_TYPE_LEADER = 1 //领队
        const val WAITER_TYPE_PHOTO = 2 //摄影专家
        const val WAITER_TYPE_DRIVER = 3 //司机
    }

    //退款编号; nullable
    @SerializedName("RefundNo") var refundNo: String? = null

    //产品类型; nullable
    @SerializedName("ProductType") var productType: Int? = null

}
