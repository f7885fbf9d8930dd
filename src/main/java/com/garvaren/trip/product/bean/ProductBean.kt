package com.garvaren.trip.product.bean

import androidx.annotation.Keep

import java.io.Serializable

import o5.a_2 as ItemTypeProvider

@Keep
class ProductBean : Serializable, ItemTypeProvider {
    companion object {
        const val TYPE_RECOMMEND_TYPE_1 = 1
        const val TYPE_RECOMMEND_TYPE_2 = 2
        const val TYPE_RECOMMEND_TYPE_3 = 3

        /**
         * These reuse 1 to 3 from the TYPE_RECOMMEND_TYPE set, so a bare value cannot show which
         * set it came from.
         */
        val TYPE_PRODUCT_1 = 1
        val TYPE_PRODUCT_2 = 2
        val TYPE_PRODUCT_3 = 3
        val TYPE_PRODUCT_4 = 4
        val TYPE_PRODUCT_5 = 5
    }

    var Id = ""
    var ProductId = ""
    var Image: String? = null //图片
    var RecommendType = 0 //业务类型
    var Type: Int? = null //产品类型
    var Name: String? = null //名称
    /**
     * Price is a Double here while MarketPrice is a String, so MarketPrice must be parsed before
     * the two are compared.
     */
    var Price: Double? = null //售价
    var MarketPrice: String? = null //市场价格
    var SaleNum: String? = null //销量
    var CustomerGroupName: String? = null //会员等级名称
    var CustomerGroupId: String? = null //会员等级id
    var OrderConfirm = 0 //是否需要商家确认
    var FeatureLabel: ArrayList<String>? = null //特色标签
    var Reservation = 0 //是否需要提前预定
    var ReservationRemark: String? = null //提前预定时间说明
    var MallUrl: String? = null //商城地址

    var ViewNum: String? = null //浏览量

    var WxMiniTitle: String? = null
    var WxMiniDesc: String? = null
    var WxMiniThumbData: String? = null
    var WxMiniWebPageUrl: String? = null
    var WxMiniUserName: String? = null
    var WxMiniPath: String? = null
    var WxMiniCompressionType = 1 // 小程序码压缩类型
    var WxMiniProgramType = 0 // 小程序类型

    var ProductName: String? = null
    var Day: String? = null //天数
    var DayText: String? = null //天数文本
    var TypeName: String? = null //产品类型名称

    var Video: String? = null
    var ProductImage: ArrayList<String>? = null //图集
    var MotorcycleType: String? = null
    var VehicleModel: String? = null
    var RecommendTypeName: String? = null //推荐类型名称

    var ShopDetail: ShopDetailBean? = null //商家信息
    var PointDeduction = 0 //积分抵扣

    @Keep
    class ShopDetailBean : Serializable {
        var Name: String? = null
        var Logo: String? = null
        var ServiceLabel: ArrayList<String>? = null
        var SelfSupport = 0 // 是否自营
    }

    /**
     * The item type is RecommendType. Its default of 0 matches none of the TYPE_RECOMMEND_TYPE
     * constants.
     */
    override val itemType: Int get() {
        return RecommendType
    }

    /**
     * This is separate from ShopDetail.SelfSupport, and setting one leaves the other unchanged.
     */
    var SelfSupport = 0 // 是否自营
}
