/*
 * Holds a JSON payload mapped by Gson through the @SerializedName keys: texts, prices, a product
 * list and a list of insurance options. Each option also carries a local selection flag.
 * Serializable lets the whole object, nested lists included, be passed in an Intent or Bundle.
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class TravelDataNextStepBean : Serializable {
    @SerializedName("TravelNumText") var travelNumText: String? = null
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("InsureName") var insureName: String? = null
    @SerializedName("InsureDes") var insureDes: String? = null
    @SerializedName("OrderProductData") var orderProductData: ArrayList<OrderProductBean>? = null
    @SerializedName("InsureTitle") var insureTitle: String? = null
    @SerializedName("TotalPrice") var totalPrice: String? = null
    @SerializedName("InsureList") var insureList: ArrayList<InsureListBean>? = null
    @SerializedName("IntegralPriceText") var integralPriceText: String? = null
    /**
     * This is a number while the other prices are strings; it stays 0.0 when the key is absent.
     */
    @SerializedName("IntegralPrice") var integralPrice = 0.0
    @SerializedName("UseIntegralRule") var useIntegralRule: String? = null
    /**
     * This stays 1 when the JSON omits the key, because Gson builds the object through its default
     * values.
     */
    @SerializedName("DefaultUseIntegral") var defaultUseIntegral = 1
    @SerializedName("CanUseIntegral") var canUseIntegral: String? = null

    class InsureListBean : Serializable {
        @SerializedName("Id") var id: Int? = null
        @SerializedName("ProductName") var productName: String? = null
        @SerializedName("PackageName") var packageName: String? = null
        @SerializedName("TotalFee") var totalFee: String? = null
        @SerializedName("Accident") var accident: String? = null
        @SerializedName("Medical") var medical: String? = null
        @SerializedName("Guarantee") var guarantee: String? = null
        @SerializedName("Price") var price: String? = null
        @SerializedName("Notice") var notice: String? = null
        @SerializedName("NoticeHtml") var noticeHtml: String? = null
        var checked = false
    }
}
