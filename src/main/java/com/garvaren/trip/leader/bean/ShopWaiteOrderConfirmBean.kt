package com.garvaren.trip.leader.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ShopWaiteOrderConfirmBean : Serializable {
    /**
     * Serializing this object also serializes both nested beans, so each must stay Serializable.
     */
    var OrderProduct: OrderProductBean? = null
    var OrderInfo: OrderInfoBean? = null

    @Keep
    class OrderInfoBean : Serializable {
        var ProductImage: String? = null
        var IntegralPriceText: String? = null
        var OriginalTotalFee: String? = null
        var StartDate: String? = null
        var Agreement: AgreementBean? = null
        /**
         * These numeric fields are non-null, unlike the String fields: 1 and 0.0 apply until a
         * value is set.
         */
        var DefaultUseIntegral: Int = 1
        var UseIntegralRule: String? = null
        var Level: String? = null
        var UserName: String? = null
        var LevelTextColor: String? = null
        var Days: String? = null
        var TotalFee: String? = null
        var CanUseIntegral: String? = null
        var IntegralPrice: Double = 0.toDouble()
        var Mobile: String? = null
        var LevelBackgroundColor: String? = null
        var ProductName: String? = null
        var ProductType: String? = null

    }

    @Keep
    class OrderProductBean : Serializable {

        var Type: String? = null
        var Price: String? = null
        var ProductName: String? = null
    }

    @Keep
    class AgreementBean : Serializable {

        var Url: String? = null
        var Title: String? = null
    }
}
