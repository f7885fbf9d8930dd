package com.garvaren.trip.service.bean

import androidx.annotation.Keep

import com.garvaren.trip.reserve.bean.OrderPayInfoBean

import java.io.Serializable
import java.util.ArrayList

/**
 * When unset, ServiceVip is 2 (non-vip), MallStore is an empty MallStoreBean and both lists are
 * empty, so none of these starts null.
 */
@Keep
class ServiceIndexBean : Serializable {
    /** 背景图 */
    var BackgroundImage :String ?=null
    /**
     * 用户信息
     */
    var UserName :String ?=null //用户名
    var Photo :String ?=null //头像
    var CustomerMobile: String ?=null //手机

    /**
     * 1 vip
     * 2 non-vip
     */
    var ServiceVip :Int =2

    /**
     * 是否开启旅程 N=未开启 ，Y =开启
     */
    var PersonalStatus :String ?= null

    /**
     * 客户人群参数对象
     */
    var CustomerGroupName :String ?=null//(人群名）
    var CustomerGroupId :String ?=null//(人群id）

    /**
     * 商家启用文案（不存在则不展示）：vip提示语 （如：本店启动专属VIP服务权益，需要开通VIP方可享受专属服务。）
     */
    var ServiceActivationTip :String ?=null

    /**
     * vip_价格（业务：会员自动续费金额，Integral 金额 ）： 如：￥2588.00
     */
    var ServicePrice :String ?=null

    /**
     * 支付提示语 （商家启用vip普通上网的退出提示语，如果不启用vip，提示语为空）：商家vip服务会员，立享更多专属服务权益，快来开通专属vip，
     */
    var PaySuccess :String ?=null

    /**
     * 支付成功图片
     */
    var PaySuccessImage :String ?=null

    /**
     * 支付方式列表：
     */
    var PayType :ArrayList<OrderPayInfoBean.PayTypeBean> =ArrayList()

    /**
     * 消费文案
     */
    var TravelGiftText :String ?=null

    /**
     * 整个服务协议文案 ，
     */
    var ServiceAgreement :ArrayList<ServiceAgreementBean> =ArrayList()


    /**
     * 商家对象
     */
    var MallStore : MallStoreBean = MallStoreBean()

    /**
     * Must stay Serializable: the outer bean holds it in ServiceAgreement, and Java serialization
     * fails on any non-serializable element.
     */
    @Keep
    class ServiceAgreementBean : Serializable {
        var Name: String?=null
        var Html: String?=null
    }

    /**
     * 服务码
     */
    var OrderNo: String? = null
}
