/*
 * Holds the service home screen payload as parsed by Gson. It carries the user profile, VIP status
 * and pricing texts, the payment methods, the agreement sections, the merchant as a nested
 * MallStoreBean, and the service order number. The two list fields default to empty lists and
 * mallStore defaults to a blank MallStoreBean, so a response that leaves out those keys still
 * yields non-null values. Every other field is a nullable string except serviceVip, which defaults
 * to 2 when the key is absent. The payment method entries reuse OrderPayInfoBean.PayTypeBean, so
 * any change to that type also changes how this payload parses.
 */
package com.garvaren.trip.service.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.garvaren.trip.reserve.bean.OrderPayInfoBean

import java.io.Serializable
import java.util.ArrayList

@Keep
class ServiceIndexBean : Serializable {
    /** 背景图 */
    @SerializedName("BackgroundImage") var backgroundImage :String ?=null
    /**
     * 用户信息
     */
    @SerializedName("UserName") var userName :String ?=null //用户名
    @SerializedName("Photo") var photo :String ?=null //头像
    @SerializedName("CustomerMobile") var customerMobile: String ?=null //手机

    /**
     * 1 vip
     * 2 non-vip
     */
    @SerializedName("ServiceVip") var serviceVip :Int =2

    /**
     * 是否开启旅程 N=未开启 ，Y =开启
     */
    @SerializedName("PersonalStatus") var personalStatus :String ?= null

    /**
     * 客户人群参数对象
     */
    @SerializedName("CustomerGroupName") var customerGroupName :String ?=null//(人群名）
    /**
     * The id pairs with customerGroupName above: the name is for display and the id identifies the
     * group.
     */
    @SerializedName("CustomerGroupId") var customerGroupId :String ?=null//(人群id）

    /**
     * 商家启用文案（不存在则不展示）：vip提示语 （如：本店启动专属VIP服务权益，需要开通VIP方可享受专属服务。）
     */
    @SerializedName("ServiceActivationTip") var serviceActivationTip :String ?=null

    /**
     * vip_价格（业务：会员自动续费金额，Integral 金额 ）： 如：￥2588.00
     */
    @SerializedName("ServicePrice") var servicePrice :String ?=null

    /**
     * 支付提示语 （商家启用vip普通上网的退出提示语，如果不启用vip，提示语为空）：商家vip服务会员，立享更多专属服务权益，快来开通专属vip，
     */
    @SerializedName("PaySuccess") var paySuccess :String ?=null

    /**
     * 支付成功图片
     */
    @SerializedName("PaySuccessImage") var paySuccessImage :String ?=null

    /**
     * 支付方式列表：
     */
    @SerializedName("PayType") var payType :ArrayList<OrderPayInfoBean.PayTypeBean> =ArrayList()

    /**
     * 消费文案
     */
    @SerializedName("TravelGiftText") var travelGiftText :String ?=null

    /**
     * 整个服务协议文案 ，
     */
    @SerializedName("ServiceAgreement") var serviceAgreement :ArrayList<ServiceAgreementBean> =ArrayList()


    /**
     * 商家对象
     */
    @SerializedName("MallStore") var mallStore : MallStoreBean = MallStoreBean()

    /**
     * One section of the service agreement, with a display name and HTML body text. The sections
     * keep the order of the JSON array.
     */
    @Keep
    class ServiceAgreementBean : Serializable {
        @SerializedName("Name") var name: String?=null
        // Holds raw HTML, so it has to be rendered as HTML rather than shown as plain text.
        @SerializedName("Html") var html: String?=null
    }

    /**
     * 服务码
     */
    @SerializedName("OrderNo") var orderNo: String? = null
}
