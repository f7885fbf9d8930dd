/*
 * Gson model for an order confirmation response, split into the ordered product and the order
 * details. OrderInfoBean holds display text, prices, points settings, the user's level with its
 * colours, and an agreement link. AgreementBean is declared at the outer level, but only
 * OrderInfoBean refers to it. All classes are Serializable and marked @Keep so their fields keep
 * the names Gson maps.
 */
package com.garvaren.trip.leader.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ShopWaiteOrderConfirmBean : Serializable {
    @SerializedName("OrderProduct") var orderProduct: OrderProductBean? = null
    @SerializedName("OrderInfo") var orderInfo: OrderInfoBean? = null

    @Keep
    class OrderInfoBean : Serializable {
        @SerializedName("ProductImage") var productImage: String? = null
        @SerializedName("IntegralPriceText") var integralPriceText: String? = null
        @SerializedName("OriginalTotalFee") var originalTotalFee: String? = null
        @SerializedName("StartDate") var startDate: String? = null
        /**
         * Nested object holding the agreement's URL and title, null when absent.
         */
        @SerializedName("Agreement") var agreement: AgreementBean? = null
        /**
         * Unlike the nullable fields, this keeps 1 when the JSON has no DefaultUseIntegral key,
         * because Gson builds the object through its no-arg constructor.
         */
        @SerializedName("DefaultUseIntegral") var defaultUseIntegral: Int = 1
        @SerializedName("UseIntegralRule") var useIntegralRule: String? = null
        @SerializedName("Level") var level: String? = null
        @SerializedName("UserName") var userName: String? = null
        /**
         * The level's text and background colours stay as raw strings, and nothing parses them
         * here.
         */
        @SerializedName("LevelTextColor") var levelTextColor: String? = null
        @SerializedName("Days") var days: String? = null
        @SerializedName("TotalFee") var totalFee: String? = null
        @SerializedName("CanUseIntegral") var canUseIntegral: String? = null
        /**
         * The only numeric amount in this class, defaulting to 0.0. TotalFee and OriginalTotalFee
         * arrive as strings.
         */
        @SerializedName("IntegralPrice") var integralPrice: Double = 0.toDouble()
        @SerializedName("Mobile") var mobile: String? = null
        @SerializedName("LevelBackgroundColor") var levelBackgroundColor: String? = null
        @SerializedName("ProductName") var productName: String? = null
        @SerializedName("ProductType") var productType: String? = null

    }

    /**
     * Type and Price stay as strings, like most of the amounts in this file.
     */
    @Keep
    class OrderProductBean : Serializable {

        @SerializedName("Type") var type: String? = null
        @SerializedName("Price") var price: String? = null
        @SerializedName("ProductName") var productName: String? = null
    }

    @Keep
    class AgreementBean : Serializable {

        @SerializedName("Url") var url: String? = null
        @SerializedName("Title") var title: String? = null
    }
}
