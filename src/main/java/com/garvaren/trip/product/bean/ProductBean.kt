/*
 * Models one product as Gson reads it, covering pricing, sales, booking rules, media, shop data
 * and mini-program share fields. It also implements the adapter library's multi-item interface, so
 * a multi-type list adapter picks each row's layout from itemType, which returns recommendType.
 * Fields declared without a type start at an empty string or zero, so a missing key leaves those
 * values rather than null; nullable fields stay null.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

import com.chad.library.adapter.base.entity.MultiItemEntity as ItemTypeProvider

@Keep
class ProductBean : Serializable, ItemTypeProvider {
    companion object {
        /**
         * Named recommendType values; because itemType returns recommendType, an adapter that
         * registers layouts under these keys gets 1, 2 or 3 for each row.
         */
        const val TYPE_RECOMMEND_TYPE_1 = 1
        const val TYPE_RECOMMEND_TYPE_2 = 2
        const val TYPE_RECOMMEND_TYPE_3 = 3

        /**
         * Numbered 1 to 5 like the TYPE_RECOMMEND_TYPE constants but declared without const;
         * nothing here ties them to itemType.
         */
        val TYPE_PRODUCT_1 = 1
        val TYPE_PRODUCT_2 = 2
        val TYPE_PRODUCT_3 = 3
        val TYPE_PRODUCT_4 = 4
        val TYPE_PRODUCT_5 = 5
    }

    @SerializedName("Id") var id = ""
    @SerializedName("ProductId") var productId = ""
    @SerializedName("Image") var image: String? = null //图片
    /**
     * Drives itemType; it is 0 when the key is absent, which matches none of the
     * TYPE_RECOMMEND_TYPE constants.
     */
    @SerializedName("RecommendType") var recommendType = 0 //业务类型
    @SerializedName("Type") var type: Int? = null //产品类型
    @SerializedName("Name") var name: String? = null //名称
    /**
     * Price is a nullable Double while MarketPrice and SaleNum arrive as strings, so formatting
     * them needs different handling.
     */
    @SerializedName("Price") var price: Double? = null //售价
    @SerializedName("MarketPrice") var marketPrice: String? = null //市场价格
    @SerializedName("SaleNum") var saleNum: String? = null //销量
    @SerializedName("CustomerGroupName") var customerGroupName: String? = null //会员等级名称
    @SerializedName("CustomerGroupId") var customerGroupId: String? = null //会员等级id
    @SerializedName("OrderConfirm") var orderConfirm = 0 //是否需要商家确认
    @SerializedName("FeatureLabel") var featureLabel: ArrayList<String>? = null //特色标签
    @SerializedName("Reservation") var reservation = 0 //是否需要提前预定
    @SerializedName("ReservationRemark") var reservationRemark: String? = null //提前预定时间说明
    @SerializedName("MallUrl") var mallUrl: String? = null //商城地址

    @SerializedName("ViewNum") var viewNum: String? = null //浏览量

    @SerializedName("WxMiniTitle") var wxMiniTitle: String? = null
    @SerializedName("WxMiniDesc") var wxMiniDesc: String? = null
    @SerializedName("WxMiniThumbData") var wxMiniThumbData: String? = null
    @SerializedName("WxMiniWebPageUrl") var wxMiniWebPageUrl: String? = null
    @SerializedName("WxMiniUserName") var wxMiniUserName: String? = null
    @SerializedName("WxMiniPath") var wxMiniPath: String? = null
    @SerializedName("WxMiniCompressionType") var wxMiniCompressionType = 1 // 小程序码压缩类型
    @SerializedName("WxMiniProgramType") var wxMiniProgramType = 0 // 小程序类型

    @SerializedName("ProductName") var productName: String? = null
    @SerializedName("Day") var day: String? = null //天数
    @SerializedName("DayText") var dayText: String? = null //天数文本
    @SerializedName("TypeName") var typeName: String? = null //产品类型名称

    @SerializedName("Video") var video: String? = null
    @SerializedName("ProductImage") var productImage: ArrayList<String>? = null //图集
    @SerializedName("MotorcycleType") var motorcycleType: String? = null
    @SerializedName("VehicleModel") var vehicleModel: String? = null
    @SerializedName("RecommendTypeName") var recommendTypeName: String? = null //推荐类型名称

    @SerializedName("ShopDetail") var shopDetail: ShopDetailBean? = null //商家信息
    @SerializedName("PointDeduction") var pointDeduction = 0 //积分抵扣

    @Keep
    class ShopDetailBean : Serializable {
        @SerializedName("Name") var name: String? = null
        @SerializedName("Logo") var logo: String? = null
        @SerializedName("ServiceLabel") var serviceLabel: ArrayList<String>? = null
        @SerializedName("SelfSupport") var selfSupport = 0 // 是否自营
    }

    override val itemType: Int get() {
        return recommendType
    }

    /**
     * Top-level SelfSupport flag, mapped separately from ShopDetailBean.selfSupport, which reads
     * the same key inside the ShopDetail object.
     */
    @SerializedName("SelfSupport") var selfSupport = 0 // 是否自营
}
