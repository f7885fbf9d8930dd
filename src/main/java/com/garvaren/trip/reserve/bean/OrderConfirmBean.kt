/*
 * Result of a successful order creation: the new order number and an insurance redirect URL, both
 * nullable strings.
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 创建订单成功
 */
@Keep
class OrderConfirmBean:Serializable {
    @SerializedName("OrderNo") var orderNo:String? = null
    @SerializedName("InsureRedirectUrl") var insureRedirectUrl:String? = null
}
