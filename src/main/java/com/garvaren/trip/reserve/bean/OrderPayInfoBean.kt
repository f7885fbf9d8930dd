package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import java.io.Serializable

@Keep
class OrderPayInfoBean:Serializable {

    var ProductId:String? = null //商品ID
    var ProductImage:String? = null //图片
    var ProductName:String? = null //商品名称
    var ProductPrice:String? = null //商品价格
    var ProductTypeName:String? = null //商品类型
    /**
     * -1 marks an unset type, because these Int fields cannot be null.
     */
    var ProductType:Int = -1 // 商品类型
    var OrderType:Int = -1 // 订单标题类型

    var OrderNo:String? = null //订单号
    var TotalFee:String? = null //总付款
    var CustomerGroupId:String? = null//保险时需要
    var CustomerGroupName:String? = null//保险时需要

    /**
     * 购买商品清单 列表详细
     */
    var OrderProduct:ArrayList<OrderProductBean>? = null

    /**
     * 服务信息模块
     */
    var OrderInfo:ShopWaiteOrderConfirmBean.OrderInfoBean? = null

    /**
     * Null when not provided, which differs from an empty list; every entry starts with checked
     * set to false.
     */
    var PayType:ArrayList<PayTypeBean>? = null //支付方式列表

    @Keep
    class PayTypeBean:Serializable{
        var Key:String? = null
        var Val:String? = null
        var Name:String? = null
        var Image:String? = null
        var checked:Boolean = false

        companion object {
            /**
             * These keys equal the PayInfoBean.PayType values, and PAY_TYPE_ALI equals
             * PayInfoBean.ALI_PAY.
             */
            const val PAY_TYPE_WECHAT =  "WechatPay"//微信支付
            const val PAY_TYPE_ALI =  "AliPay" //支付宝支付
        }

    }
}
