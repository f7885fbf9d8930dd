/*
 * Holds what a payment screen shows for one order: product header fields, order number and total
 * fee, the bought items as OrderProductBean, a service info block typed from
 * ShopWaiteOrderConfirmBean, and the list of pay methods. Each PayTypeBean is one selectable
 * method. Its checked flag has no @SerializedName and defaults to false, so no method starts
 * selected unless JSON carries "checked".
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import java.io.Serializable

@Keep
class OrderPayInfoBean:Serializable {

    @SerializedName("ProductId") var productId:String? = null //商品ID
    @SerializedName("ProductImage") var productImage:String? = null //图片
    @SerializedName("ProductName") var productName:String? = null //商品名称
    @SerializedName("ProductPrice") var productPrice:String? = null //商品价格
    @SerializedName("ProductTypeName") var productTypeName:String? = null //商品类型
    /**
     * productType and orderType default to -1 rather than null, so -1 marks a value that the JSON
     * did not supply.
     */
    @SerializedName("ProductType") var productType:Int = -1 // 商品类型
    @SerializedName("OrderType") var orderType:Int = -1 // 订单标题类型

    @SerializedName("OrderNo") var orderNo:String? = null //订单号
    @SerializedName("TotalFee") var totalFee:String? = null //总付款
    @SerializedName("CustomerGroupId") var customerGroupId:String? = null//保险时需要
    @SerializedName("CustomerGroupName") var customerGroupName:String? = null//保险时需要

    /**
     * 购买商品清单 列表详细
     */
    @SerializedName("OrderProduct") var orderProduct:ArrayList<OrderProductBean>? = null

    /**
     * 服务信息模块
     */
    @SerializedName("OrderInfo") var orderInfo:ShopWaiteOrderConfirmBean.OrderInfoBean? = null

    @SerializedName("PayType") var payType:ArrayList<PayTypeBean>? = null //支付方式列表

    @Keep
    class PayTypeBean:Serializable{
        @SerializedName("Key") var key:String? = null
        /**
         * val is a Kotlin keyword, hence the backticks. Gson still reads it from the JSON key
         * "Val".
         */
        @SerializedName("Val") var `val`:String? = null
        @SerializedName("Name") var name:String? = null
        @SerializedName("Image") var image:String? = null
        var checked:Boolean = false

        companion object {
            const val PAY_TYPE_WECHAT =  "WechatPay"//微信支付
            const val PAY_TYPE_ALI =  "AliPay" //支付宝支付
        }

    }
}
