/*
 * Carries the travel options Gson reads for a product: rental car types, departure cities and
 * group period prices, the last using a response type from the framework module.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.evladex.framework.remote.response.GroupPeriodPriceBean

import java.io.Serializable

@Keep
class ProductTravelPlanBean {
    /**
     * Each list is null, not empty, when its key is missing.
     */
    @SerializedName("RentalCarType") var rentalCarType: ArrayList<CarBean>? = null
    @SerializedName("StartCity") var startCity: ArrayList<StartCityBean>? = null
    @SerializedName("GroupPeriodPrice") var groupPeriodPrice: ArrayList<GroupPeriodPriceBean>? = null

    //出发城市
    class StartCityBean : Serializable {
        @SerializedName("Id") var id: String? = null
        @SerializedName("CityName") var cityName: String? = null
    }

    class CarBean : Serializable {
        @SerializedName("Image") var image: String? = null
        @SerializedName("VehicleModel") var vehicleModel: String? = null
        @SerializedName("MotorcycleType") var motorcycleType: String? = null
        /**
         * Price arrives as a string here, unlike the Double price on ProductBean.
         */
        @SerializedName("Price") var price: String? = null
        @SerializedName("LuggageSize") var luggageSize: String? = null
    }
}
