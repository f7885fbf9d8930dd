package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PayInfoBean:Serializable {
    /**
     * Compare this with ALI_PAY; for AliPay, OrderStr carries the payment data.
     */
    var PayType:String? = null //支付方式 WechatPay微信，AliPay支付宝
    var AppId:String? = null //appid
    var PartnerId:String? = null //PartnerId
    var PrepayId:String? = null //PrepayId
    var Package:String? = null //Package
    var NonceStr:String? = null //NonceStr
    var TimeStamp:String? = null //TimeStamp
    var Sign:String? = null //sign
    var OrderStr:String? = null //支付宝支付


    companion object {
        /**
         * This has the same value as OrderPayInfoBean.PayTypeBean.PAY_TYPE_ALI; change both
         * together.
         */
        const val ALI_PAY =  "AliPay" //支付宝支付
    }
}
