/*
 * Holds the parameters for one payment attempt. payType names the channel, the fields from appId
 * through sign mirror a WeChat Pay app request, and orderStr carries the Alipay order string.
 * ALI_PAY has the same value as OrderPayInfoBean.PayTypeBean.PAY_TYPE_ALI, so payType can be
 * checked against either.
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PayInfoBean:Serializable {
    @SerializedName("PayType") var payType:String? = null //支付方式 WechatPay微信，AliPay支付宝
    @SerializedName("AppId") var appId:String? = null //appid
    @SerializedName("PartnerId") var partnerId:String? = null //PartnerId
    @SerializedName("PrepayId") var prepayId:String? = null //PrepayId
    /**
     * package is a Kotlin keyword, hence the backticks. Gson maps it to the JSON key "Package".
     */
    @SerializedName("Package") var `package`:String? = null //Package
    @SerializedName("NonceStr") var nonceStr:String? = null //NonceStr
    @SerializedName("TimeStamp") var timeStamp:String? = null //TimeStamp
    @SerializedName("Sign") var sign:String? = null //sign
    @SerializedName("OrderStr") var orderStr:String? = null //支付宝支付


    companion object {
        const val ALI_PAY =  "AliPay" //支付宝支付
    }
}
